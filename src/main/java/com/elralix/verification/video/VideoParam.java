/*
 * Serializable bag of video recording settings with public fields that callers set directly; only
 * the camera flag has a default, true, so the duration bounds start at 0 and the strings at null.
 */
package com.elralix.verification.video;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;

import javax.annotation.Nullable;

public class VideoParam implements Serializable {

    /**
     * 场景
     */
    @Nullable
    public String scene;

    /**
     * 认证码
     */
    @Nullable
    public String videoCode;

    /**
     * 前后置摄像头
     */
    public boolean isFrontCamera = true;

    /**
     * 最小录制时长
     */
    public int minVideoDuration;

    /**
     * 最大录制时长
     */
    public int maxVideoDuration;

    @Override
    public String toString() {
        AppMethodBeat.i(14402);
        // Fields print in declaration order, and a null scene or videoCode prints as null inside
        // the quotes.
        String str = "VideoParam{" +
                "scene='" + scene + '\'' +
                ", videoCode='" + videoCode + '\'' +
                ", isFrontCamera=" + isFrontCamera +
                ", minVideoDuration=" + minVideoDuration +
                ", maxVideoDuration=" + maxVideoDuration +
                '}';
        AppMethodBeat.o(14402);
        return str;
    }
}
