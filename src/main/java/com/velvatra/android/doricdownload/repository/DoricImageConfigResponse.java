/*
 * Photo config answer for a project and version: a list of images, each given by a name, a url and
 * an md5 string.
 */
package com.velvatra.android.doricdownload.repository;

import java.io.Serializable;
import java.util.List;

public class DoricImageConfigResponse implements Serializable {

    public String projectName;
    public String projectVersion;

    public List<ImageRes> imageRes;

    public static class ImageRes implements Serializable {
        public String name;
        public String url;
        public String md5;
    }

}
