/*
 * Full-screen preview of a recorded video, started for a result, with a confirm action that
 * uploads the file and reports its key. initExtra reads the path and scene from the intent extras,
 * and initView, which relies on them, wires the toolbar, the player and the tap handler. Playback
 * state lives in isPaused, set by a tap or by reaching the end, and isCompleted, set only at the
 * end; the lifecycle callbacks pause and resume around them. On a successful upload the result is
 * RESULT_OK, VideoVerifyLauncher.callback receives the key, and the screen closes.
 */
package com.elralix.verification.video

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.slkmedia.mediaplayer.MediaPlayer
import android.slkmedia.mediaplayer.VideoTextureView
import android.slkmedia.mediaplayer.VideoViewListener
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import com.elralix.net.lift.RxSchedulers
import com.elralix.verification.R
import com.elralix.verification.dismissDialogOnTerminate
import com.velvatra.fileupload.FileUploader
import com.velvatra.fileupload.UploadResultCallback
import com.velvatra.fileupload.repository.model.UploadResult
import com.velvatra.fileupload.repository.model.request.UploadRequestBean
import com.velvatra.lux.base.BaseActivity
import com.velvatra.lux.utils.DensityUtils
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.lux.widget.toolbar.LuxToolbar
import com.velvatra.lux.widget.toolbar.ToolbarItem
import app.toast.LuxToast.showIconFont
import log.Logger

class VideoPlayActivity : BaseActivity() {
    private var videoPath: String? = null
    private var scene: String? = null
    /**
     * True when the user paused or playback ended; onResume restarts playback only while this is
     * false.
     */
    private var isPaused: Boolean = false
    /**
     * Set on completion so the next tap rewinds to the start before playing.
     */
    private var isCompleted: Boolean = false
    override fun needToolBar(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_video_play
    }

    override fun needFullScreen(): Boolean {
        return true
    }

    override fun needStateLayout(): Boolean {
        return false
    }

    override fun initExtra(bundle: Bundle) {
        super.initExtra(bundle)
        videoPath = bundle.getString("video_path")
        scene = bundle.getString("scene")
    }

    override fun initView() {
        super.initView()
        findViewById<LuxToolbar>(R.id.toolbar).addLeftItem(ToolbarItem(2, ImageView(this).apply {
            setImageResource(R.drawable.ic_back)
        }).setOnClickListener(View.OnClickListener {
            onBackPressed()
        }))
        val confirmButton = LuxButton(this).apply {
            setButtonType(0)
            text = "确认"
            setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dip2px(14).toFloat())
        }
        findViewById<LuxToolbar>(R.id.toolbar).addRightItem(ToolbarItem(2, confirmButton).setOnClickListener(View.OnClickListener {
            // Tapping does nothing unless both a non-blank path and a non-empty scene were passed
            // in.
            if (!videoPath.isNullOrBlank() && !scene.isNullOrEmpty()) {
                val uploadRequestBean = UploadRequestBean()
                uploadRequestBean.businessType = scene
                uploadRequestBean.scene = "real_name_authentication"
                // The scene is passed as the bucket name together with the file path, and the
                // resulting stream is subscribed through register.
                register(FileUploader.uploadFilePathWithBucket(scene!!,videoPath!!).compose(dismissDialogOnTerminate(this@VideoPlayActivity)).compose(RxSchedulers.ioToMain()).subscribeWith(object : UploadResultCallback() {
                    // Failures only show a message and leave the screen open, so the user can
                    // confirm again.
                    override fun onError(e: Throwable?) {
                        showIconFont("视频上传失败")
                    }

                    override fun onSingleFileUploadFailure(uploadResult: UploadResult?) {
                        showIconFont("视频上传失败")
                    }

                    override fun onSingleFileUploadSuccess(uploadResult: UploadResult?) {
                        // A null result is ignored, so neither the callback nor finish runs.
                        uploadResult?.run {
                            Logger.d("VideoVerifyService", "认证视频上传成功: $this")
                            setResult(Activity.RESULT_OK)
                            // The local UploadResult is fully qualified because the library type
                            // of the same name is imported; it carries success, code 1 and the
                            // library's fileKey.
                            VideoVerifyLauncher.callback?.invoke(com.elralix.verification.video.UploadResult(true, 1, this.fileKey))
                            finish()
                        }
                    }
                }))
            }
        }))
        // The button only has layout params once it has been added to the toolbar
        confirmButton.layoutParams.apply {
            height = DensityUtils.dip2px(26)
            width = DensityUtils.dip2px(52)
        }

        // Without a path the player is never set up, and startPlayback later only logs an error.
        if (!videoPath.isNullOrBlank()) {
            setupPlayer()
        }
        // Each tap toggles between playing and paused; after completion it seeks to 0 first, so a
        // finished video replays from the start.
        findViewById<VideoTextureView>(R.id.videoView).setOnClickListener {
            if (isPaused) {
                if (isCompleted) {
                    findViewById<VideoTextureView>(R.id.videoView).seekTo(0)
                    isCompleted = false
                }
                isPaused = false
                startPlayback()
            } else {
                pausePlayback()
                isPaused = true
            }
        }

    }

    private fun setupPlayer() {
        val options = MediaPlayer.MediaPlayerOptions()
        options.isUseNewPrivateMediaPlayerCore = true

        findViewById<VideoTextureView>(R.id.videoView).initialize(options)

        findViewById<VideoTextureView>(R.id.videoView).keepScreenOn = true
        findViewById<VideoTextureView>(R.id.videoView).setLooping(false)
        findViewById<VideoTextureView>(R.id.videoView).setVideoScalingMode(1)
        findViewById<VideoTextureView>(R.id.videoView).setDataSource(videoPath, 3)
        findViewById<VideoTextureView>(R.id.videoView).prepareAsyncToPlay()
        findViewById<VideoTextureView>(R.id.videoView).setListener(object : VideoViewListener {
            // Reaching the end shows the play icon and marks the video both paused and completed,
            // so onResume does not restart it and the next tap rewinds.
            override fun onCompletion() {
                findViewById<ImageView>(R.id.playIcon).visibility = View.VISIBLE
                isCompleted = true
                isPaused = true
            }

            override fun OnSeekComplete() {
            }

            override fun onBufferingUpdate(percent: Int) {
            }

            override fun onError(what: Int, extra: Int) {
            }

            override fun onInfo(what: Int, extra: Int) {
            }

            override fun onPrepared() {
            }

            override fun onVideoSizeChanged(width: Int, height: Int) {
            }

        })
    }

    override fun onResume() {
        super.onResume()
        if (!isPaused)
            startPlayback()
    }

    private fun startPlayback() {
        // Guards against a missing or blank path, the same case in which setupPlayer was skipped.
        if (videoPath!=null&& !videoPath!!.isBlank()) {
            findViewById<VideoTextureView>(R.id.videoView).start()

            findViewById<ImageView>(R.id.playIcon).visibility = View.GONE
        }else{
            Logger.e("VideoVerifyService", "Video Path isEmpty")
        }
    }

    override fun onPause() {
        super.onPause()
        // This does not set isPaused, so a video that was playing starts again in onResume.
        pausePlayback()
    }

    override fun onDestroy() {
        super.onDestroy()
        findViewById<VideoTextureView>(R.id.videoView)?.release()
    }

    private fun pausePlayback() {
        // Acts only while the video is actually playing; otherwise the play icon is left as it
        // was.
        if (findViewById<VideoTextureView>(R.id.videoView) != null && findViewById<VideoTextureView>(R.id.videoView).isPlaying) {
            findViewById<VideoTextureView>(R.id.videoView).pause()
            findViewById<ImageView>(R.id.playIcon).visibility = View.VISIBLE
        }
    }


    /**
     * Starts the screen for a result with request code 10001; RESULT_OK is set only after a
     * successful upload.
     */
    companion object Launcher {
        @JvmStatic
        fun launch(context: Activity, videoPath: String, scene: String) {
            context.startActivityForResult(Intent(context, VideoPlayActivity::class.java)
                    .putExtra("video_path", videoPath)
                    .putExtra("scene", scene), 10001)
        }
    }

}
