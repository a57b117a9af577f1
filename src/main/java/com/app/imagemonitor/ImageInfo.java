/*
 * Serializable record that ImageMonitor fills for a downloaded image and ImageLoadListener reads
 * back.
 */
package com.app.imagemonitor;

import java.io.Serializable;

class ImageInfo implements Serializable {

    String url;
    int connectionType;

    long period;
    int width;
    int height;
    long downloadDuration;
    boolean decodable;


}
