/*
 * Netty outbound handler that turns each Packet into bytes by letting the packet serialize itself
 * into the output buffer.
 */
package protocol.codec;

import com.bx.soraka.trace.core.AppMethodBeat;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;

import protocol.message.Packet;

public class PacketEncoder extends MessageToByteEncoder {

    @Override
    protected void encode(ChannelHandlerContext ctx, Object msg, ByteBuf out) throws Exception {
        AppMethodBeat.i(61101);
        // A message that is not a Packet fails here with ClassCastException.
        encodeMessage(ctx, (Packet) msg, out);
        AppMethodBeat.o(61101);
    }

    protected void encodeMessage(ChannelHandlerContext ctx, Packet msg, ByteBuf out) throws Exception {
        AppMethodBeat.i(61096);
        msg.writeTo(out);
        AppMethodBeat.o(61096);
    }
}
