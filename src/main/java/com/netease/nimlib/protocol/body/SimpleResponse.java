/*
 * Registers tag 23 with no fields of its own; decoding is inherited from ExtendedPacketBody.
 */
package com.netease.nimlib.protocol.body;

import com.netease.nimlib.protocol.response.PacketSpec;
import com.netease.nimlib.d.e.i.ExtendedPacketBody;

@PacketSpec(service = 8, tags = "23")
public class SimpleResponse extends ExtendedPacketBody {
}
