/*
 * Reads a count, then builds one TeamMsgAckInfo from each encoded element using the values under
 * keys 0, 102, 100 and 101. The results are kept in wire order.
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

@PacketSpec(service = 8, tags = "29")
public class TeamAckInfoListResponse extends PacketBody {

    private List<TeamMsgAckInfo> ackInfos;

    @Override
    public PacketReader parseBody(PacketReader reader) throws Exception {
        AppMethodBeat.i(115014);
        int size = reader.readInt();
        ackInfos = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            PacketElement e = PacketCodec.readElement(reader);
            // The long under key 0 is passed as its decimal string, so 9001 becomes "9001". Key
            // 102 gives a string and keys 100 and 101 give string lists, handed to the constructor
            // in that order.
            TeamMsgAckInfo ack = new TeamMsgAckInfo(String.valueOf(e.getLong(0)),
                    e.getString(102),
                    e.getStrings(100),
                    e.getStrings(101));
            ackInfos.add(ack);
        }
        AppMethodBeat.o(115014);
        return null;
    }

    public List<TeamMsgAckInfo> getAckInfos() {
        return ackInfos;
    }
}
