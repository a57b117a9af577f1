/*
 * Reads one encoded element from the tag-9 body as the payload and returns it unchanged from
 * getPayload.
 */
package com.netease.nimlib.protocol.body;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.netease.nimlib.protocol.response.PacketBody;
import com.netease.nimlib.protocol.response.PacketSpec;
import com.netease.nimlib.push.packet.model.PacketElement;
import com.netease.nimlib.push.packet.codec.PacketCodec;
import com.netease.nimlib.push.packet.codec.PacketReader;

@PacketSpec(service = 8, tags = "9")
public class PayloadResponse extends PacketBody {

    /**
     * Null until parseBody runs; getPayload returns this same object, not a copy.
     */
    private PacketElement payload;

    @Override
    public PacketReader parseBody(PacketReader reader) throws Exception {
        AppMethodBeat.i(114891);
        payload = PacketCodec.readElement(reader);
        AppMethodBeat.o(114891);
        return null;
    }

    public PacketElement getPayload() {
        return payload;
    }
}
