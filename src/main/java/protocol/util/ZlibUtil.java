/*
 * Decompresses zlib-format data in memory by writing it through an InflaterOutputStream into a
 * byte array.
 */
package protocol.util;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.InflaterOutputStream;

public class ZlibUtil {
    public static byte[] inflate(byte[] data) throws IOException {
        AppMethodBeat.i(61392);
        ByteArrayOutputStream bos = new ByteArrayOutputStream(data.length);
        InflaterOutputStream zos = new InflaterOutputStream(bos);
        try {
            zos.write(data);
        } finally {
            // Closing finishes inflation and flushes the remaining output, so the array is read
            // only afterwards; corrupt input surfaces as an IOException from write or close.
            zos.close();
        }
        byte[] result = bos.toByteArray();
        AppMethodBeat.o(61392);
        return result;
    }
}
