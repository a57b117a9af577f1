/*
 * Turns outgoing requests into bytes for the transport. Each supported message gives its header
 * and body size to an envelope, and the shared channel packs that envelope into the buffer
 * returned. Because the encoder is typed on Object, type checks choose the branch at run time.
 */
package com.netease.nimlib.push.net.codec;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.netease.nimlib.protocol.request.PacketRequest;
import com.netease.nimlib.protocol.request.PacketRequest.PacketEnvelope;
import com.netease.nimlib.ipc.request.IpcRequest;
import com.netease.nimlib.net.transport.codec.CodecException;
import com.netease.nimlib.net.transport.codec.MessageEncoder;
import com.netease.nimlib.push.net.RequestChannel;

import java.nio.ByteBuffer;

/**
 * 请求编码器，用于对{@link PacketRequest}和{@link IpcRequest}进行编码
 */
public class RequestEncoder extends MessageEncoder<Object> {

    RequestChannel channel;

    public RequestEncoder(RequestChannel channel) {
        super(Object.class);
        this.channel = channel;
    }

    @Override
    protected ByteBuffer encode(Object message) throws Exception {
        AppMethodBeat.i(130172);
        if (message instanceof PacketRequest) {
            PacketRequest request = (PacketRequest) message;
            // Only the body's size goes into the envelope here. The buffer holds whatever the
            // channel packs for that header and size.
            ByteBuffer byteBuffer = channel.pack(new PacketEnvelope(request.getHeader(), request.getBody().size())).getBuffer();
            AppMethodBeat.o(130172);
            return byteBuffer;
        } else if (message instanceof IpcRequest) {
            IpcRequest ipcRequest = (IpcRequest) message;
            ByteBuffer byteBuffer = channel.pack(new PacketEnvelope(ipcRequest.getHeader(), ipcRequest.getBodySize())).getBuffer();
            AppMethodBeat.o(130172);
            return byteBuffer;
        }
        // Any other type ends encoding with a CodecException naming its class. A null message
        // fails earlier, on getClass, with a NullPointerException.
        CodecException exp = new CodecException("unsupport request type: " + message.getClass().getName());
        AppMethodBeat.o(130172);
        throw exp;
    }
}
