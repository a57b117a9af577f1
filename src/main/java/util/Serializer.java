/*
 * Static helpers that turn objects into Java serialization bytes and back, and strings into UTF-8
 * bytes and back. They log failures and return null instead of throwing.
 */
package util;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class Serializer {
    /**
     * obj and everything it references must be Serializable, or the exception is logged and null
     * returned. flush runs before toByteArray so that buffered data is included.
     */
    public static byte[] serialize(Object obj) {
        byte[] byteArray = null;
        AppMethodBeat.i(96203);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(obj);
            objectOutputStream.flush();
            byteArray = byteArrayOutputStream.toByteArray();
            objectOutputStream.close();
            byteArrayOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(96203);
        return byteArray;
    }

    /**
     * Any exception, such as corrupt bytes or a class that can't be found, is logged and yields
     * null, so a stored null and a failure look the same.
     */
    public static Object deserialize(byte[] bytes) {
        AppMethodBeat.i(96210);
        Object ois = null;
        try {
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
            ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
            ois = objectInputStream.readObject();
            objectInputStream.close();
            byteArrayInputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(96210);
        return ois;
    }

    /**
     * Null input gives null. If the UTF-8 conversion throws, the platform default charset is used
     * instead.
     */
    public static byte[] toUtf8Bytes(String str) {
        AppMethodBeat.i(96213);
        byte[] bytes = null;
        if (str == null) {
            AppMethodBeat.o(96213);
            return null;
        }
        try {
            bytes = str.getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            byte[] defaultBytes = str.getBytes();
            AppMethodBeat.o(96213);
            return defaultBytes;
        }
        AppMethodBeat.o(96213);
        return bytes;
    }

    /**
     * Null input or a thrown exception gives null. This String constructor replaces malformed byte
     * sequences rather than throwing.
     */
    public static String fromUtf8Bytes(byte[] bytes) {
        AppMethodBeat.i(96217);
        String str = null;
        if (bytes == null) {
            AppMethodBeat.o(96217);
            return null;
        }
        try {
            str = new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            AppMethodBeat.o(96217);
            return null;
        }
        AppMethodBeat.o(96217);
        return str;
    }
}
