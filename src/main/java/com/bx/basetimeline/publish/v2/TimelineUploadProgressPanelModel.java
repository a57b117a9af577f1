/*
 * Data for one upload, shared through PublishManager with the progress panels: the publish type,
 * upload progress, cover image and private-visibility flag.
 */
package com.bx.basetimeline.publish.v2;

import android.net.Uri;

import com.bx.basetimeline.publish.PublishType;
import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;

/**
 * 上传进度面板数据
 */
public class TimelineUploadProgressPanelModel implements Serializable {

    /**
     * 动态发布类型
     */
    public PublishType publishType;

    /**
     * 上传进度
     */
    public float uploadProgress;

    /**
     * 动态封面
     */
    public Uri imageUri;

    /**
     * 是否是仅自己可见
     */
    public boolean isPrivacy;

    @Override
    public String toString() {
        AppMethodBeat.i(114670);
        // The text includes publishType and uploadProgress only.
        String msg = "TimelineUploadProgressPanelModel" +
                "{" +
                ", publishType=" + publishType +
                ", uploadProgress=" + uploadProgress +
                "}";
        AppMethodBeat.o(114670);
        return msg;
    }
}
