/*
 * Fetches server-defined popups for the scene that is visible when the app returns to the
 * foreground, and shows them one at a time on the current activity while reporting and tracking
 * each one. On foreground the first visible scene is marked as handled and requested. The reply is
 * filtered into a per-scene queue, and each dismissal shows the next queued entry if that scene is
 * still visible. Requests and shows are skipped while any dialog is open or the user is logged
 * out. Going to the background clears the handled marks and disposes pending requests, so the next
 * foreground fetches again.
 */
package com.velvatra.android.dialog

import android.content.Context
import android.content.DialogInterface
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.ResultSubscriber
import com.velvatra.accountservice.AccountService
import com.velvatra.android.dialog.dialogs.AgreementDialogFragment
import com.velvatra.android.dialog.dialogs.CommonBaseDialog
import com.velvatra.android.dialog.dialogs.ImageDialogFragment
import com.velvatra.android.dialog.dialogs.TeenagerDialog
import com.velvatra.android.dialog.net.CommonDialogMo
import com.velvatra.android.dialog.net.SceneDialogApi
import com.velvatra.commonlib.utils.app.AppVersionUtils
import com.velvatra.lux.utils.ResultListeners
import lifecycle.AppLifecycleManager
import io.reactivex.disposables.Disposable
import track.Tracker

class CommonDialogServiceImpl : BxDialogService, AppLifecycleManager.AppLifecycleListener {
    /**
     * Scene of the most recently shown popup, sent as page_source with every tracking event; it is
     * null until a popup is shown.
     */
    private var pageSource: String? = null
    /**
     * True from show until the dismiss listener runs; hasOpenDialog checks it first.
     */
    private var dialogShowing: Boolean = false
    private var detailDisposable: Disposable? = null
    private var listDisposable: Disposable? = null
    private var wakeModel: ActionViewWakeModel? = null
    /**
     * Scenes with a fetch started in this foreground period; an absent key counts as not handled.
     */
    private val sceneFlags = mutableMapOf<String, Boolean>()
    private
    /**
     * Queue of dialogs still to show for each scene; the head is shown next and removed when it is
     * shown or skipped.
     */
    val pendingDialogs = hashMapOf<String, List<CommonDialogMo>>()

    init {
        // Registration happens in the constructor, so lifecycle callbacks start as soon as an
        // instance exists.
        AppLifecycleManager.getInstance().addListener(this)
    }

    override fun init(context: Context?) {
        BxDialogService.initService(this, context)
    }

    private fun fetchDialogs(fromLaunch: Boolean, scene: String) {
        if (shouldSuppress()) return
        // The scene is marked before the request, so another foreground event for the same scene
        // does not send a second request while this one is pending.
        markSceneHandled(scene)
        // The launch flag is sent as 1 or 0; userRecall is null when no wake model is set.
        listDisposable = SceneDialogApi.fetchSceneDialogs(AppVersionUtils.getVersionCode().toLong(), if (fromLaunch) 1 else 0, wakeModel?.userRecall, scene)
                .subscribeWith(object : ResultSubscriber<List<CommonDialogMo>>(false) {
                    override fun onSuccesses(list: List<CommonDialogMo>?) {
                        super.onSuccesses(list)
                        list?.let {
                            // Replaces the scene's queue with only the entries whose own scene
                            // matches, dropping nulls; an empty result leaves nothing to show.
                            pendingDialogs[scene] = it.filterNotNull().filter { dialog -> scene == dialog.scene }
                            showFirstDialog(scene)
                        }
                    }

                    override fun onFailure(responseResult: ResponseResult<List<CommonDialogMo>>?) {
                        super.onFailure(responseResult)
                        // Clearing the mark on failure lets the next foreground retry the scene;
                        // the wake model is dropped as well.
                        setWakeModel(null)
                        clearSceneHandled(scene)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // Same reset as onFailure, for errors thrown by the request.
                        setWakeModel(null)
                        clearSceneHandled(scene)
                    }
                })
    }

    private fun showFirstDialog(scene: String) {
        // Nothing is shown unless the scene is still visible; in that case the queue is left as it
        // is.
        if (isSceneAllowed(scene)) {
            val list = pendingDialogs[scene]
            if (list != null) {
                val firstOrNull = list.getOrNull(0)
                firstOrNull?.let {
                    showDialog(it, list, scene)
                }
            }
        }
    }

    private fun showDialog(mo: CommonDialogMo, list: List<CommonDialogMo>, scene: String) {
        // Checked again here because the user may have opened another dialog or logged out since
        // the fetch.
        if (shouldSuppress()) return
        val activity = AppLifecycleManager.getInstance().currentActivity
        if (isSceneAllowed(scene) && activity is FragmentActivity) {
            // Maps the type to a fragment; an unknown type, or a missing payload for the type,
            // yields null.
            val dialog = when (mo.type) {
                "activity" -> {
                    mo.activityPopup?.let {
                        ImageDialogFragment.newInstance(it)
                    }
                }
                "agreement" -> {
                    mo.agreementPopup?.let {
                        AgreementDialogFragment.newInstance(it)
                    }
                }
                "teenager" -> {
                    mo.teenagerPopup?.let {
                        TeenagerDialog.newInstance(it)
                    }
                }
                else -> null
            }
            if (dialog == null) {
                // Skip entries that cannot be shown and try the next one
                pendingDialogs[scene] = list.minus(mo)
                showFirstDialog(scene)
            } else {
                showDialogFragment(activity, dialog, scene, mo, list)
            }
        }
    }

    private fun showDialogFragment(activity: FragmentActivity, dialog: CommonBaseDialog, scene: String, mo: CommonDialogMo, list: List<CommonDialogMo>) {
        // The entry leaves the queue before it is shown, so the dismiss listener's showFirstDialog
        // moves on. With queue [A, B], showing A leaves [B]; dismissing A shows B and leaves [];
        // the next dismissal finds no head and stops.
        pendingDialogs[scene] = list.minus(mo)
        pageSource = scene
        dialog.setOnDismissListener(DialogInterface.OnDismissListener { _ ->
            dialogShowing = false
            showFirstDialog(scene)
        })
        dialog.show(activity.supportFragmentManager, "bx_common_dialog_tag")
        dialogShowing = true
        // Reports the shown popup's scene, type, sub-scene, business key and content id; the reply
        // is not used.
        loadPopupContent(mo)
    }

    private fun loadPopupContent(mo: CommonDialogMo) {
        detailDisposable = SceneDialogApi.reportSceneDialog(mo.scene, mo.type, mo.subScene, mo.businessKey, mo.getPopupContentId())
                .subscribeWith(DialogDetailSubscriber(false))
    }

    /**
     * ResultListeners.orDefault with false makes an unmarked scene read as not handled.
     */
    private fun isSceneHandled(scene: String) = ResultListeners.orDefault(sceneFlags[scene], false)

    private fun markSceneHandled(scene: String) {
        sceneFlags[scene] = true
    }

    private fun clearSceneHandled(scene: String) {
        sceneFlags.remove(scene)
    }

    /**
     * A scene counts as allowed only while the current activity, or one of its visible fragments,
     * reports that key.
     */
    private fun isSceneAllowed(scene: String) = getVisibleScenes().contains(scene)

    fun getPendingDialogs(): HashMap<String, List<CommonDialogMo>> = pendingDialogs


    fun clearScenes() {
        sceneFlags.clear()
    }

    fun setWakeModel(model: Any?) {
        // The cast lets null through but throws ClassCastException for any value of another type.
        wakeModel = model as ActionViewWakeModel?
    }

    /**
     * Collects the current activity's key first, then the keys of visible SceneAware top-level
     * fragments. For a top-level fragment that is not both visible and SceneAware, it looks one
     * level down into that fragment's visible SceneAware children. For example, a SceneAware
     * activity "main" with a visible SceneAware fragment "home" gives [main, home].
     */
    private fun getVisibleScenes(): List<String> {
        val list = mutableListOf<String>()
        val activity = AppLifecycleManager.getInstance().currentActivity
        if (activity != null && activity is SceneAware) {
            list.add(activity.getSceneKey())
        }
        if (activity != null && activity is FragmentActivity) {
            activity.supportFragmentManager.fragments.forEach { fragment ->
                if (fragment != null && fragment.isVisible && fragment is SceneAware) {
                    list.add(fragment.getSceneKey())
                } else {
                    fragment?.childFragmentManager?.fragments?.forEach { childFragment ->
                        if (childFragment != null && childFragment.isVisible && childFragment is SceneAware) {
                            list.add(childFragment.getSceneKey())
                        }
                    }
                }
            }
        }
        return list
    }

    /**
     * The activity's own key wins when the activity is SceneAware; the result is null when nothing
     * visible reports a key.
     */
    fun getCurrentScene(): String? = getVisibleScenes().getOrNull(0)

    private fun shouldSuppress(): Boolean {
        // Logged-out users never get popups, and only one popup is shown at a time.
        return hasOpenDialog() || !AccountService.getInstance().isLoggedIn
    }

    private fun hasOpenDialog(): Boolean {
        // Checks its own flag first, then any top-level DialogFragment of the current activity
        // whose dialog is showing; nested fragments are not checked.
        if (dialogShowing) {
            return true
        }
        val activity = AppLifecycleManager.getInstance().currentActivity
        if (activity != null && activity is FragmentActivity) {
            val fragments = activity.supportFragmentManager.fragments
            for (fragment in fragments) {
                if (fragment is DialogFragment) {
                    if (ResultListeners.orDefault(fragment.dialog?.isShowing, false)) {
                        return true
                    }
                }
            }
        }
        return false
    }

    override fun trackPopupResult(type: String?, popScheme: String?, contentId: String?, result: String?) {
        val map = HashMap<String, String?>()
        // photoload_result is added only for a non-empty result; the other keys are always
        // present, possibly with null values.
        if (!result.isNullOrEmpty()) {
            map["photoload_result"] = result
        }
        map["appkitContentId"] = contentId
        map["pop_scheme"] = popScheme
        map["type"] = type
        map["page_source"] = pageSource
        Tracker.trackEventWithPage("ElementId-b6a93b6a-3aca-418d-aecc-be26c03a3997", "page_Home", map)
    }

    /**
     * Same fields as trackPopupResult without a result, sent under a different event id.
     */
    override fun trackPopupShow(popScheme: String?, contentId: String?, type: String?) {
        val map = HashMap<String, String?>()
        map["appkitContentId"] = contentId
        map["pop_scheme"] = popScheme
        map["type"] = type
        map["page_source"] = pageSource
        Tracker.trackEventWithPage("ElementId-4cec190e-0f1c-4817-97e8-a350669b3468", "page_Home", map)
    }

    /**
     * Builds the same map as trackPopupResult; only the event id differs.
     */
    override fun trackPopupClick(popScheme: String?, contentId: String?, type: String?, result: String?) {
        val map = HashMap<String, String?>()
        if (!result.isNullOrEmpty()) {
            map["photoload_result"] = result
        }
        map["appkitContentId"] = contentId
        map["pop_scheme"] = popScheme
        map["type"] = type
        map["page_source"] = pageSource
        Tracker.trackEventWithPage("ElementId-9GC458B5", "page_Home", map)
    }

    override fun onAppBackground() {
        // Clearing the marks and dropping the disposables means the next onAppForeground fetches
        // the current scene again instead of relying on a pending request.
        clearScenes()
        listDisposable?.dispose()
        detailDisposable?.dispose()
        detailDisposable = null
        listDisposable = null
    }

    override fun onAppForeground() {
        // Only the first visible scene is fetched, and only once until its mark is cleared by
        // going to the background or by a failed request.
        val scene = getCurrentScene()
        if (scene != null && !isSceneHandled(scene)) {
            fetchDialogs(false, scene)
        }
    }

    override fun onAppExit() {

    }

    /**
     * Detail reports use the shared subscriber without overriding any callback, so replies are
     * ignored; the flag is passed straight to ResultSubscriber.
     */
    class DialogDetailSubscriber(netErrorToast: Boolean) : ResultSubscriber<Any>(netErrorToast)
}
