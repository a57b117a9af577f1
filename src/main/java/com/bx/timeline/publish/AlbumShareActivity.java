/*
 * Receives images shared from other apps through ACTION_SEND or ACTION_SEND_MULTIPLE intents and
 * forwards them to the timeline publish route. onCreate reads the one stream URI or the list of
 * URIs, rejects batches larger than nine and passes the rest to publishImages. publishImages
 * resolves each URI to a file path through the media content provider and navigates only when the
 * user is logged in. All of this runs synchronously inside onCreate, and the activity finishes
 * before onCreate returns, so it never stays on screen for the user.
 */
package com.bx.timeline.publish;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.imagepicker.imagepick.data.model.image.ImageItem;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.bx.timeline.TimelineResources;
import com.mt.mtui.common.DialogFactory;
import com.velvatra.accountservice.AccountService;

import java.util.ArrayList;
import java.util.List;

import app.toast.LuxToast;
import app.device.info.CollectionUtils;

/**
 * 从相册分享图片到发布页面
 */
public class AlbumShareActivity extends AppCompatActivity {

    /**
     * Shown in onCreate and dismissed in onDestroy. Because the activity finishes within onCreate,
     * the dialog only lasts until the activity is torn down.
     */
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(13170);
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        loadingDialog = DialogFactory.createDialog(this, true);
        loadingDialog.show();

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // With no extras nothing is shared, and the activity simply finishes.
        if (extras != null) {
            String type = intent.getAction();
            if (Intent.ACTION_SEND.equals(type)) {
                if (extras.containsKey(Intent.EXTRA_STREAM)) {
                    //分享单张图片
                    handleSingleStream(extras);
                }
            } else if (Intent.ACTION_SEND_MULTIPLE.equals(type)) {
                //分享多张图片
                ArrayList<Uri> imageUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                if (!CollectionUtils.isEmpty(imageUris)) {
                    // A batch of 10 or more URIs shows the limit toast and publishes nothing. A
                    // batch of exactly 9 goes through.
                    if (imageUris.size() > 9) {
                        LuxToast.showIconFontDefault(getString(TimelineResources.StringIds.shareImageLimitTip, 9));
                    } else {
                        publishImages(imageUris);
                    }
                }
            }
        }
        // Every path reaches this point, including unknown actions, missing streams and rejected
        // batches, so the activity closes after handing off.
        if (!isFinishing()) {
            finish();
        }
        AppMethodBeat.o(13170);
    }

    /**
     * 发动态
     */
    private void publishImages(List<Uri> imageUris) {
        AppMethodBeat.i(13187);
        List<ImageItem> imageItemList = new ArrayList<>(imageUris.size());
        for (Uri uri : imageUris) {
            // A URI that cannot be resolved gives an empty path instead of failing. The item still
            // keeps the original URI in cropUri.
            String realPath = getRealPathFromUri(this, uri);
            ImageItem imageItem = new ImageItem();
            imageItem.path = realPath;
            imageItem.cropUri = uri;
            imageItemList.add(imageItem);
        }
        if (!CollectionUtils.isEmpty(imageItemList)) {
            if (AccountService.getInstance().isLoggedIn()) {//已登录，进入动态发布页面
                // The cast holds because imageItemList is built as an ArrayList above.
                ARouter.getInstance().build("/dynamic/createTimeline")
                        .withParcelableArrayList("imageList", (ArrayList<ImageItem>) imageItemList)
                        .navigation();
            } else {//未登录，提示先登录
                LuxToast.showIconFontDefault("请先登录星河");
            }
        }
        AppMethodBeat.o(13187);
    }

    /**
     * 处理单个分享图
     */
    private void handleSingleStream(Bundle extras) {
        AppMethodBeat.i(13194);
        // If the stream is missing or null, nothing is published, and only the finish in onCreate
        // follows.
        Uri imageUri = extras.getParcelable(Intent.EXTRA_STREAM);
        if (imageUri != null) {
            List<Uri> streams = new ArrayList<>(1);
            streams.add(imageUri);
            publishImages(streams);
        }
        AppMethodBeat.o(13194);
    }

    /**
     * 根据Uri获取图片路径
     */
    private String getRealPathFromUri(Context context, Uri contentUri) {
        AppMethodBeat.i(13210);
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            // A null cursor, a missing DATA column or an empty result all throw inside the try and
            // fall back to an empty string. The finally block closes any cursor that was opened.
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } catch (Exception e) {
            return "";
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            AppMethodBeat.o(13210);
        }
    }

    @Override
    protected void onDestroy() {
        AppMethodBeat.i(13216);
        super.onDestroy();
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
        AppMethodBeat.o(13216);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
