/*
 * Loads the latest feed page by page through TimelineRepository.fetchLatestCity, wraps each
 * returned item in a LatestModel and publishes the page on latestLiveData, while every failure
 * path sets failureLiveData to true. The page and end fields carry paging state between calls, so
 * a loadData(true) call starts a sequence and later loadData() calls move it forward. As a
 * TimelineItemCallback it tracks row exposure and, when an item is detached, routes to that item's
 * personalScheme; its other callbacks do nothing.
 */
package com.bx.suqare.latest

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import app.viewmodel.DisposableViewModel
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.basetimeline.manager.action.OnActionChangedListener
import com.bx.basetimeline.repository.model.TimelineBean
import com.bx.basetimeline.repository.model.dynamic.LatestResponse
import com.bx.basetimeline.timelineadapter.TimelineItemCallback
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.ResultSubscriber
import com.bx.basetimeline.utils.TrackUtils
import comment.TimelineRepository

class LatestViewModel(application: Application) : DisposableViewModel(application), TimelineItemCallback {

    /**
     * Copied from each non-null response, so it reflects the flag of the last page that arrived.
     */
    private var end = false
    /**
     * Zero-based page index: a refresh sets it to 0 before fetching and any other call increments
     * it first, so a refresh followed by two loads requests pages 0, 1 and 2, each of 20 items.
     */
    private var page = 0
    val latestLiveData = MutableLiveData<List<LatestModel>>()
    val failureLiveData = MutableLiveData<Boolean>()
    val countLiveData = MutableLiveData<Int>()
    private val items = mutableListOf<Any?>()
    private var actionManager: OnActionChangedListener? = null
    fun isFirstPage() = page == 0

    fun isEnd() = end

    fun setActionManager(actionManager: OnActionChangedListener?) {
        this.actionManager = actionManager
    }

    fun loadData(refresh: Boolean = false) {
        if (refresh) {
            items.clear()
            page = 0
        } else {
            page++
        }
        addDisposable(TimelineRepository.fetchLatestCity(page, 20)
                .subscribeWith(object : ResultSubscriber<LatestResponse>() {
                    override fun onSuccesses(latestResponse: LatestResponse?) {
                        super.onSuccesses(latestResponse)
                        // A null response publishes null and leaves end unchanged.
                        if (latestResponse == null) {
                            latestLiveData.setValue(null)
                            return
                        }

                        // end is stored before the empty-list check, so an empty last page still
                        // marks the feed as finished.
                        end = latestResponse.end
                        val itemList = latestResponse.list
                        if (itemList.isNullOrEmpty()) {
                            latestLiveData.setValue(null)
                            return
                        }
                        val list = mutableListOf<LatestModel>()
                        for (item in itemList) {
                            val latestModel = LatestModel()
                            latestModel.setData(item, 1)

                            list.add(latestModel)
                        }


                        // Observers receive only this page's models, not everything loaded so far.
                        latestLiveData.setValue(list)
                    }

                    // All three failure callbacks call the superclass first and then set the same
                    // true flag, so observers of failureLiveData cannot tell them apart.
                    override fun onFailure(code: String?, msg: String?) {
                        super.onFailure(code, msg)
                        failureLiveData.setValue(true)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        failureLiveData.setValue(true)
                    }

                    override fun onFailure(responseData: ResponseResult<LatestResponse>?) {
                        super.onFailure(responseData)
                        failureLiveData.setValue(true)
                    }

                }))

    }

    /** A post row came into view: its exposure is tracked on the latest page. */
    fun onItemExposed(position: Int, bean: TimelineBean?) {
        // A missing bean, user or id is sent as an empty string, and the position is sent as text.
        TrackUtils.track(
            "PageId-5AG6AG7C",
            "exposure",
            TrackUtils.newParamsBuilder()
                .put("uid", bean?.userInfoResponse?.uid ?: "")
                .put("dynamic_id", bean?.timelineId ?: "")
                .put("position", position.toString())
                .params
        )
    }

    /**
     * The bind, visibility, removal, progress and state callbacks have no effect on this screen.
     */
    override fun onItemBound(bean: TimelineBean?) {
    }

    override fun onItemVisibilityChanged(bean: TimelineBean?, timelineVisibility: Int) {
    }

    override fun getLabel(): String {
        return ""
    }

    override fun getTag(): String {
        return ""
    }

    override fun onItemDetached(bean: TimelineBean?) {
        navigateToScheme(bean)
    }

    override fun onItemRemoved(timelineVisibility: Int, timelineModel: TimelineBean) {
    }

    override fun onItemProgress(state: Int, progress: Int, bean: TimelineBean?) {
    }

    override fun onItemStateChanged(state: Int, bean: TimelineBean?) {
    }

    /**
     * Does nothing for a null bean or an empty personalScheme; otherwise the scheme string is used
     * directly as the ARouter path.
     */
    private fun navigateToScheme(itemVO: TimelineBean?) {
        if (itemVO == null || TextUtils.isEmpty(itemVO.personalScheme)) return
        ARouter.getInstance().build(itemVO.personalScheme).navigation()
    }

    companion object
}
