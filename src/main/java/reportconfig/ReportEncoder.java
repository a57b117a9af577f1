/*
 * Turns a JSON string into gzip-compressed UTF-8 bytes for an upload body.
 */
package reportconfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

/**
 * The body of a content upload: the JSON, gzip-compressed.
 */
public class ReportEncoder {
    public static byte[] encode(String json) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // Read only after the try block has closed gzip, which writes the gzip trailer.
        return bytes.toByteArray();
    }
}
