package com.velvatra.fileupload.constant;

/**
 * What an upload reads: local file paths, one byte array, or content Uris.
 */
public enum UploadType {
    TYPE_FILEPATH,
    TYPE_BYTEDATA,
    TYPE_URIS
}
