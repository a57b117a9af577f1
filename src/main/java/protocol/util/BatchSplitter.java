/*
 * Turns a packet whose headers carry a BATCH count into one packet per batched entry. Each new
 * packet copies the original's type, tag, flags, length and headers and carries its own slice of
 * the payload. Packets without headers or without a BATCH header come back alone in a one-element
 * list.
 */
package protocol.util;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.platform.mercury.common.global.NextHeaderEnum;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import protocol.message.Header;
import protocol.message.Packet;

/**
 * 根据Header中的batch标记，将packet切分为多个小的packet
 */
public class BatchSplitter {

    public static List<Packet> split(Packet packet){
        AppMethodBeat.i(61216);
        List<Header> headers = packet.getHeaders();
        if (headers == null || headers.size() == 0) {
            AppMethodBeat.o(61216);
            return Collections.singletonList(packet);
        }

        Integer batchCount = findBatchCount(headers);
        if (batchCount == 0) {
            AppMethodBeat.o(61216);
            return Collections.singletonList(packet);
        }

        ByteBuf payload = Unpooled.wrappedBuffer(packet.getPayload());
        // Every entry needs at least a 4-byte length, so the initial capacity is capped by payload
        // size rather than taken from the header count alone.
        List<Packet> packets = new ArrayList<>(Math.min(batchCount, payload.readableBytes() / 4));
        for (int i = 0; i < batchCount; i++) {
            Packet smallPacket = new Packet(packet);
            // Each entry is a big-endian 4-byte length followed by that many bytes. A count larger
            // than the payload holds ends in IndexOutOfBoundsException, and bytes after the last
            // counted entry are ignored.
            int payloadLen = payload.readInt();
            byte[] smallPayload = ByteBufs.readBytes(payload, payloadLen);
            smallPacket.setPayload(smallPayload);
            packets.add(smallPacket);
        }
        AppMethodBeat.o(61216);
        return packets;
    }

    private static Integer findBatchCount(List<Header> headers) {
        AppMethodBeat.i(61223);
        for (Header header : headers) {
            if (NextHeaderEnum.BATCH.getType() == header.getType()) {
                // The header data is decimal text decoded with the platform default charset, so
                // the bytes "3" give 3, and non-numeric data throws NumberFormatException. The
                // first BATCH header in the list wins.
                Integer count = Integer.parseInt(new String(header.getData()));
                AppMethodBeat.o(61223);
                return count;
            }
        }
        AppMethodBeat.o(61223);
        return 0;
    }

}
