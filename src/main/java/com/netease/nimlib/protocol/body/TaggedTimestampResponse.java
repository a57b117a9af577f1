/*
 * Serves tags 5 and 6: the body starts with a long timestamp, and for type 5 a string list of tags
 * follows it.
 */
package com.netease.nimlib.protocol.body;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.netease.nimlib.protocol.response.PacketBody;
import com.netease.nimlib.protocol.response.PacketSpec;
import com.netease.nimlib.push.packet.codec.PacketCodec;
import com.netease.nimlib.push.packet.codec.PacketReader;

import java.util.ArrayList;
import java.util.List;

@PacketSpec(service = 8, tags = {"5", "6"})
public class TaggedTimestampResponse extends PacketBody {
    private long timestamp;
    private List<String> tags;

    // True only for type 5 with code 813; type 6, or type 5 with any other code, gives false.
    @Override
    protected boolean isValidResponse() {
        AppMethodBeat.i(115131);
        boolean z = getType() == 5 && getCode() == 813;
        AppMethodBeat.o(115131);
        return z;
    }

    @Override
    public PacketReader parseBody(PacketReader reader) throws Exception {
        AppMethodBeat.i(115123);
        timestamp = reader.readLong();
        // The timestamp is read for every type; for any other type, tags stays null.
        if (getType() == 5) {
            tags = PacketCodec.readStrings(reader);
        }
        AppMethodBeat.o(115123);
        return null;
    }

    public long getTimestamp() {
        return timestamp;
    }

    // Copies tags into a new ArrayList so the caller cannot change the stored list. It returns
    // null when no tags were read, for example for type 6.
    public ArrayList<String> getTags() {
        AppMethodBeat.i(115128);
        ArrayList arrayList;
        if (tags != null) {
            arrayList = new ArrayList(tags);
        } else {
            arrayList = null;
        }
        AppMethodBeat.o(115128);
        return arrayList;
    }
}
