/*
 * Reads a text string stored at the end of a file, just before a fixed eight-byte marker.
 * readTrailerText checks the last eight bytes with matchesTrailerMagic and reads the two bytes
 * before them as a little-endian length through readTrailerLength. It then reads that many bytes
 * before the length and decodes them as UTF-8.
 */
package app.file;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.DataInput;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TrailerReader {
    /**
     * Expected final eight bytes of the file; its length also sets how many bytes are read and
     * compared.
     */
    static final byte[] trailerMagic = {0x6C, 0x74, 0x6C, 0x6F, 0x76, 0x65, 0x7A, 0x68};

    /**
     * Returns the text, or an empty string when the marker is absent or the length is not
     * positive. Returns null on any exception, such as a file shorter than eight bytes, where the
     * seek offset becomes negative.
     */
    public static String readTrailerText(File file) {
        AppMethodBeat.i(89214);
        RandomAccessFile randomAccessFile = null;
        String result = null;
        try {
            randomAccessFile = new RandomAccessFile(file, "r");
            long fileLength = randomAccessFile.length();

            // 读取最后8个字节，检查是否为尾部魔数
            byte[] magicBytes = new byte[trailerMagic.length];
            // Example: in a 100-byte file the marker sits at 92 to 99 and the length at 90 and 91,
            // and a length of 5 puts the text at 85 to 89.
            long magicOffset = fileLength - magicBytes.length;
            randomAccessFile.seek(magicOffset);
            randomAccessFile.readFully(magicBytes);

            if (!matchesTrailerMagic(magicBytes)) {
                // Returning inside the try still runs finally, so the file is closed and the trace
                // exit is recorded.
                return "";
            }

            // 读取字符串长度（短整型，占2字节）
            long stringLengthOffset = magicOffset - 2;
            randomAccessFile.seek(stringLengthOffset);
            int stringLength = readTrailerLength(randomAccessFile);
            if (stringLength <= 0) {
                return "";
            }

            // 读取字符串内容
            long stringContentOffset = stringLengthOffset - stringLength;
            byte[] stringBytes = new byte[stringLength];
            randomAccessFile.seek(stringContentOffset);
            randomAccessFile.readFully(stringBytes);
            result = new String(stringBytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            result = null;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            result = null;
        } catch (IOException e) {
            e.printStackTrace();
            result = null;
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        } finally {
            // 关闭流
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            AppMethodBeat.o(89214);
        }
        return result;
    }


    private static short readTrailerLength(DataInput in) throws IOException {
        AppMethodBeat.i(89219);
        byte[] lengthBytes = new byte[2];
        in.readFully(lengthBytes);
        ByteBuffer bb = ByteBuffer.wrap(lengthBytes).order(ByteOrder.LITTLE_ENDIAN);
        short result = bb.getShort(0);
        AppMethodBeat.o(89219);
        return result;
    }

    private static boolean matchesTrailerMagic(final byte[] trailerMagicBytes) {
        if (trailerMagicBytes.length != trailerMagic.length) {
            return false;
        }
        for (int i = 0; i < trailerMagic.length; i++) {
            if (trailerMagicBytes[i] != trailerMagic[i]) {
                return false;
            }
        }
        return true;
    }
}
