/*
 * Checks and walks the RIFF container of a WebP image. Both entry points first require the RIFF
 * tag, skip the 4-byte size and require the WEBP tag, then read chunks one by one through
 * readChunk, which picks a chunk class by its FourCC. isWebpStream stops at the first image header
 * chunk and returns its validity, while readChunks collects every chunk and throws on a bad
 * header.
 */
package app.webp.container;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.penfeizhou.animation.io.Reader;
import com.github.penfeizhou.animation.io.StreamReader;

import app.webp.io.ChunkReader;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class WebpParser {

    public static boolean isWebpFile(String path) {
        AppMethodBeat.i(7897);
        InputStream inputStream = null;
        try {
            // Any exception, including a missing file, yields false; the stream is closed either
            // way in the finally.
            inputStream = new FileInputStream(path);
            return isWebpStream(new StreamReader(inputStream));
        } catch (Exception e) {
            return false;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            AppMethodBeat.o(7897);
        }
    }

    public static boolean isWebpStream(Reader reader) {
        AppMethodBeat.i(7960);
        boolean ret = false;
        ChunkReader chunkReader;
        // An existing ChunkReader is reused rather than wrapped again.
        if (reader instanceof ChunkReader) {
            chunkReader = (ChunkReader) reader;
        } else {
            chunkReader = new ChunkReader(reader);
        }
        try {
            // A mismatched tag returns false here without throwing; a stream whose chunks end
            // before any ImageChunk also returns false.
            if (!chunkReader.hasFourCc("RIFF")) {
                AppMethodBeat.o(7960);
                return false;
            }
            chunkReader.skip(4); // 4 chunk size
            if (!chunkReader.hasFourCc("WEBP")) {
                AppMethodBeat.o(7960);
                return false;
            }
            while (chunkReader.available() > 0) {
                WebpChunk chunk = readChunk(chunkReader);
                if (chunk instanceof ImageChunk) {
                    ret = ((ImageChunk) chunk).isValid();
                    break;
                }
            }
        } catch (IOException e) {
            // Format errors are the normal result for non-WebP input, so only other I/O failures
            // are printed.
            if (!(e instanceof WebpFormatException)) {
                e.printStackTrace();
            }
            ret = false;
        }
        AppMethodBeat.o(7960);
        return ret;
    }

    /**
     * 读取WEBP文件中的所有chunk
     *
     * @param chunkReader WEBP文件reader
     * @return WEBP文件的chunk列表
     */
    public static List<WebpChunk> readChunks(ChunkReader chunkReader) throws IOException {
        AppMethodBeat.i(7972);
        List<WebpChunk> ret = new ArrayList<>();
        // Unlike isWebpStream, a bad header is reported by throwing WebpFormatException.
        if (!chunkReader.hasFourCc("RIFF")) {
            AppMethodBeat.o(7972);
            throw new WebpFormatException();
        }
        chunkReader.skip(4); // 4 chunk size
        if (!chunkReader.hasFourCc("WEBP")) {
            AppMethodBeat.o(7972);
            throw new WebpFormatException();
        }
        while (chunkReader.available() > 0) {
            WebpChunk chunk = readChunk(chunkReader);
            ret.add(chunk);
        }
        AppMethodBeat.o(7972);
        return ret;
    }

    static WebpChunk readChunk(ChunkReader chunkReader) throws IOException {
        AppMethodBeat.i(8012);
        WebpChunk chunk;
        // Taken before the 8-byte header, so position points at the chunk's FourCC, not its
        // payload.
        int offset = chunkReader.position();
        int fourCc = chunkReader.readFourCc();
        // Read as a little-endian 32-bit value; a stored size of 2^31 or more comes out negative.
        int size = chunkReader.readChunkSize();
        if (ImageChunk.FOURCC == fourCc) {
            chunk = new ImageChunk();
        } else if (Vp8Chunk.FOURCC == fourCc) {
            chunk = new Vp8Chunk();
        } else if (Vp8lChunk.FOURCC == fourCc) {
            chunk = new Vp8lChunk();
        } else if (AlphaChunk.FOURCC == fourCc) {
            chunk = new AlphaChunk();
        } else if (AnimChunk.FOURCC == fourCc) {
            chunk = new AnimChunk();
        } else if (AnimFrameChunk.FOURCC == fourCc) {
            chunk = new AnimFrameChunk();
        } else if (ExifChunk.FOURCC == fourCc) {
            chunk = new ExifChunk();
        } else if (XmpChunk.XMP_FOURCC == fourCc) {
            chunk = new XmpChunk();
        } else if (IccChunk.FOURCC == fourCc) {
            chunk = new IccChunk();
        } else {
            // Unknown FourCCs still produce a plain WebpChunk, so any tag yields a chunk object.
            chunk = new WebpChunk();
        }
        chunk.fourCc = fourCc;
        chunk.size = size;
        chunk.position = offset;
        chunk.read(chunkReader);
        AppMethodBeat.o(8012);
        return chunk;
    }

    static class WebpFormatException extends IOException {
        WebpFormatException() {
            super("WebP Format error");
        }
    }

}
