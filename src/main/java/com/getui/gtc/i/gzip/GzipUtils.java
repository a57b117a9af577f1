/*
 * Compresses and decompresses whole byte arrays with gzip in memory, wrapping byte-array streams
 * in the JDK gzip streams. Each method catches every exception, passes it to ErrorReporter and
 * returns null instead of throwing, so callers must check for null. Each method brackets its work
 * with AppMethodBeat.i and AppMethodBeat.o using a fixed number for that method, and the exit call
 * sits in finally so it runs on every path.
 */
package com.getui.gtc.i.gzip;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.getui.gtc.util.log.ErrorReporter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * 压缩工具
 */

public final class GzipUtils {

    /**
     * Gzip 压缩
     *
     * @param data 需要压缩的二进制数据
     * @return 压缩后的二进制数据
     */
    public static byte[] compress(byte[] data) {
        AppMethodBeat.i(87170);
        byte[] b = null;
        ByteArrayOutputStream baos = null;
        GZIPOutputStream gzip = null;
        try {
            baos = new ByteArrayOutputStream();
            gzip = new GZIPOutputStream(baos);
            // A null data array throws here; the exception is reported and null is returned.
            gzip.write(data);
            // finish() writes the remaining compressed data and the gzip trailer into baos before
            // its bytes are taken; without it the result would be an incomplete stream.
            gzip.finish();
            b = baos.toByteArray();
        } catch (Exception e) {
            ErrorReporter.report(e);
        } finally {
            if (gzip != null) {
                try {
                    gzip.close();
                } catch (Exception e) {
                    ErrorReporter.report(e);
                }
            }
            if (baos != null) {
                try {
                    baos.close();
                } catch (Exception e) {
                    ErrorReporter.report(e);
                }
            }
            AppMethodBeat.o(87170);
        }
        return b;
    }

    /**
     * Gzip 解压缩
     *
     * @param data 需要解压缩的二进制数据
     * @return 解压缩后的二进制数据
     */
    public static byte[] decompress(byte[] data) {
        AppMethodBeat.i(87231);
        byte[] b = null;
        ByteArrayInputStream bais = null;
        GZIPInputStream gzip = null;
        ByteArrayOutputStream baos = null;
        try {
            bais = new ByteArrayInputStream(data);
            // The constructor reads the gzip header, so input that is not gzip fails here and the
            // method returns null.
            gzip = new GZIPInputStream(bais);
            baos = new ByteArrayOutputStream();
            int ch;
            // Copies one decompressed byte per read() until -1 marks the end of the stream.
            while ((ch = gzip.read()) != -1) {
                baos.write(ch);
            }
            b = baos.toByteArray();
        } catch (Exception e) {
            ErrorReporter.report(e);
        } finally {
            if (gzip != null) {
                try {
                    gzip.close();
                } catch (Exception e) {
                    ErrorReporter.report(e);
                }
            }
            if (baos != null) {
                try {
                    baos.close();
                } catch (Exception e) {
                    ErrorReporter.report(e);
                }
            }
            if (bais != null) {
                try {
                    bais.close();
                } catch (Exception e) {
                    ErrorReporter.report(e);
                }
            }
            AppMethodBeat.o(87231);
        }
        return b;
    }
}
