/*
 * Serializable value for a media item's width, height and rotation as ints.
 */
package com.velvatra.fileupload.repository.model;

import java.io.Serializable;

public class MediaInfo implements Serializable {
    public int width;
    public int height;
    public int rotation;
}
