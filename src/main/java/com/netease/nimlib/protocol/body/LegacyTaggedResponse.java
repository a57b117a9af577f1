/*
 * Registers the tag strings "3#1" and "102#1" with no fields of its own; decoding comes from
 * TaggedPacketBody.
 */
package com.netease.nimlib.protocol.body;

import com.netease.nimlib.protocol.response.PacketSpec;
import com.netease.nimlib.d.e.i.TaggedPacketBody;

@PacketSpec(service = 8, tags = {"3#1", "102#1"})
public class LegacyTaggedResponse extends TaggedPacketBody {
}
