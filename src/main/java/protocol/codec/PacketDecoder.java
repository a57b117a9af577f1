/*
 * Splits an inbound Netty byte stream into Packet objects. A zero byte at the read position is a
 * heartbeat and is consumed on its own. Anything else goes through the inherited length-field
 * framing. The resulting frame is checked for a minimum size and the 0xf5 (245) flag before
 * decodeMessage parses it. decodeMessage reads the seven-byte meta block, walks a chain of headers
 * where each header names the type of the next, and reads the remaining bytes as payload,
 * inflating it with zlib when a COMPRESS header appeared. Every failure surfaces as
 * AccessMessageDecodeException.
 */
package protocol.codec;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.platform.mercury.common.exception.AccessMessageDecodeException;
import com.velvatra.platform.mercury.common.global.NextHeaderEnum;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;

import java.util.ArrayList;
import java.util.List;

import protocol.message.Header;
import protocol.message.Packet;
import protocol.util.ByteBufs;
import protocol.util.VarintUtil;
import protocol.util.ZlibUtil;

public class PacketDecoder extends LengthFieldBasedFrameDecoder {

    public PacketDecoder(int maxFrameLength, int lengthFieldOffset, int lengthFieldLength, int lengthAdjustment, int initialBytesToStrip, boolean failFast) {
        super(maxFrameLength, lengthFieldOffset, lengthFieldLength, lengthAdjustment, initialBytesToStrip, failFast);
    }

    public PacketDecoder() {
        // Frames start with three single-byte fields (type, tag, flags), then a 4-byte length at
        // offset 3. The adjustment of 1 adds the first header-type byte, which follows the length
        // but is not counted in it. So a length of 20 gives a frame of 3 + 4 + 20 + 1 = 28 bytes,
        // and frames are capped at 2048.
        super(2048, 3, 4, 1, 0, false);
    }

    @Override
    protected Object decode(ChannelHandlerContext ctx, ByteBuf in) throws Exception {
        AppMethodBeat.i(61143);
        // Checked before framing, so a heartbeat is one byte with no length field;
        // readUnsignedByte consumes it and the returned packet has type 0.
        if (in.getByte(in.readerIndex()) == 0) {
            // heart beat
            Packet packet = new Packet();
            packet.setType(in.readUnsignedByte());
            // 心跳包，直接返回
            AppMethodBeat.o(61143);
            return packet;
        }
        ByteBuf frame = null;
        try {
            // Null means the buffer does not yet hold a whole frame; Netty calls decode again once
            // more bytes arrive.
            frame = (ByteBuf) super.decode(ctx, in);
            if (frame == null) {
                return null;
            }

            // Eight is the smallest legal frame: seven meta bytes plus the first header-type byte.
            if (frame.readableBytes() < 8) {
                AppMethodBeat.o(61143);
                throw new AccessMessageDecodeException("current ByteBuf length less than meta, len=" + (frame.readableBytes()));
            }

            if (ByteBufs.toUnsigned(frame.getByte(frame.readerIndex())) == 245) {
                return decodeMessage(frame);
            }
            AppMethodBeat.o(61143);
            throw new AccessMessageDecodeException("unknown flag, flag=" + ByteBufs.toUnsigned(frame.getByte(frame.readerIndex())));
        }
        finally {
            if (frame != null) {
                // decodeMessage copies everything it keeps into new arrays, so releasing the frame
                // here leaves the returned Packet intact; the finally also releases it when
                // decoding throws.
                frame.release();
            }
            AppMethodBeat.o(61143);
        }
    }

    public static Packet decodeMessage(ByteBuf frame) throws AccessMessageDecodeException {
        AppMethodBeat.i(61181);
        try {
            short curHeaderType;
            Packet packet  = new Packet();
            packet.setType(frame.readUnsignedByte());
            packet.setTag(frame.readUnsignedByte());
            packet.setFlags(frame.readUnsignedByte());
            int playLoadLen = frame.readInt();
            packet.setLength(playLoadLen);
            // The length field counts the encoded headers plus payload, and the one extra byte is
            // the leading header type read next; a mismatch means the frame and its declared
            // length disagree.
            if (frame.readableBytes() != playLoadLen + 1) {
                AppMethodBeat.o(61181);
                throw new AccessMessageDecodeException("given protocol playLoad len is wrong, givenLen=" + playLoadLen + ", current ByteBuf length=" +
                        (frame.readableBytes() - 1));
            }
            boolean needInflate = false;
            List<Header> headers = new ArrayList<>();
            // extract headers
            curHeaderType = frame.readUnsignedByte();
            // Each header begins with the type of the header after it, so the loop carries the
            // current type and stops when EMPTY is named; a frame with no headers has EMPTY as its
            // first type byte.
            while (curHeaderType != NextHeaderEnum.EMPTY.getType()) {
                // 下一个header
                short nextHeader = frame.readUnsignedByte();
                int headerLen = VarintUtil.readVarint(frame);
                // The dump attached to the exception is the whole frame from index 0, taken
                // without moving the reader index.
                if (frame.readableBytes() < headerLen) {
                    AppMethodBeat.o(61181);
                    throw new AccessMessageDecodeException("given header len is wrong" + ", curHeaderType=" + curHeaderType + ", headerLength=" + headerLen + ", current ByteBuf length=" +
                            (frame.readableBytes()), ByteBufs.readAllBytes(frame));
                }
                Header header = new Header((byte) curHeaderType, ByteBufs.readBytes(frame, headerLen));
                // A COMPRESS header anywhere in the chain marks the whole payload as zlib data.
                if (curHeaderType == NextHeaderEnum.COMPRESS.getType()) {
                    needInflate = true;
                }
                headers.add(header);
                // What remains of the length after subtracting every header's encoded size is the
                // payload size; for a length of 20 and headers totalling 8, the last 12 bytes are
                // payload.
                playLoadLen -= header.getEncodedSize();
                curHeaderType = nextHeader;
            }
            packet.setHeaders(headers);

            byte[] playLoad = ByteBufs.readBytes(frame, playLoadLen);
            packet.setPayload(needInflate ? ZlibUtil.inflate(playLoad) : playLoad);

            AppMethodBeat.o(61181);
            return packet;
        } catch (Exception e) {
            if (e instanceof AccessMessageDecodeException) {
                AppMethodBeat.o(61181);
                throw (AccessMessageDecodeException) e;
            }
            AppMethodBeat.o(61181);
            throw new AccessMessageDecodeException("msg decoder failed!", e);
        }
    }
}
