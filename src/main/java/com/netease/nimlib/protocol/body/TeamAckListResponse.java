/*
 * Reads a count, then builds a TeamMsgAckInfo from each encoded element. It follows the same
 * layout as the tag-29 list but adds the string under key 103 as a fifth argument.
 */
package com.netease.nimlib.protocol.body;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.netease.nimlib.protocol.response.PacketBody;
import com.netease.nimlib.protocol.response.PacketSpec;
import com.netease.nimlib.push.packet.model.PacketElement;
import com.netease.nimlib.push.packet.codec.PacketCodec;
import com.netease.nimlib.push.packet.codec.PacketReader;
import com.netease.nimlib.sdk.msg.model.TeamMsgAckInfo;

import java.util.ArrayList;
import java.util.List;

@PacketSpec(service = 8, tags = "31")
public class TeamAckListResponse extends PacketBody {

    private List<TeamMsgAckInfo> ackInfos;

    @Override
    public PacketReader parseBody(PacketReader reader) throws Exception {
        AppMethodBeat.i(115061);
        int size = reader.readInt();
        ackInfos = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            PacketElement e = PacketCodec.readElement(reader);
            // The long under key 0 becomes its decimal string, for example 7 into "7". Keys 102
            // and 103 supply strings and keys 100 and 101 supply string lists, passed in the order
            // 0, 102, 100, 101, 103.
            TeamMsgAckInfo ack = new TeamMsgAckInfo(String.valueOf(e.getLong(0)),
                    e.getString(102),
                    e.getStrings(100),
                    e.getStrings(101),
                    e.getString(103));
            ackInfos.add(ack);
        }
        AppMethodBeat.o(115061);
        return null;
    }

    public List<TeamMsgAckInfo> getAckInfos() {
        return ackInfos;
    }
}
