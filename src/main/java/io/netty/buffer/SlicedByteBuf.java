/*
 * Slice view over a parent ByteBuf: reads and writes use indexes relative to the slice start and
 * reach the parent's bytes, so the two share content. Index translation and bounds checks live in
 * the superclass. Apart from the length accessors, each override only brackets the super call with
 * AppMethodBeat.i and AppMethodBeat.o using a fixed per-method id, storing the result in a local
 * so o runs before the return. If a super call throws, o is skipped, since no finally block is
 * used.
 */
package io.netty.buffer;

import com.bx.soraka.trace.core.AppMethodBeat;

import io.netty.util.ByteProcessor;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.nio.channels.GatheringByteChannel;
import java.nio.channels.ScatteringByteChannel;
import java.nio.charset.Charset;

@Deprecated
public class SlicedByteBuf extends AbstractUnpooledSlicedByteBuf {
    
    /**
     * Has no initializer: field initializers run after the superclass constructor, so one here
     * would overwrite any value stored through initLength during that constructor.
     */
    private int length;
    
    public SlicedByteBuf(ByteBuf buffer, int index, int length) {
        super(buffer, index, length);
    }
    
    @Override
    final void initLength(int length) {
        this.length = length;
    }
    
    @Override
    final int length() {
        return length;
    }
    
    /**
     * Equals the slice length recorded by initLength, not the parent's capacity.
     */
    @Override
    public int capacity() {
        return length;
    }
    
    /**
     * The allocator comes from the parent buffer.
     */
    @Override
    public ByteBufAllocator alloc() {
        AppMethodBeat.i(139239);
        ByteBufAllocator alloc = super.alloc();
        AppMethodBeat.o(139239);
        return alloc;
    }
    
    @Override
    public byte[] array() {
        AppMethodBeat.i(139234);
        byte[] array = super.array();
        AppMethodBeat.o(139234);
        return array;
    }
    
    /**
     * Offset into the backing array, shifted by the slice start: with a parent array offset of 0
     * and a slice at index 10, this returns 10.
     */
    @Override
    public int arrayOffset() {
        AppMethodBeat.i(139233);
        int arrayOffset = super.arrayOffset();
        AppMethodBeat.o(139233);
        return arrayOffset;
    }
    
    @Override
    public ByteBuf capacity(int newCapacity) {
        AppMethodBeat.i(139236);
        ByteBuf capacity = super.capacity(newCapacity);
        AppMethodBeat.o(139236);
        return capacity;
    }
    
    /**
     * index is relative to the slice; the returned buffer holds its own copy, so later writes to
     * either side do not show in the other.
     */
    @Override
    public ByteBuf copy(int index, int length) {
        AppMethodBeat.i(139220);
        ByteBuf copy = super.copy(index, length);
        AppMethodBeat.o(139220);
        return copy;
    }
    
    /**
     * The duplicate shares the same bytes; only its reader and writer indexes are independent.
     */
    @Override
    public ByteBuf duplicate() {
        AppMethodBeat.i(139221);
        ByteBuf duplicate = super.duplicate();
        AppMethodBeat.o(139221);
        return duplicate;
    }
    
    /**
     * The parent scans from the translated index and the hit is shifted back: for a slice at
     * parent index 10, a match at parent index 13 returns 3, and -1 means the processor went
     * through the whole range without stopping.
     */
    @Override
    public int forEachByte(int index, int length, ByteProcessor byteProcessor) {
        AppMethodBeat.i(139193);
        int forEachByte = super.forEachByte(index, length, byteProcessor);
        AppMethodBeat.o(139193);
        return forEachByte;
    }
    
    /**
     * Same translation as forEachByte, but scanning from the last byte of the range back toward
     * index.
     */
    @Override
    public int forEachByteDesc(int index, int length, ByteProcessor byteProcessor) {
        AppMethodBeat.i(139192);
        int forEachByteDesc = super.forEachByteDesc(index, length, byteProcessor);
        AppMethodBeat.o(139192);
        return forEachByteDesc;
    }
    
    @Override
    public byte getByte(int index) {
        AppMethodBeat.i(139230);
        byte b = super.getByte(index);
        AppMethodBeat.o(139230);
        return b;
    }
    
    /**
     * Returns the number of bytes written to the channel; the channel's own position is not
     * changed.
     */
    @Override
    public int getBytes(int index, FileChannel fileChannel, long position, int length) throws IOException {
        AppMethodBeat.i(139200);
        int bytes = super.getBytes(index, fileChannel, position, length);
        AppMethodBeat.o(139200);
        return bytes;
    }
    
    @Override
    public int getBytes(int index, GatheringByteChannel gatheringByteChannel, int length) throws IOException {
        AppMethodBeat.i(139201);
        int bytes = super.getBytes(index, gatheringByteChannel, length);
        AppMethodBeat.o(139201);
        return bytes;
    }
    
    /**
     * Absolute transfer: neither this slice's nor dst's reader and writer indexes change.
     */
    @Override
    public ByteBuf getBytes(int index, ByteBuf dst, int dstIndex, int length) {
        AppMethodBeat.i(139218);
        ByteBuf bytes = super.getBytes(index, dst, dstIndex, length);
        AppMethodBeat.o(139218);
        return bytes;
    }
    
    @Override
    public ByteBuf getBytes(int index, OutputStream outputStream, int length) throws IOException {
        AppMethodBeat.i(139202);
        ByteBuf bytes = super.getBytes(index, outputStream, length);
        AppMethodBeat.o(139202);
        return bytes;
    }
    
    /**
     * Copies until byteBuffer reaches its limit, advancing its position.
     */
    @Override
    public ByteBuf getBytes(int index, ByteBuffer byteBuffer) {
        AppMethodBeat.i(139216);
        ByteBuf bytes = super.getBytes(index, byteBuffer);
        AppMethodBeat.o(139216);
        return bytes;
    }
    
    @Override
    public ByteBuf getBytes(int index, byte[] dst, int dstIndex, int length) {
        AppMethodBeat.i(139217);
        ByteBuf bytes = super.getBytes(index, dst, dstIndex, length);
        AppMethodBeat.o(139217);
        return bytes;
    }
    
    @Override
    public CharSequence getCharSequence(int index, int length, Charset charset) {
        AppMethodBeat.i(139214);
        CharSequence charSequence = super.getCharSequence(index, length, charset);
        AppMethodBeat.o(139214);
        return charSequence;
    }
    
    /**
     * Big-endian: bytes 00 00 01 02 give 258, while getIntLE reads the same bytes as 33619968.
     */
    @Override
    public int getInt(int index) {
        AppMethodBeat.i(139225);
        int value = super.getInt(index);
        AppMethodBeat.o(139225);
        return value;
    }
    
    @Override
    public int getIntLE(int index) {
        AppMethodBeat.i(139224);
        int intLE = super.getIntLE(index);
        AppMethodBeat.o(139224);
        return intLE;
    }
    
    /**
     * Reads eight bytes big-endian; getLongLE reads them with the least significant byte first.
     */
    @Override
    public long getLong(int index) {
        AppMethodBeat.i(139223);
        long value = super.getLong(index);
        AppMethodBeat.o(139223);
        return value;
    }
    
    @Override
    public long getLongLE(int index) {
        AppMethodBeat.i(139222);
        long longLE = super.getLongLE(index);
        AppMethodBeat.o(139222);
        return longLE;
    }
    
    /**
     * Signed 16-bit read: bytes FF FE give -2 big-endian, and -257 through getShortLE.
     */
    @Override
    public short getShort(int index) {
        AppMethodBeat.i(139229);
        short s = super.getShort(index);
        AppMethodBeat.o(139229);
        return s;
    }
    
    @Override
    public short getShortLE(int index) {
        AppMethodBeat.i(139228);
        short shortLE = super.getShortLE(index);
        AppMethodBeat.o(139228);
        return shortLE;
    }
    
    /**
     * Three bytes as an unsigned value from 0 to 16777215: bytes 01 02 03 give 66051, or 197121
     * through getUnsignedMediumLE.
     */
    @Override
    public int getUnsignedMedium(int index) {
        AppMethodBeat.i(139227);
        int unsignedMedium = super.getUnsignedMedium(index);
        AppMethodBeat.o(139227);
        return unsignedMedium;
    }
    
    @Override
    public int getUnsignedMediumLE(int index) {
        AppMethodBeat.i(139226);
        int unsignedMediumLE = super.getUnsignedMediumLE(index);
        AppMethodBeat.o(139226);
        return unsignedMediumLE;
    }
    
    @Override
    public boolean hasArray() {
        AppMethodBeat.i(139235);
        boolean hasArray = super.hasArray();
        AppMethodBeat.o(139235);
        return hasArray;
    }
    
    @Override
    public boolean hasMemoryAddress() {
        AppMethodBeat.i(139232);
        boolean hasMemoryAddress = super.hasMemoryAddress();
        AppMethodBeat.o(139232);
        return hasMemoryAddress;
    }
    
    @Override
    public boolean isDirect() {
        AppMethodBeat.i(139237);
        boolean isDirect = super.isDirect();
        AppMethodBeat.o(139237);
        return isDirect;
    }
    
    /**
     * Parent's address plus the slice start; call only when hasMemoryAddress returns true.
     */
    @Override
    public long memoryAddress() {
        AppMethodBeat.i(139231);
        long memoryAddress = super.memoryAddress();
        AppMethodBeat.o(139231);
        return memoryAddress;
    }
    
    /**
     * The returned NIO buffer shares content with this slice.
     */
    @Override
    public ByteBuffer nioBuffer(int index, int length) {
        AppMethodBeat.i(139195);
        ByteBuffer nioBuffer = super.nioBuffer(index, length);
        AppMethodBeat.o(139195);
        return nioBuffer;
    }
    
    /**
     * A result of -1 means there is no underlying NIO buffer.
     */
    @Override
    public int nioBufferCount() {
        AppMethodBeat.i(139196);
        int nioBufferCount = super.nioBufferCount();
        AppMethodBeat.o(139196);
        return nioBufferCount;
    }
    
    @Override
    public ByteBuffer[] nioBuffers(int index, int length) {
        AppMethodBeat.i(139194);
        ByteBuffer[] nioBuffers = super.nioBuffers(index, length);
        AppMethodBeat.o(139194);
        return nioBuffers;
    }
    
    /**
     * Part of the deprecated ByteBuf order API; the LE accessors cover little-endian access
     * instead.
     */
    @Override
    @Deprecated
    public ByteOrder order() {
        AppMethodBeat.i(139238);
        ByteOrder order = super.order();
        AppMethodBeat.o(139238);
        return order;
    }
    
    /**
     * Only the low 8 bits of value are stored, so 0x1FF writes FF.
     */
    @Override
    public ByteBuf setByte(int index, int value) {
        AppMethodBeat.i(139215);
        ByteBuf result = super.setByte(index, value);
        AppMethodBeat.o(139215);
        return result;
    }
    
    /**
     * Returns the number of bytes read from the stream, or -1 when the stream has no more data.
     */
    @Override
    public int setBytes(int index, InputStream inputStream, int length) throws IOException {
        AppMethodBeat.i(139199);
        int bytes = super.setBytes(index, inputStream, length);
        AppMethodBeat.o(139199);
        return bytes;
    }
    
    /**
     * Reads from the channel at position without changing the channel's own position.
     */
    @Override
    public int setBytes(int index, FileChannel fileChannel, long position, int length) throws IOException {
        AppMethodBeat.i(139197);
        int bytes = super.setBytes(index, fileChannel, position, length);
        AppMethodBeat.o(139197);
        return bytes;
    }
    
    @Override
    public int setBytes(int index, ScatteringByteChannel scatteringByteChannel, int length) throws IOException {
        AppMethodBeat.i(139198);
        int bytes = super.setBytes(index, scatteringByteChannel, length);
        AppMethodBeat.o(139198);
        return bytes;
    }
    
    /**
     * Absolute transfer; src's reader and writer indexes are left unchanged.
     */
    @Override
    public ByteBuf setBytes(int index, ByteBuf src, int srcIndex, int length) {
        AppMethodBeat.i(139204);
        ByteBuf bytes = super.setBytes(index, src, srcIndex, length);
        AppMethodBeat.o(139204);
        return bytes;
    }
    
    /**
     * Copies all remaining bytes of byteBuffer, advancing its position.
     */
    @Override
    public ByteBuf setBytes(int index, ByteBuffer byteBuffer) {
        AppMethodBeat.i(139203);
        ByteBuf bytes = super.setBytes(index, byteBuffer);
        AppMethodBeat.o(139203);
        return bytes;
    }
    
    @Override
    public ByteBuf setBytes(int index, byte[] src, int srcIndex, int length) {
        AppMethodBeat.i(139205);
        ByteBuf bytes = super.setBytes(index, src, srcIndex, length);
        AppMethodBeat.o(139205);
        return bytes;
    }
    
    /**
     * Writes big-endian: 258 is stored as 00 00 01 02, while setIntLE stores 02 01 00 00.
     */
    @Override
    public ByteBuf setInt(int index, int value) {
        AppMethodBeat.i(139209);
        ByteBuf result = super.setInt(index, value);
        AppMethodBeat.o(139209);
        return result;
    }
    
    @Override
    public ByteBuf setIntLE(int index, int value) {
        AppMethodBeat.i(139208);
        ByteBuf intLE = super.setIntLE(index, value);
        AppMethodBeat.o(139208);
        return intLE;
    }
    
    @Override
    public ByteBuf setLong(int index, long value) {
        AppMethodBeat.i(139207);
        ByteBuf result = super.setLong(index, value);
        AppMethodBeat.o(139207);
        return result;
    }
    
    @Override
    public ByteBuf setLongLE(int index, long value) {
        AppMethodBeat.i(139206);
        ByteBuf longLE = super.setLongLE(index, value);
        AppMethodBeat.o(139206);
        return longLE;
    }
    
    /**
     * Only the low 24 bits are stored: 0x01020304 writes 02 03 04, and setMediumLE writes 04 03
     * 02.
     */
    @Override
    public ByteBuf setMedium(int index, int value) {
        AppMethodBeat.i(139211);
        ByteBuf medium = super.setMedium(index, value);
        AppMethodBeat.o(139211);
        return medium;
    }
    
    @Override
    public ByteBuf setMediumLE(int index, int value) {
        AppMethodBeat.i(139210);
        ByteBuf mediumLE = super.setMediumLE(index, value);
        AppMethodBeat.o(139210);
        return mediumLE;
    }
    
    /**
     * The high 16 bits are ignored, so 0x12345 stores 23 45.
     */
    @Override
    public ByteBuf setShort(int index, int value) {
        AppMethodBeat.i(139213);
        ByteBuf result = super.setShort(index, value);
        AppMethodBeat.o(139213);
        return result;
    }
    
    @Override
    public ByteBuf setShortLE(int index, int value) {
        AppMethodBeat.i(139212);
        ByteBuf shortLE = super.setShortLE(index, value);
        AppMethodBeat.o(139212);
        return shortLE;
    }
    
    /**
     * The new slice is taken from the parent at the translated index, so slicing index 2 of a
     * slice at parent index 10 starts at parent index 12.
     */
    @Override
    public ByteBuf slice(int index, int length) {
        AppMethodBeat.i(139219);
        ByteBuf slice = super.slice(index, length);
        AppMethodBeat.o(139219);
        return slice;
    }
    
    /**
     * Returns the parent buffer this slice views.
     */
    @Override
    public ByteBuf unwrap() {
        AppMethodBeat.i(139240);
        ByteBuf unwrap = super.unwrap();
        AppMethodBeat.o(139240);
        return unwrap;
    }
}
