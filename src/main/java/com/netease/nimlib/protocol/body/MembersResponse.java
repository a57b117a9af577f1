/*
 * Reads a count, that many encoded member elements, and then a trailing long revision, keeping the
 * elements in wire order.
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

@PacketSpec(service = 8, tags = "126")
public class MembersResponse extends PacketBody {

    private List<PacketElement> members;
    private long revision;

    @Override
    public PacketReader parseBody(PacketReader reader) throws Exception {
        AppMethodBeat.i(114977);
        // The count comes first; zero or a negative count gives an empty members list, but the
        // revision is still read.
        int size = reader.readInt();
        members = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            PacketElement e = PacketCodec.readElement(reader);
            members.add(e);
        }
        // Read only after all elements, since it follows them in the body. For example, count 3,
        // three elements, then 7 gives three members and revision 7.
        revision = reader.readLong();
        AppMethodBeat.o(114977);
        return null;
    }

    public List<PacketElement> getMembers() {
        return members;
    }

    public long getRevision() {
        return revision;
    }
}
