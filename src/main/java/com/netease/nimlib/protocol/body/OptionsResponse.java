/*
 * Reads the whole tag-33 body into one PacketFlagElement, constructed with the argument true, and
 * exposes it via getOptions.
 */
package com.netease.nimlib.protocol.body;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.netease.nimlib.protocol.response.PacketBody;
import com.netease.nimlib.protocol.response.PacketSpec;
import com.netease.nimlib.push.packet.model.PacketFlagElement;
import com.netease.nimlib.push.packet.codec.PacketReader;

@PacketSpec(service = 8, tags = "33")
public class OptionsResponse extends PacketBody {
    private PacketFlagElement options;

    @Override
    public PacketReader parseBody(PacketReader reader) throws Exception {
        AppMethodBeat.i(114802);
        // Built anew on each parse so values from an earlier parse are not mixed in; readInto
        // fills it from the current reader position.
        options = new PacketFlagElement(true);
        reader.readInto(options);
        AppMethodBeat.o(114802);
        return null;
    }

    public PacketFlagElement getOptions() {
        return options;
    }
}
