/*
 * Encodes ints as little-endian base-128 varints: seven bits per byte, with the high bit meaning
 * another byte follows. PacketDecoder and Packet use it for header data lengths.
 */
package protocol.util;

import com.bx.soraka.trace.core.AppMethodBeat;

import io.netty.buffer.ByteBuf;

public class VarintUtil {

    public static int readVarint(ByteBuf buff) {
        AppMethodBeat.i(61308);
        // For 300, encoded as 0xAC 0x02, the first byte is negative and gives 44; the second is 2,
        // so the result is 44 | (2 << 7) = 300.
        int a = buff.readByte();
        if (a >= 0) {
            AppMethodBeat.o(61308);
            return a;
        }
        int ret = a & 0x7f;

        byte b = buff.readByte();
        if (b >= 0) {
            AppMethodBeat.o(61308);
            return ret | (b << 7);
        }
        ret |= ((b & 0x7f) << 7);

        byte c = buff.readByte();
        if (c >= 0) {
            AppMethodBeat.o(61308);
            return ret | (c << 14);
        }
        ret |= ((c & 0x7f) << 14);

        byte d = buff.readByte();
        if (d >= 0) {
            AppMethodBeat.o(61308);
            return ret | (d << 21);
        }
        ret |= ((d & 0x7f) << 21);

        byte e = buff.readByte();
        // Only the low four bits of the fifth byte fit above bit 28; its higher bits are shifted
        // out.
        ret |= (e << 28);

        // Further bytes carry no bits for an int and are skipped until one lacks the continuation
        // bit.
        while (e < 0) {
            e = buff.readByte(); //读其余直到0
        }
        AppMethodBeat.o(61308);
        return ret;
    }

    public static void writeVarint(int value, ByteBuf buff) {
        AppMethodBeat.i(61320);
        while (true) {
            byte curByte = (byte) (value & 0x7f);

            // Unsigned shift, so a negative value takes five bytes instead of looping forever.
            value = value >>> 7;
            if (value == 0) {
                buff.writeByte(curByte);
                AppMethodBeat.o(61320);
                break;
            } else {
                buff.writeByte((byte) (curByte | 0x80));
            }
        }
    }

    public static int varintSize(int value) {
        // Counts seven-bit groups, at least one: 0 gives 1, 300 gives 2, and any negative value
        // gives 5.
        int size = 0;
        do {
            size++;
            value = value >>> 7;
        } while (value != 0);
        return size;
    }

}
