/*
 * Registers tag 4 with no fields of its own; all decoding comes from IdentifiedPacketBody.
 */
package com.netease.nimlib.protocol.body;

import com.netease.nimlib.protocol.response.PacketSpec;
import com.netease.nimlib.protocol.response.general.IdentifiedPacketBody;

@PacketSpec(service = 8, tags = "4")
public class EmptyBodyResponse extends IdentifiedPacketBody {
}
