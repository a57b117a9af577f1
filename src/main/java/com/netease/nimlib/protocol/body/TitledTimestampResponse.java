/*
 * Reads a string title and then a long timestamp from the tag-7 body, in that order.
 */
package com.netease.nimlib.protocol.body;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.netease.nimlib.protocol.response.PacketBody;
import com.netease.nimlib.protocol.response.PacketSpec;
import com.netease.nimlib.push.packet.codec.PacketReader;

@PacketSpec(service = 8, tags = "7")
public class TitledTimestampResponse extends PacketBody {

    private String title;
    /**
     * Read after the title because it follows the title in the body; 0 before parseBody runs.
     */
    private long timestamp;

    @Override
    public PacketReader parseBody(PacketReader reader) throws Exception {
        AppMethodBeat.i(115148);
        title = reader.readString();
        timestamp = reader.readLong();
        AppMethodBeat.o(115148);
        return null;
    }

    public String getTitle() {
        return title;
    }
}
