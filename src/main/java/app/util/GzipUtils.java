/*
 * Compresses strings with gzip and tests strings for blankness; FileUtils uses isBlank to decide
 * on a charset.
 */
package app.util;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtils {

	public static byte[] gzipCompress(String str, String charset) {
    	AppMethodBeat.i(90446);
		// Null or empty input gives a zero-length array without any gzip header.
		if (TextUtils.isEmpty(str)) {
			byte[] empty = new byte[0];
			AppMethodBeat.o(90446);
			return empty;
		}
		if (TextUtils.isEmpty(charset)) {
			charset = "UTF-8";
		}
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		GZIPOutputStream g = null;
		try {
			g = new GZIPOutputStream(o);
			g.write(str.getBytes(charset));
			g.flush();
			// The gzip stream must be closed before toByteArray so that its trailer is in the
			// output.
			g.close();
			o.close();
			return o.toByteArray();
		} catch (Throwable e) {
			e.printStackTrace();
			return new byte[0];
		} finally {
			try {
				o.close();
				if (g != null) {
					g.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			AppMethodBeat.o(90446);
		}
	}

	public static boolean isBlank(String cs) {
    	AppMethodBeat.i(90460);
		if (cs == null) {
			AppMethodBeat.o(90460);
			return true;
		}
		int strLen = cs.length();
		// For example, " \t" returns true and " a" returns false.
		for (int i = 0; i < strLen; i++) {
			if (!Character.isWhitespace(cs.charAt(i))) {
				AppMethodBeat.o(90460);
				return false;
			}
		}
		AppMethodBeat.o(90460);
		return true;
	}
}
