/*
 * Runs one TCP connection per tunnel on its own thread. connect opens the socket and publishes it
 * in the shared socket field, then keeps that same thread in read until the stream fails. send
 * encodes a packet through a Netty buffer and writes it under the object's lock. read failures,
 * send failures and setKeepAlive all end in close, which clears the socket field once and reports
 * INACTIVE.
 */
package com.velvatra.mercury.library.socket.netty

import app.socket.Socket2
import com.velvatra.mercury.library.socket.model.SocketStatus
import com.velvatra.platform.mercury.common.global.NextHeaderEnum
import io.netty.buffer.Unpooled
import protocol.message.Header
import protocol.message.Packet
import protocol.util.VarintUtil
import java.io.DataInputStream
import java.net.InetSocketAddress
import java.net.Socket

/**
 * The TCP connection of one tunnel. Writes packets in the layout of Packet.encodeTo, reads frames of
 * the same layout (a single 0 byte is the heartbeat reply) and reports to its Socket2 listeners.
 */
class Client(private val owner: Socket2) {

    enum class Result { SUCCESS, FAIL }

    @Volatile
    private var socket: Socket? = null

    /**
     * The completed callback and every listener run on the new thread, not on the caller's. On
     * success the order is: socket published, then completed(SUCCESS), then ACTIVE, then the read
     * loop.
     */
    fun connect(ip: String, port: Int, completed: (Result) -> Unit) {
        Thread({
            val s = Socket()
            try {
                s.connect(InetSocketAddress(ip, port), CONNECT_TIMEOUT)
            } catch (e: Exception) {
                owner.exceptionListener?.invoke("connect", e)
                completed(Result.FAIL)
                return@Thread
            }
            // The socket is set before completed(SUCCESS) runs, so a send made from that callback
            // finds it.
            socket = s
            completed(Result.SUCCESS)
            owner.statusListener?.invoke(SocketStatus.ACTIVE)
            read(s)
        }, "mercury-client").start()
    }

    /**
     * Without a connection the packet is dropped silently. The bytes are copied out and the buffer
     * released before writing, so a failed write leaves no buffer behind.
     */
    fun send(packet: Packet) {
        val s = socket ?: return
        val buf = Unpooled.buffer()
        packet.writeTo(buf)
        val bytes = ByteArray(buf.readableBytes())
        buf.readBytes(bytes)
        buf.release()
        try {
            // The lock keeps bytes from two threads' packets from interleaving on the stream. It
            // is the same lock close uses.
            synchronized(this) { s.getOutputStream().write(bytes) }
        } catch (e: Exception) {
            owner.exceptionListener?.invoke("send", e)
            // The socket captured at the start is closed, so a newer connection that replaced it
            // is left alone.
            close(s)
        }
    }

    /** Called when the tunnel disconnects: the connection is closed either way. */
    fun setKeepAlive(keepAlive: Boolean) {
        socket?.let { close(it) }
    }

    /**
     * The frame is a type byte, tag, flags, a big-endian 4-byte length, then length+1 bytes: the
     * first header type, the headers, then the payload. For example, length 2 with rest [0, 0x41,
     * 0x42] gives no headers and a 2-byte payload.
     */
    private fun read(s: Socket) {
        try {
            val input = DataInputStream(s.getInputStream())
            while (true) {
                // At end of stream this throws EOFException, which leaves the loop through the
                // catch and closes the socket.
                val type = input.readUnsignedByte()
                if (type == 0) {
                    owner.connectedListener?.invoke()
                    continue
                }
                val packet = Packet()
                packet.type = type
                packet.tag = input.readUnsignedByte()
                packet.flags = input.readUnsignedByte()
                val length = input.readInt()
                packet.length = length
                val rest = ByteArray(length + 1)
                input.readFully(rest)
                val frame = Unpooled.wrappedBuffer(rest)
                val headers = ArrayList<Header>()
                var headerType = frame.readUnsignedByte().toInt()
                // Each header is preceded by its own type, and its first byte names the type of
                // the next one. A type of 0 ends the chain.
                while (headerType != NextHeaderEnum.EMPTY.type) {
                    val next = frame.readUnsignedByte().toInt()
                    val data = ByteArray(VarintUtil.readVarint(frame))
                    frame.readBytes(data)
                    headers.add(Header(headerType.toByte(), data))
                    headerType = next
                }
                val payload = ByteArray(frame.readableBytes())
                frame.readBytes(payload)
                packet.headers = headers
                packet.payload = payload
                owner.messageListener?.invoke(packet)
            }
        } catch (e: Exception) {
            owner.exceptionListener?.invoke("read", e)
        }
        // Reached after any read error, so a lost connection always reports INACTIVE through
        // close.
        close(s)
    }

    /**
     * Only the caller whose socket is still current clears it, closes it and reports INACTIVE. A
     * repeat or stale close returns at once.
     */
    private fun close(s: Socket) {
        synchronized(this) {
            if (socket !== s) return
            socket = null
        }
        try {
            s.close()
        } catch (e: Exception) {
        }
        owner.statusListener?.invoke(SocketStatus.INACTIVE)
    }

    companion object {
        private const val CONNECT_TIMEOUT = 10_000
    }
}
