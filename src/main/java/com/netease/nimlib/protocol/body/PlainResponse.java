/*
 * Registers tag 2 with no fields of its own; decoding is inherited from AckPacketBody.
 */
package com.netease.nimlib.protocol.body;

import com.netease.nimlib.protocol.response.PacketSpec;
import com.netease.nimlib.d.e.i.AckPacketBody;

@PacketSpec(service = 8, tags = "2")
public class PlainResponse extends AckPacketBody {
}
