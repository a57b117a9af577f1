/*
 * Holds one typed header: a type number and an optional byte payload, which can be given as bytes,
 * as UTF-8 text or through a NextHeaderEnum. getEncodedSize counts one type byte, a varint length
 * and the payload. equals and hashCode both compare the type and the payload's contents, so they
 * agree.
 */
package protocol.message;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.platform.mercury.common.global.NextHeaderEnum;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Objects;

import protocol.util.VarintUtil;

public class Header {
    private int type;
    private byte[] data;

    public Header() {

    }

    /**
     * Shares the other header's array rather than copying it, so a change to one array shows in
     * both headers.
     */
    public Header(Header h) {
        this.type = h.type;
        this.data = h.data;
    }

    /**
     * The byte is sign-extended into the int field.
     */
    public Header(byte type, byte[] data) {
        this.type = type;
        this.data = data;
    }

    public Header(byte type, String data) {
        // A null string leaves data null, which getDataLength counts as 0.
        this(type, data == null ? null : data.getBytes(StandardCharsets.UTF_8));
        AppMethodBeat.i(61482);
        AppMethodBeat.o(61482);
    }

    public Header(NextHeaderEnum type, String data) {
        this((byte) type.getType(), data);
        AppMethodBeat.i(61490);
        AppMethodBeat.o(61490);
    }

    public Header(NextHeaderEnum type, byte[] data) {
        this((byte) type.getType(), data);
        AppMethodBeat.i(61495);
        AppMethodBeat.o(61495);
    }

    public int getDataLength() {
        return data == null ? 0 : data.length;
    }

    public int getEncodedSize() {
        AppMethodBeat.i(61509);
        int len = getDataLength();
        // For a 5-byte payload this is 6 plus the varint size of 5.
        int size = 1 + VarintUtil.varintSize(len) + len;
        AppMethodBeat.o(61509);
        return size;
    }

    @Override
    public boolean equals(Object o) {
        AppMethodBeat.i(61530);
        if (this == o) {
            AppMethodBeat.o(61530);
            return true;
        }
        // The exact-class test keeps an instance of a subclass from ever equaling a Header.
        if (o == null || getClass() != o.getClass()) {
            AppMethodBeat.o(61530);
            return false;
        }
        Header header = (Header) o;
        boolean equal = type == header.type &&
                Arrays.equals(data, header.data);
        AppMethodBeat.o(61530);
        return equal;
    }

    @Override
    public int hashCode() {
        AppMethodBeat.i(61542);
        int result = Objects.hash(type);
        result = 31 * result + Arrays.hashCode(data);
        AppMethodBeat.o(61542);
        return result;
    }

    @Override
    public String toString() {
        AppMethodBeat.i(61562);
        // The payload is decoded as UTF-8 for display.
        String s = "Header{" +
                "type=" + type +
                ", data=" + (data == null ? "null" : new String(data, StandardCharsets.UTF_8)) +
                '}';
        AppMethodBeat.o(61562);
        return s;
    }

    public int getType() {
        return type;
    }

    public byte[] getData() {
        return data;
    }
}
