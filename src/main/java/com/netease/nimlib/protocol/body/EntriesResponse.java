/*
 * Decodes a count-prefixed run of encoded elements followed by one long sequence value, in that
 * fixed order, and hands back both through getters.
 */
package com.netease.nimlib.protocol.body;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.netease.nimlib.protocol.response.PacketBody;
import com.netease.nimlib.protocol.response.PacketSpec;
import com.netease.nimlib.push.packet.model.PacketElement;
import com.netease.nimlib.push.packet.codec.PacketCodec;
import com.netease.nimlib.push.packet.codec.PacketReader;

import java.util.ArrayList;
import java.util.List;

@PacketSpec(service = 8, tags = "10")
public class EntriesResponse extends PacketBody {

    /**
     * Holds the elements in wire order; null before parseBody.
     */
    private List<PacketElement> entries;
    private long sequence;

    @Override
    public PacketReader parseBody(PacketReader reader) throws Exception {
        AppMethodBeat.i(114854);
        int size = reader.readInt();
        entries = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            PacketElement e = PacketCodec.readElement(reader);
            entries.add(e);
        }
        // This read must come after the loop because the long sits behind the last element;
        // reading it earlier would consume element bytes. For example, count 2, two elements, then
        // 42 gives two entries and sequence 42.
        sequence = reader.readLong();
        AppMethodBeat.o(114854);
        return null;
    }

    public List<PacketElement> getEntries() {
        return entries;
    }

    public long getSequence() {
        return sequence;
    }
}
