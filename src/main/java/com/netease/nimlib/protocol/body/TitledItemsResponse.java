/*
 * Serves tags 11 and 111 with one layout read strictly in order: a string title, a count, that
 * many elements, a long timestamp and a trailing boolean.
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

@PacketSpec(service = 8, tags = {"11", "111"})
public class TitledItemsResponse extends PacketBody {

    private String title;
    private List<PacketElement> items;
    private long timestamp;
    // Starts as false and stays false if parseBody has not run.
    private boolean enabled = false;

    @Override
    public PacketReader parseBody(PacketReader reader) throws Exception {
        AppMethodBeat.i(114826);
        title = reader.readString();
        int size = reader.readInt();
        items = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            PacketElement e = PacketCodec.readElement(reader);
            items.add(e);
        }
        // The long and the boolean follow the last element, so they can only be read once the loop
        // has consumed every element. For example, "t", 1, one element, 5, true gives one item,
        // timestamp 5 and enabled true.
        timestamp = reader.readLong();
        enabled = reader.readBoolean();
        AppMethodBeat.o(114826);
        return null;
    }

    public String getTitle() {
        return title;
    }

    public List<PacketElement> getItems() {
        return items;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
