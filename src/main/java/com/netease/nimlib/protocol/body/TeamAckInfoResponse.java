/*
 * Decodes one element followed by two string lists and combines them into a single TeamMsgAckInfo.
 * It also keeps the string under key 104 of that element as teamId.
 */
package com.netease.nimlib.protocol.body;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.netease.nimlib.protocol.response.PacketBody;
import com.netease.nimlib.protocol.response.PacketSpec;
import com.netease.nimlib.push.packet.model.PacketElement;
import com.netease.nimlib.push.packet.codec.PacketCodec;
import com.netease.nimlib.push.packet.codec.PacketReader;
import com.netease.nimlib.sdk.msg.model.TeamMsgAckInfo;

import java.util.List;

@PacketSpec(service = 8, tags = "30")
public class TeamAckInfoResponse extends PacketBody {

    private TeamMsgAckInfo ackInfo;
    private String teamId;

    @Override
    public PacketReader parseBody(PacketReader reader) throws Exception {
        AppMethodBeat.i(115033);
        PacketElement e = PacketCodec.readElement(reader);
        teamId = e.getString(104);
        // These two lists come from the stream after the element, not from element keys. Their
        // read order decides which becomes the third and which the fourth constructor argument.
        List<String> readIds = PacketCodec.readStrings(reader);
        List<String> unreadIds = PacketCodec.readStrings(reader);
        // The long under key 0 is turned into its decimal string, for example 42 into "42", and
        // key 102 supplies the second argument.
        ackInfo = new TeamMsgAckInfo(String.valueOf(e.getLong(0)),
                e.getString(102),
                readIds,
                unreadIds);
        AppMethodBeat.o(115033);
        return null;
    }

    public TeamMsgAckInfo getAckInfo() {
        return ackInfo;
    }

    public String getTeamId() {
        return teamId;
    }
}
