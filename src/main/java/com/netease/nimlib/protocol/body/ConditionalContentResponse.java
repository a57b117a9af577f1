/*
 * Reads one optional encoded element from the tag-13 body, only for responses with code 808 or
 * flagged as extended; otherwise the content stays null.
 */
package com.netease.nimlib.protocol.body;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.netease.nimlib.protocol.response.PacketBody;
import com.netease.nimlib.protocol.response.PacketSpec;
import com.netease.nimlib.push.packet.model.PacketElement;
import com.netease.nimlib.push.packet.codec.PacketCodec;
import com.netease.nimlib.push.packet.codec.PacketReader;

@PacketSpec(service = 8, tags = "13")
public class ConditionalContentResponse extends PacketBody {

    private PacketElement content;

    /**
     * Returns true for every response regardless of code or type, so the code check happens in
     * parseBody instead.
     */
    @Override
    protected boolean isValidResponse() {
        return true;
    }

    @Override
    public PacketReader parseBody(PacketReader reader) throws Exception {
        AppMethodBeat.i(114947);
        // Any other code leaves content null, so getContent callers must handle null.
        if (getCode() == 808 || isExtended()) {
            content = PacketCodec.readElement(reader);
        }
        AppMethodBeat.o(114947);
        return null;
    }

    public PacketElement getContent() {
        return content;
    }
}
