/*
 * Decodes two count-prefixed sections in turn: first encoded record elements, then raw long ids,
 * each kept in wire order.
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

@PacketSpec(service = 8, tags = "34")
public class RecordsAndIdsResponse extends PacketBody {

    private List<PacketElement> records;
    private List<Long> ids;

    /**
     * Accepted only for type 34 with code 816; any other type or code makes this false.
     */
    @Override
    protected boolean isValidResponse() {
        AppMethodBeat.i(114874);
        boolean z = getType() == 34 && getCode() == 816;
        AppMethodBeat.o(114874);
        return z;
    }

    @Override
    public PacketReader parseBody(PacketReader reader) throws Exception {
        AppMethodBeat.i(114871);
        int size = reader.readInt();
        records = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            PacketElement e = PacketCodec.readElement(reader);
            records.add(e);
        }
        // size is reused for the second count, which is read after the last record. For example,
        // 2, two elements, 3, then three longs gives records of size 2 and ids of size 3.
        size = reader.readInt();
        ids = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            long id = reader.readLong();
            // Each long is boxed into a Long for the list.
            ids.add(id);
        }
        AppMethodBeat.o(114871);
        return null;
    }

    public List<PacketElement> getRecords() {
        return records;
    }

    public List<Long> getIds() {
        return ids;
    }
}
