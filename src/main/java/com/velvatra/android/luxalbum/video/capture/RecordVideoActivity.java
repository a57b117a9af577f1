/*
 * Hosts the video recording flow in one full-screen container. initView injects isFromPublish and
 * shows the record fragment. When a clip is ready, onCropParamReady either opens VideoEditActivity
 * for result or swaps in a player fragment, depending on that flag. Picked or edited videos end
 * the activity with RESULT_OK and their data, and onCancelled closes it; playerShown records
 * whether the player replaced the recorder, which decides the cancel result.
 */
package com.velvatra.android.luxalbum.video.capture;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.luxalbum.R;
import com.velvatra.android.luxalbum.R2;
import com.velvatra.android.luxalbum.model.AlbumItem;
import com.velvatra.android.luxalbum.video.VideoEditActivity;
import com.velvatra.lux.base.BaseActivity;

import java.io.File;

public class RecordVideoActivity extends BaseActivity implements CaptureListener {
    @BindView(R2.id.video_container)
    FrameLayout container;

    /**
     * Written by the ARouter injector in initView. start() sends no such extra, so on that path it
     * stays false.
     */
    public boolean isFromPublish;

    private boolean playerShown = false;

    /**
     * Launches with request code 1048 and no isFromPublish extra, so the recorder gets the limit
     * of 30 and finished captures go to the player fragment.
     */
    public static void start(Activity activity) {
        AppMethodBeat.i(78370);
        Intent intent = new Intent(activity, RecordVideoActivity.class);
        activity.startActivityForResult(intent, 1048);
        AppMethodBeat.o(78370);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.al_activity_record_video;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(78379);
        super.onCreate(savedInstanceState);
        // Closes right away when the audio check fails; finish does not stop the rest of this
        // onCreate.
        if (!AudioStateChecker.isAudioIdle(this)) {
            finish();
        }
        AppMethodBeat.o(78379);
    }

    @Override
    public void initView() {
        AppMethodBeat.i(78383);
        // Injection must come before showRecordFragment because the record limit reads
        // isFromPublish.
        ARouter.getInstance().inject(this);
        showRecordFragment();
        AppMethodBeat.o(78383);
    }

    private void showRecordFragment() {
        AppMethodBeat.i(78392);
        // Example: launched with isFromPublish true the fragment gets 60; otherwise it gets 30.
        int recordMaxTime = isFromPublish ? 60 : 30;
        RecordVideoFragment recordVideoFragment = RecordVideoFragment.newInstance(recordMaxTime);
        getSupportFragmentManager().beginTransaction().replace(R.id.video_container, recordVideoFragment).commit();
        AppMethodBeat.o(78392);
    }

    @Override
    public void onCropParamReady(CropParam cropParam, boolean chosen) {
        AppMethodBeat.i(78401);
        // isFromPublish 为 true 时进入编辑页面，否则进入 player 页面
        if (isFromPublish) {
            // The album item is built from the crop data so the edit screen gets the same "DATA"
            // extra type as a gallery pick. Its path, cropUri and uri all point at the same file.
            AlbumItem albumItem = new AlbumItem();
            albumItem.setFilePath(cropParam.videoPath);
            albumItem.cropUri = Uri.fromFile(new File(cropParam.videoPath));
            albumItem.duration = cropParam.duration;
            albumItem.size = FileSizeUtils.getRemoteFileLength(cropParam.videoPath);
            albumItem.uri = Uri.fromFile(new File(cropParam.videoPath));
            MediaUtils.scanMediaFile(albumItem.uri);
            Intent intent = new Intent(this, VideoEditActivity.class);
            intent.putExtra("DATA", albumItem);
            startActivityForResult(intent, 8193);
        } else {
            VideoPlayerFragment videoPlayerFragment = VideoPlayerFragment.newInstance(cropParam);
            getSupportFragmentManager().beginTransaction().replace(R.id.video_container, videoPlayerFragment).commit();
            // Set only here, so onCancelled sets RESULT_CANCELED explicitly only after the player
            // fragment has been shown.
            playerShown = true;
        }
        AppMethodBeat.o(78401);
    }

    @Override
    public void onVideoPathChosen(String videoPath) {
        AppMethodBeat.i(78408);
        showRecordFragment();
        AppMethodBeat.o(78408);
    }

    @Override
    public void onVideoPicked(String videoPath, int duration) {
        AppMethodBeat.i(78418);
        Intent intent = new Intent();
        intent.putExtra("VIDEO_PATH", videoPath);
        intent.putExtra("VIDEO_DURATION", duration);
        setResult(RESULT_OK, intent);
        finish();
        AppMethodBeat.o(78418);
    }

    @Override
    public void onCancelled() {
        AppMethodBeat.i(78423);
        // Without the player, no result is set here, so the caller sees any result set earlier, or
        // RESULT_CANCELED by Android's default.
        if (playerShown) {
            setResult(RESULT_CANCELED);
        }
        finish();
        AppMethodBeat.o(78423);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(78431);
        super.onActivityResult(requestCode, resultCode, data);
        // Only the edit request 8193 is handled. Both RESULT_OK and 122 are passed back as
        // RESULT_OK with the editor's data, and any other result keeps the recorder open.
        if (requestCode == 8193) {
            if (resultCode == RESULT_OK || resultCode == 122) {
                setResult(RESULT_OK, data);
                finish();
            }
        }
        AppMethodBeat.o(78431);
    }

    @Override
    protected boolean needFullScreen() {
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
