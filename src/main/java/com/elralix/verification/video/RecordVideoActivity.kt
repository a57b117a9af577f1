/*
 * Opens the camera once the preview surface exists, and releases it together with any recorder
 * when the surface goes away. The record button toggles on whether a recorder exists. startRecord
 * unlocks the camera, hands it to a MediaRecorder writing a new cache file, and schedules an
 * automatic stop after the maximum duration. stopRecord finishes the file, throws away clips below
 * the minimum duration and launches playback for the rest. The camera, recorder, output file and
 * start time are shared between these steps, and the handler holds only the pending automatic
 * stop.
 */
package com.elralix.verification.video

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.hardware.Camera
import android.media.CamcorderProfile
import android.media.MediaRecorder
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.widget.TextView
import app.toast.LuxToast
import com.elralix.verification.R
import com.velvatra.lux.base.BaseActivity
import log.Logger
import java.io.File

/**
 * Records the verification video: the camera preview with the code to read aloud, one tap to start
 * and one to stop (or the maximum duration). A clip long enough goes on to VideoPlayActivity, which
 * uploads it; its RESULT_OK closes this screen too.
 */
class RecordVideoActivity : BaseActivity(), SurfaceHolder.Callback {
    private var param: VideoParam? = null
    private var camera: Camera? = null
    private var cameraId = 0
    private var recorder: MediaRecorder? = null
    private var videoFile: File? = null
    private var startTime = 0L
    private val handler = Handler(Looper.getMainLooper())

    override fun getLayoutId(): Int = R.layout.verify_record_video

    override fun needFullScreen(): Boolean = true

    override fun initExtra(bundle: Bundle) {
        super.initExtra(bundle)
        param = bundle.getSerializable(PARAM) as? VideoParam
    }

    override fun initView() {
        super.initView()
        findViewById<VideoVerifyCodeView>(R.id.codeView).setText(param?.videoCode ?: "")
        findViewById<SurfaceView>(R.id.previewView).holder.addCallback(this)
        findViewById<TextView>(R.id.recordBtn).setOnClickListener {
            if (recorder == null) startRecord() else stopRecord()
        }
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        try {
            // A null param or a null isFrontCamera counts as front-facing.
            val facing = if (param?.isFrontCamera != false) Camera.CameraInfo.CAMERA_FACING_FRONT else Camera.CameraInfo.CAMERA_FACING_BACK
            val info = Camera.CameraInfo()
            // Keeps the last camera with the wanted facing. If none matches, cameraId keeps its
            // previous value, 0 at first.
            for (i in 0 until Camera.getNumberOfCameras()) {
                Camera.getCameraInfo(i, info)
                if (info.facing == facing) cameraId = i
            }
            camera = Camera.open(cameraId)?.apply {
                // Assigned inside apply so that, if setting up the preview throws, the catch below
                // still releases the opened camera.
                camera = this
                setDisplayOrientation(90)
                setPreviewDisplay(holder)
                startPreview()
            }
        } catch (e: Exception) {
            Logger.e(TAG, "open camera failed: ${e.message}")
            camera?.release()
            camera = null
        }
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        // Drops a pending automatic stop, since the recorder it would stop is released here.
        handler.removeCallbacksAndMessages(null)
        releaseRecorder()
        camera?.release()
        camera = null
    }

    private fun startRecord() {
        val camera = camera ?: run {
            LuxToast.showIconFont("相机不可用")
            return
        }
        try {
            val file = createVideoFile()
            // MediaRecorder can use the camera only after this process unlocks it; releaseRecorder
            // locks it again.
            camera.unlock()
            recorder = MediaRecorder().apply {
                // Set before prepare so that a failure there leaves the recorder for
                // releaseRecorder in the catch to free.
                recorder = this
                setCamera(camera)
                // Sources are set before the profile and output file, and prepare comes before
                // start, as MediaRecorder requires.
                setAudioSource(MediaRecorder.AudioSource.CAMCORDER)
                setVideoSource(MediaRecorder.VideoSource.CAMERA)
                setProfile(CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_480P))
                // Matches the camera choice in surfaceCreated: 270 for front, 90 for back.
                setOrientationHint(if (param?.isFrontCamera != false) 270 else 90)
                setOutputFile(file.path)
                setPreviewDisplay(findViewById<SurfaceView>(R.id.previewView).holder.surface)
                prepare()
                start()
            }
            videoFile = file
            startTime = System.currentTimeMillis()
            findViewById<TextView>(R.id.recordBtn).text = "停止录制"
            val max = param?.maxVideoDuration ?: 0
            // With maxVideoDuration 15, stopRecord runs after 15000 ms. Zero or a missing param
            // means no automatic stop.
            if (max > 0) handler.postDelayed({ stopRecord() }, max * 1000L)
        } catch (e: Exception) {
            Logger.e(TAG, "start record failed: ${e.message}")
            releaseRecorder()
            LuxToast.showIconFont("录制失败")
        }
    }

    private fun stopRecord() {
        handler.removeCallbacksAndMessages(null)
        // Measured before stop, from the moment start returned.
        val duration = System.currentTimeMillis() - startTime
        try {
            recorder?.stop()
        } catch (e: Exception) {
            Logger.e(TAG, "stop record failed: ${e.message}")
            // A failed stop leaves no usable file, so the file is deleted and videoFile cleared.
            // The return below then ends the method.
            videoFile?.path?.let { deleteFilePath(it) }
            videoFile = null
            LuxToast.showIconFont("录制失败")
        }
        releaseRecorder()
        findViewById<TextView>(R.id.recordBtn).setText(R.string.kk_verify_record_start)
        val path = videoFile?.path ?: return
        // The minimum is in seconds: with minVideoDuration 3, a 2500 ms clip is deleted rather
        // than played.
        if (duration < (param?.minVideoDuration ?: 0) * 1000L) {
            deleteFilePath(path)
            LuxToast.showIconFont("录制时间太短")
            return
        }
        VideoPlayActivity.launch(this, path, param?.scene ?: "")
    }

    private fun releaseRecorder() {
        recorder?.release()
        recorder = null
        try {
            // Takes the camera back after MediaRecorder used it; a failure here is ignored.
            camera?.lock()
        } catch (e: Exception) {
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Matched against request code 10001. Other codes or a cancelled result keep this screen
        // open for another recording.
        if (requestCode == 10001 && resultCode == Activity.RESULT_OK) finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
        VideoVerifyLauncher.running = false
    }

    companion object {
        private const val PARAM = "param"

        @JvmStatic
        fun start(context: Context, param: VideoParam) {
            context.startActivity(Intent(context, RecordVideoActivity::class.java).putExtra(PARAM, param))
        }
    }
}
