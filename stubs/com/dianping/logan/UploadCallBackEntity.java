// Stand-in for the Logan SDK fork's upload outcome (com.dianping.logan, not served by any
// registry): whether the upload of one log file went through, and the file kept when it did not.
package com.dianping.logan;

public class UploadCallBackEntity {
    public final boolean success;
    public final String path;

    public UploadCallBackEntity(boolean success, String path) {
        this.success = success;
        this.path = path;
    }
}
