// Stand-in for the Logan SDK fork's upload request (com.dianping.logan, not served by any
// registry): the day whose log is wanted (yyyy-MM-dd) and the trace id the server gave it.
package com.dianping.logan;

public class LoganUploadRequest {
    public String date;
    public String traceId;
}
