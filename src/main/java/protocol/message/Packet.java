/*
 * Holds one protocol message: either a heartbeat (type 0) or a full frame (type 0xf5) with tag,
 * flags, length, a header list and a payload. It can write itself in the same layout PacketDecoder
 * reads. encodeTo recomputes length from the headers and payload before writing it, so the stored
 * length matches what was sent only after encoding.
 */
package protocol.message;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.platform.mercury.common.global.NextHeaderEnum;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

import protocol.util.VarintUtil;

public class Packet {

    private int type;

    private int tag;

    private int flags;

    /**
     * Stays -1 until the decoder or encodeTo sets it.
     */
    private int length=-1;

    private List<Header> headers;

    private byte[] payload;


    public Packet() {
    }

    /**
     * Shallow copy: the header list is a new list holding the same Header objects, and the payload
     * array itself is shared, so changing its bytes affects both packets.
     */
    public Packet(Packet packet) {
        AppMethodBeat.i(61620);
        this.type = packet.type;
        this.tag = packet.tag;
        this.flags = packet.flags;
        this.length = packet.length;
        if (packet.headers != null) {
            this.headers = new ArrayList<>(packet.headers);
        }
        this.payload = packet.payload;
        AppMethodBeat.o(61620);
    }

    public void writeTo(ByteBuf buff) {
        AppMethodBeat.i(61645);
        encodeTo(buff, tag);
        AppMethodBeat.o(61645);
    }

    public void encodeTo(ByteBuf buff, int tag) {
        AppMethodBeat.i(61731);
        // Only types 0 and 0xf5 write any bytes; a heartbeat is the single byte 0 with no tag,
        // flags or length.
        if (getType() == 0) {
            buff.writeByte(0);
        } else if (getType() == 0xf5) {
            buff.writeByte(getType());
            buff.writeByte(tag);
            buff.writeByte(getFlags());
            List<Header> headers = getHeaders();
            int headerCount = headers == null ? 0 : headers.size();
            int headersAllSize = 0;
            for (int i = 0; i < headerCount; i++) {
                Header h = headers.get(i);
                int headerSize = h.getEncodedSize();
                headersAllSize += headerSize;
            }
            // Length covers the encoded headers and the payload but not the leading header-type
            // byte written just after it, which is the byte the decoder's length adjustment of 1
            // adds back.
            setLength(headersAllSize + (getPayload() == null ? 0 : getPayload().length));
            buff.writeInt(getLength());
            buff.writeByte(headerCount == 0 ? NextHeaderEnum.EMPTY.getType() : headers.get(0).getType());
            for (int i = 0; i < headerCount; i++) {
                // Each header is preceded by the type of the header after it, with EMPTY for the
                // last. For headers A and B the bytes are A's type, then B's type with A's length
                // and data, then EMPTY with B's length and data.
                buff.writeByte(i == headerCount - 1 ? NextHeaderEnum.EMPTY.getType() : headers.get(i + 1).getType());
                Header h = headers.get(i);
                // The varint carries getDataLength while the data is written only when non-null,
                // so the two must agree for the frame to parse.
                VarintUtil.writeVarint(h.getDataLength(), buff);
                if (h.getData() != null) {
                    buff.writeBytes(h.getData());
                }
            }
            byte[] payload = this.payload;
            if (payload != null) {
                buff.writeBytes(payload);
            }
        }
        AppMethodBeat.o(61731);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public byte[] getPayload() {
        return payload;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    public List<Header> getHeaders() {
        return headers;
    }

    public void setHeaders(List<Header> headers) {
        this.headers = headers;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

}
