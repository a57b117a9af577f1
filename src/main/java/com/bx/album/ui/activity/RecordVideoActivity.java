/*
 * Hosts video recording. A RecordVideoFragment is shown in the container, and once a clip is ready
 * the activity either forwards it to the video preview route or swaps in a VideoPlayerFragment,
 * depending on isFromPublish. Route parameters are injected in initViews before the first fragment
 * is created, because the fragment's argument depends on isFromPublish. The caller gets its result
 * either directly from onSelectedAt or through a successful result relayed from the preview
 * screen.
 */
package com.bx.album.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.album.ResourceIds;
import com.bx.album.ui.CropParam;
import com.bx.album.ui.PickCallback;
import com.bx.album.ui.fragment.RecordVideoFragment;
import com.bx.album.ui.fragment.VideoPlayerFragment;
import com.bx.core.base.BaseActivity;
import com.bx.core.utils.AndroidUtil;
import com.velvatra.android.luxalbum.model.AlbumItem;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.luxalbum.video.capture.FileSizeUtils;
import com.velvatra.android.audioservice.AudioDevice;
import com.velvatra.android.audioservice.AudioDeviceManager;
import app.toast.LuxToast;

import java.io.File;

public class RecordVideoActivity extends BaseActivity implements PickCallback {
  @BindView(5218)
  FrameLayout container;
  public boolean isFromPublish;
  /**
   * Set once the player fragment replaces the recorder. onCancel reads it to decide whether to set
   * a result before finishing.
   */
  private boolean videoPlayerShown = false;
  public String sourceType;

  @Override
  protected int getLayoutId() {
    return ResourceIds.layout.activityRecordVideo;
  }

  // Recording is refused while another audio session is active.
  private boolean isAudioIdle() {
    AppMethodBeat.i(30990);
    AudioDevice device = AudioDeviceManager.getInstance().getActiveDevice();
    if (device != null && device.isAvailable()) {
      LuxToast.showIconFontDefault(device.getName() + "");
      AppMethodBeat.o(30990);
      return false;
    } else {
      AppMethodBeat.o(30990);
      return true;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    AppMethodBeat.i(30998);
    super.onCreate(savedInstanceState);
    if (!this.isAudioIdle()) {
      this.finish();
    }

    AppMethodBeat.o(30998);
  }

  @Override
  protected void initViews() {
    AppMethodBeat.i(31002);
    // Injection must come before showRecordFragment, because that method reads isFromPublish.
    ARouter.getInstance().inject(this);
    this.showRecordFragment();
    AppMethodBeat.o(31002);
  }

  private void showRecordFragment() {
    AppMethodBeat.i(31018);
    // The fragment gets 60 when the activity is launched from publish and 30 otherwise. Replace
    // discards whatever fragment was in the container, so this also brings the recorder back after
    // the player.
    this.getSupportFragmentManager().beginTransaction().replace(ResourceIds.id.container, RecordVideoFragment.newInstance(this.isFromPublish ? 60 : 30)).commit();
    AppMethodBeat.o(31018);
  }

  @Override
  public void onCropped(CropParam param, boolean isLocalVideo) {
    AppMethodBeat.i(31043);
    // From publish, the clip is wrapped in an AlbumItem, registered with the media scanner and
    // opened in the preview route. That screen's result comes back to onActivityResult under
    // request code 8193.
    if (this.isFromPublish) {
      AlbumItem item = new AlbumItem();
      item.path = param.videoPath;
      item.duration = param.duration;
      item.size = FileSizeUtils.getRemoteFileLength(param.videoPath);
      AndroidUtil.scanMediaFile(Uri.fromFile(new File(param.videoPath)));
      ARouter.getInstance().build("/mediaPick/videoPreview").withString("sourceType", this.sourceType).withInt("activity_type_key", 0).withParcelable("DATA", item).navigation(this, 8193);
    } else {
      VideoPlayerFragment fragment = VideoPlayerFragment.newInstance(param);
      this.getSupportFragmentManager().beginTransaction().replace(ResourceIds.id.container, fragment).commit();
      this.videoPlayerShown = true;
    }

    AppMethodBeat.o(31043);
  }

  @Override
  public void onSelected(String videoPath) {
    AppMethodBeat.i(31047);
    this.showRecordFragment();
    AppMethodBeat.o(31047);
  }

  @Override
  public void onSelectedAt(String videoPath, int duration) {
    AppMethodBeat.i(31063);
    Intent intent = new Intent();
    intent.putExtra("VIDEO_PATH", videoPath);
    intent.putExtra("VIDEO_DURATION", duration);
    // Path and duration go back to the caller under VIDEO_PATH and VIDEO_DURATION.
    this.setResult(RESULT_OK, intent);
    this.finish();
    AppMethodBeat.o(31063);
  }

  @Override
  public void onCancel() {
    AppMethodBeat.i(31070);
    if (this.videoPlayerShown) {
      // 0 is RESULT_CANCELED.
      this.setResult(0);
    }

    this.finish();
    AppMethodBeat.o(31070);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    AppMethodBeat.i(31078);
    super.onActivityResult(requestCode, resultCode, data);
    // Only a successful preview result is relayed, with its data unchanged, and it closes this
    // screen. Any other result leaves the recorder open.
    if (requestCode == 8193 && resultCode == RESULT_OK) {
      this.setResult(RESULT_OK, data);
      this.finish();
    }

    AppMethodBeat.o(31078);
  }

  @Override
  protected boolean isSwipeBackEnabled() {
    return true;
  }

  @Override
  public void onWindowFocusChanged(boolean b) {
    super.onWindowFocusChanged(b);
    AppMethodBeat.at(this, b);
  }
}
