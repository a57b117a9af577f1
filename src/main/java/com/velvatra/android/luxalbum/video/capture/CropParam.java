/*
 * Data for one recorded clip: file path, camera id, size text and duration in milliseconds.
 */
package com.velvatra.android.luxalbum.video.capture;

public class CropParam extends BaseModel {
    /**
     * 视频路径
     */
    public String videoPath;

    /**
     * 摄像头前后置
     */
    public int cameraId;

    /**
     * 尺寸
     */
    public String size;

    /**
     * 时长 单位毫秒
     */
    public long duration;
}
