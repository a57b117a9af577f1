/*
 * Hosts a voice-record view inflated from a layout and ties it to a lazily built
 * VoiceRecordController, which gets this group as its record gate so that starting a recording
 * depends on permissionHandler. State changes from the record view show the duration-and-action
 * group only while PLAYING or PLAYABLE, then go on to stateChangedListener. The cancel and submit
 * icons act on the controller and then notify recordCallback, and the text buttons only click
 * those icons. The controller is discarded at the end of init and released on detach.
 */
package com.bx.core.ui.voicerecord

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.bx.core.R2
import com.tbruyelle.rxpermissions2.RxPermissions
import com.velvatra.lux.utils.ResultListeners
import permission.request.PermissionRequester
import app.toast.LuxToast

/**
 * 封装语音录制尝试的view
 */
class BxVoiceRecordGroup @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle), VoiceRecordController.RecordGate {

    fun getRecordedVoicePath() = mRecorder.getRecordFilePath()
    fun getRecordedVoiceDuration() = mRecorder.getElapsedSeconds()
    /**
     * Looks up the record view on every call instead of keeping a reference.
     */
    fun getState(): VoiceRecordView.State = findViewById<VoiceRecordView>(R2.id.avrView).state

    /**
     * Created on first use, which is the discard call at the end of init, so the view binding and
     * gate are set before any click can reach it.
     */
    private val mRecorder by lazy {
        VoiceRecordController().apply {
            bindView(findViewById<VoiceRecordView>(R2.id.avrView))
            setRecordGate(this@BxVoiceRecordGroup)
        }
    }

    var stateChangedListener: VoiceRecordView.StateChangeListener? = null
    var recordCallback: RecordCallback? = null

    // 默认检查录音权限，未授予时发起申请
    var permissionHandler: PermissionChecker2? = object : PermissionChecker2 {
        // Returns true only when an Activity is found, it is not finishing and RECORD_AUDIO is
        // already granted; otherwise it returns false, and when the permission is missing it
        // starts a request whose result only drives a toast, so the user has to try recording
        // again after granting.
        override fun canRecord(): Boolean {
            val activity = findActivity(this@BxVoiceRecordGroup)
            if (activity != null) {
                if (ResultListeners.orDefault(activity.isFinishing, true)) {
                    return false
                }
                if (RxPermissions(activity).isGranted("android.permission.RECORD_AUDIO")) {
                    return true
                }
                PermissionRequester.requestRecordAudioWithResult(activity, "bxNormal") { granted: Boolean, showTip: Boolean ->
                    if (!ResultListeners.orDefault(granted, false) && showTip) {
                        LuxToast.showToast("请开启录音权限")
                    }
                }
                return false
            }
            return false
        }
    }

    init {
        LayoutInflater.from(context).inflate(R2.layout.view_bx_voice_record_group, this)

        findViewById<VoiceRecordView?>(R2.id.avrView)?.setActionExecuteListener(object :
            VoiceRecordView.StateChangeListener {
            override fun onStateChanged(
                view: VoiceRecordView,
                state: VoiceRecordView.State
            ) {
                if (state == VoiceRecordView.State.PLAYING
                    || state == VoiceRecordView.State.PLAYABLE
                ) {
                    findViewById<Group?>(R2.id.bxgDurationAndAction)?.visibility = View.VISIBLE
                } else {
                    findViewById<Group?>(R2.id.bxgDurationAndAction)?.visibility = View.GONE
                }
                stateChangedListener?.onStateChanged(view, state)
            }
        })

        findViewById<ImageView?>(R2.id.ivCancel)?.setOnClickListener {
            // Discards the current recording, then reports onRecordStart with the same controller.
            mRecorder.discard()
            recordCallback?.onRecordStart(mRecorder)
        }

        findViewById<ImageView?>(R2.id.ivSubmit)?.setOnClickListener {
            // Asks the controller to stop, then passes it to onRecordStop so the caller can read
            // the path and duration.
            mRecorder.requestStop()
            recordCallback?.onRecordStop(mRecorder)
        }

        // The text buttons delegate through callOnClick, so their behaviour stays in the icon
        // handlers.
        findViewById<TextView>(R2.id.fakeCancelBtn).setOnClickListener {
            findViewById<ImageView?>(R2.id.ivCancel)?.callOnClick()
        }
        findViewById<TextView?>(R2.id.fakeSubmitBtn)?.setOnClickListener {
            findViewById<ImageView?>(R2.id.ivSubmit)?.callOnClick()
        }

        mRecorder.discard()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Releases the same controller instance that init created.
        mRecorder.release()
    }

    /**
     * Called by the controller through RecordGate; false is the fallback passed in when
     * permissionHandler is null.
     */
    override fun canStart() = ResultListeners.orDefault(permissionHandler?.canRecord(), false)

    /**
     * Follows baseContext through nested ContextWrappers until an Activity turns up; returns null
     * for a null view or when the chain ends without one.
     */
    private fun findActivity(v: View?): Activity? {
        v?.apply {
            var context = v.context
            while (context is ContextWrapper) {
                if (context is Activity) {
                    return context
                }
                context = context.baseContext
            }
        }
        return null
    }

    interface RecordCallback {
        fun onRecordStart(recorder: VoiceRecordController)
        fun onRecordStop(recorder: VoiceRecordController)
    }

    interface PermissionChecker2 {
        fun canRecord(): Boolean
    }
}
