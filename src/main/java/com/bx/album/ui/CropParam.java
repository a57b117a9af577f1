/*
 * Serializable holder for a video path, its duration, size and camera id.
 */
package com.bx.album.ui;

import java.io.Serializable;

public class CropParam implements Serializable {
    public String videoPath;
    public long duration;
    public String size;
    public int cameraId;
}
