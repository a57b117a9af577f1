/*
 * Holds one file's key, URL and extension JSON; any of the three may be null.
 */
package com.velvatra.fileupload.repository.model;

import java.io.Serializable;

import javax.annotation.Nullable;

public class FileInfo implements Serializable {

    @Nullable
    public String fileKey;

    @Nullable
    public String url;

    @Nullable
    public String extJson;
}
