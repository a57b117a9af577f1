package com.velvatra.android.doricdownload.utils;

import java.io.Serializable;

/**
 * What is kept of one script component: its name and version, where its file is (a file path, or
 * an asset path for a bundled one, isInternal) and the project its images belong to.
 */
public class ComponentCacheData implements Serializable {
    public String jsName;
    public String cachePath;
    public String version;
    public boolean isInternal;
    public String projectName;
    public String projectVersion;
}
