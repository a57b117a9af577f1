/*
 * Reads a single long token from the tag-25 body and returns it from getToken; the token is 0
 * before parseBody runs.
 */
package com.netease.nimlib.protocol.body;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.netease.nimlib.protocol.response.PacketBody;
import com.netease.nimlib.protocol.response.PacketSpec;
import com.netease.nimlib.push.packet.codec.PacketReader;

@PacketSpec(service = 8, tags = "25")
public class TokenResponse extends PacketBody {

    private long token;

    @Override
    public PacketReader parseBody(PacketReader reader) throws Exception {
        AppMethodBeat.i(114957);
        token = reader.readLong();
        AppMethodBeat.o(114957);
        return null;
    }

    public long getToken() {
        return token;
    }
}
