/*
 * Finds a file's size in bytes and returns -1 when the size cannot be known. getRemoteFileLength
 * either opens an HTTPS connection and reads the Content-Length of a 200 response, or treats the
 * string as a local path. The local branch and an I/O failure in the remote branch both fall back
 * to toFileOrNull and getFileLength.
 */
package com.velvatra.android.luxalbum.video.capture;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class FileSizeUtils {

    public static long getRemoteFileLength(String fileUrl) {
        AppMethodBeat.i(77224);
        if (fileUrl.matches("")) {
            long fileLength = -1;
            try {

                URL url = new URL(fileUrl);
                HttpsURLConnection urlcon = (HttpsURLConnection) url.openConnection();
                // Identity encoding keeps the server from compressing the body, so Content-Length
                // gives the raw byte count.
                urlcon.setRequestProperty("Accept-Encoding", "identity");
                urlcon.connect();
                if (urlcon.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    // getContentLength returns -1 when the header is missing or the length exceeds
                    // Integer.MAX_VALUE, so those cases also give -1.
                    fileLength = urlcon.getContentLength();
                } else {
                    fileLength = -1;
                }
            } catch (IOException e) {
                e.printStackTrace();
                // An I/O failure such as a refused connection falls back to reading the same
                // string as a local path.
                fileLength = getFileLength(toFileOrNull(fileUrl));
            }
            AppMethodBeat.o(77224);
            return fileLength;
        } else {
            long fileLength = getFileLength(toFileOrNull(fileUrl));
            AppMethodBeat.o(77224);
            return fileLength;
        }
    }

    public static File toFileOrNull(String path) {
        AppMethodBeat.i(77227);
        // A null, empty or whitespace-only path gives null, which getFileLength turns into -1.
        File result = FileSizeUtils.isBlankString(path) ? null : new File(path);
        AppMethodBeat.o(77227);
        return result;
    }

    public static long getFileLength(final File file) {
        AppMethodBeat.i(77235);
        if (!isExistingFile(file)) {
            AppMethodBeat.o(77235);
            return -1;
        } else {
            long result = file.length();
            AppMethodBeat.o(77235);
            return result;
        }
    }

    public static boolean isExistingFile(final File file) {
        AppMethodBeat.i(77239);
        // Directories and missing paths are rejected, so getFileLength never reports a directory's
        // length.
        boolean result = file != null && file.exists() && file.isFile();
        AppMethodBeat.o(77239);
        return result;
    }

    /**
     * Null counts as blank, and so does any string whose characters all pass
     * Character.isWhitespace, including a zero-length string.
     */
    private static boolean isBlankString(String s) {
        AppMethodBeat.i(77245);
        if (s == null) {
            AppMethodBeat.o(77245);
            return true;
        }
        for (int i = 0, length = s.length(); i < length; i++) {
            if (!Character.isWhitespace(s.charAt(i))) {
                AppMethodBeat.o(77245);
                return false;
            }
        }
        AppMethodBeat.o(77245);
        return true;
    }

}
