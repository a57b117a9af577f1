/*
 * Decodes a count-prefixed list of elements for tag 24, filling each one in place through the
 * reader rather than through PacketCodec.
 */
package com.netease.nimlib.protocol.body;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.netease.nimlib.protocol.response.PacketBody;
import com.netease.nimlib.protocol.response.PacketSpec;
import com.netease.nimlib.push.packet.model.PacketElement;
import com.netease.nimlib.push.packet.codec.PacketReader;

import java.util.ArrayList;

@PacketSpec(service = 8, tags = {"24"})
public class MessageListResponse extends PacketBody {

    // Package-private, unlike the other fields here, so classes in this package can reach it
    // without the getter; null before parsing.
    ArrayList<PacketElement> messages;

    @Override
    public PacketReader parseBody(PacketReader reader) throws Exception {
        AppMethodBeat.i(114969);
        int size = reader.readInt();
        messages = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            // A fresh element is needed on each pass; reusing one would make every list slot point
            // at the same, last-filled object.
            PacketElement element = new PacketElement();
            reader.readInto(element);
            messages.add(element);
        }
        AppMethodBeat.o(114969);
        return null;
    }

    public ArrayList<PacketElement> getMessages() {
        return messages;
    }
}
