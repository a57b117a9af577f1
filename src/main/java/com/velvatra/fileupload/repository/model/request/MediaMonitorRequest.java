/*
 * Request body wrapping a list of MediaUploadMonitor records; the constructor keeps the caller's
 * list reference, so later changes to that list show through.
 */
package com.velvatra.fileupload.repository.model.request;

import com.velvatra.fileupload.repository.model.MediaUploadMonitor;

import java.io.Serializable;
import java.util.List;

public class MediaMonitorRequest implements Serializable {
    public List<MediaUploadMonitor> list;

    public MediaMonitorRequest(List<MediaUploadMonitor> list) {
        this.list = list;
    }
}
