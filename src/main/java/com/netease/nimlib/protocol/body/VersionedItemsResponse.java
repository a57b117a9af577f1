/*
 * Reads a leading long version, then a count and that many encoded elements, for tag 109.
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

@PacketSpec(service = 8, tags = "109")
public class VersionedItemsResponse extends PacketBody {

    private long version;
    private List<PacketElement> items;

    @Override
    public PacketReader parseBody(PacketReader reader) throws Exception {
        AppMethodBeat.i(114986);
        // Here the long comes before the count, the reverse of the layouts that end in a sequence
        // or revision, so swapping these reads would misparse the body. For example, 3, 2 and two
        // elements give version 3 and two items.
        version = reader.readLong();
        int size = reader.readInt();
        items = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            items.add(PacketCodec.readElement(reader));
        }
        AppMethodBeat.o(114986);
        return null;
    }

    public List<PacketElement> getItems() {
        return items;
    }

    public long getVersion() {
        return version;
    }
}
