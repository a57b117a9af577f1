/*
 * Sends follow or unfollow requests for a user from the fans source and publishes the outcome
 * through LiveData. Each request's subscription is collected in a composite disposable. That
 * disposable is cleared when the ViewModel is cleared, so pending requests stop delivering results
 * after the owner is gone.
 */
package com.mt.aboutme.fragment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import com.mt.aboutme.net.response.relation.FollowResult
import com.bx.attention.repository.model.FollowSource
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.ResultSubscriber
import aboutme.api.FollowService

class FollowViewModel : ViewModel() {

    private val followResult = MutableLiveData<FollowResult>()

    private val disposables = CompositeDisposable()

    fun getFollowResult() = followResult

    fun follow(toUid: String, action: FollowAction) {
        addDisposable(FollowService.follow(toUid, FollowSource.SOURCE_FANS, action)
            .subscribeWith(object : ResultSubscriber<String>() {
                override fun onSuccess(responseResult: ResponseResult<String>) {
                    super.onSuccess(responseResult)
                    // Only a successful response updates the LiveData. The flag is true only for
                    // ADD, so it records whether the user is now followed.
                    getFollowResult().setValue(FollowResult(toUid, action == FollowAction.ADD))
                }

                override fun onFailure(code: String?, msg: String?) {
                    super.onFailure(code, msg)
                    showToast(msg)
                }
            }))
    }


    fun addDisposable(disposable: Disposable?) {
        // Callers must pass a non-null disposable, because null throws here.
        disposables.add(disposable!!)
    }

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }

}
