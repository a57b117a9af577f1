/*
 * Holds two marker annotations, FilePhase and FileType, that string fields link to for their
 * meaning. SOURCE retention drops both annotations from compiled classes.
 */
package com.velvatra.android.doricdownload.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DownloadConstants {

    @Retention(RetentionPolicy.SOURCE)
    public @interface FilePhase {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface FileType {
    }
}
