/*
 * Reads one encoded element from the tag-119 body as its content, exposed unchanged by getContent.
 */
package com.netease.nimlib.protocol.body;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.netease.nimlib.protocol.response.PacketBody;
import com.netease.nimlib.protocol.response.PacketSpec;
import com.netease.nimlib.push.packet.model.PacketElement;
import com.netease.nimlib.push.packet.codec.PacketCodec;
import com.netease.nimlib.push.packet.codec.PacketReader;

@PacketSpec(service = 8, tags = "119")
public class SingleContentResponse extends PacketBody {

    /**
     * Null before parseBody; the getter returns this same object, so changes made by callers
     * affect it.
     */
    private PacketElement content;

    @Override
    public PacketReader parseBody(PacketReader reader) throws Exception {
        AppMethodBeat.i(114994);
        content = PacketCodec.readElement(reader);
        AppMethodBeat.o(114994);
        return null;
    }

    public PacketElement getContent() {
        return content;
    }
}
