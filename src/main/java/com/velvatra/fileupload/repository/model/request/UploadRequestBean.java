/*
 * Request parameters for an upload: business type, audio clip start and length, page and scene
 * tags, and a list of suffix and MIME type pairs.
 */
package com.velvatra.fileupload.repository.model.request;

import java.io.Serializable;
import java.util.List;

public class UploadRequestBean implements Serializable {

    /**
     * 文件上传业务type
     */
    public String businessType;

    public String seekStart;
    public String duration;
    public String pageId;
    public String scene;
    public List<UploadRequestFileExtInfo> fileExtInfo;

    /**
     * Static nested class, so entries can be built without an outer UploadRequestBean.
     */
    public static class UploadRequestFileExtInfo implements Serializable{
        public String suffix;
        public String mimeType;
    }

}
