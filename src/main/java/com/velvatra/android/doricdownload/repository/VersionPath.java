/*
 * Serializable result pairing a version with a file path, plus cache and callback flags and
 * optional type, phase and JS name strings.
 */
package com.velvatra.android.doricdownload.repository;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;

public class VersionPath implements Serializable {
    /**
     * The version starts as an empty string rather than null, while path starts null.
     */
    public String version = "";
    public String path;
    /**
     * 是否是缓存数据
     */
    public boolean isCacheData;
    /**
     * {@link com.velvatra.android.doricdownload.constant.DownloadConstants.FileType}
     */
    public String fileType;
    /**
     * {@link com.velvatra.android.doricdownload.constant.DownloadConstants.FilePhase}
     */
    public String phase;
    public String jsName;

    /**
     * Defaults to true, so a new instance asks for a callback unless this is cleared.
     */
    public boolean needCallback = true;

    /**
     * Prints version, path and the cache flag, labelled useCache. It leaves out fileType, phase,
     * jsName and needCallback.
     */
    @Override
    public String toString() {
        AppMethodBeat.i(42566);
        String str = "VersionPath{" +
                "version=" + version +
                ", path='" + path + '\'' +
                ", useCache=" + isCacheData +
                '}';
        AppMethodBeat.o(42566);
        return str;
    }
}
