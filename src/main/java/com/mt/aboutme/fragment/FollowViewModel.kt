package com.mt.aboutme.fragment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.q_2

import com.mt.aboutme.net.response.relation.FollowResult
import com.mt.aboutme.net.response.relation.FollowSource
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.ResultSubscriber
import aboutme.api.FollowService

class FollowViewModel : ViewModel() {

    private val followResult = q_2<FollowResult>()

    private val disposables = rm.a_2()

    fun getFollowResult() = followResult

    fun follow(toUid: String, action: FollowAction) {
        // The source is always the fans source, whichever list calls this.
        addDisposable(FollowService.instance.follow(toUid, FollowSource.SOURCE_FANS, action)
            .d(object : ResultSubscriber<String>() {
                override fun onSuccess(responseResult: ResponseResult<String>) {
                    super.onSuccess(responseResult)
                    // The posted flag is true only for ADD, so observers learn whether toUid is
                    // now followed.
                    getFollowResult().a(FollowResult(toUid, action == FollowAction.ADD))
                }

                // On failure only the message is shown and no result is posted.
                override fun onFailure(code: String, msg: String) {
                    super.onFailure(code, msg)
                    showToast(msg)
                }
            }))
    }


    fun addDisposable(disposable: rm.b_2?) {
        // A null argument throws NullPointerException here.
        disposables.a(disposable!!)
    }

    override fun onCleared() {
        super.onCleared()
        disposables.a()
    }

}
