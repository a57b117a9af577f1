/*
 * Decodes a body holding a count followed by that many encoded elements. From each element it
 * keeps only the string under key 1, and gathers these into a set returned by getAccounts.
 */
package com.netease.nimlib.protocol.body;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.netease.nimlib.protocol.response.PacketBody;
import com.netease.nimlib.protocol.response.PacketSpec;
import com.netease.nimlib.push.packet.model.PacketElement;
import com.netease.nimlib.push.packet.codec.PacketCodec;
import com.netease.nimlib.push.packet.codec.PacketReader;

import java.util.HashSet;
import java.util.Set;

@PacketSpec(service = 8, tags = "28")
public class AccountSetResponse extends PacketBody {

    /**
     * A HashSet, so repeated strings collapse: a count of 3 carrying "a", "b", "a" yields a set of
     * size 2. It is null until parseBody runs.
     */
    private Set<String> accounts;

    @Override
    public PacketReader parseBody(PacketReader reader) throws Exception {
        AppMethodBeat.i(114752);
        // A count of zero or below skips the loop and leaves an empty set.
        int size = reader.readInt();
        accounts = new HashSet<>();
        for (int i = 0; i < size; i++) {
            PacketElement e = PacketCodec.readElement(reader);
            accounts.add(e.getString(1));
        }
        AppMethodBeat.o(114752);
        return null;
    }

    public Set<String> getAccounts() {
        return accounts;
    }
}
