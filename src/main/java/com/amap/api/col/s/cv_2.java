/*
 * Reads US-ASCII lines from a stream through an 8192-byte buffer, where e is the next unread index
 * and f the end of valid bytes, and b refills it. a returns the text before each newline, dropping
 * a carriage return just before it, and gathers lines that span refills in a byte stream. a and
 * close lock on the stream, and a null buffer marks the reader closed.
 */
package com.amap.api.col.s;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * 一个类似于java.io.BufferedReader的行读取器，包装{@code InputStream}，只支持US-ASCII编码。
 */
public final class cv_2 implements Closeable {
	public static final Charset a;
	private final Charset c;
	private final InputStream b;
	private byte[] d;
	private int e;
	private int f;

	static {
		AppMethodBeat.i(24882);
		a = Charset.forName("US-ASCII");
		AppMethodBeat.o(24882);
	}

	public cv_2(InputStream stream, Charset charset) {
		this(stream, charset, (byte) 0);
	}

	private cv_2(InputStream stream, Charset charset, byte unused) {
		AppMethodBeat.i(24852);
		if (stream != null && charset != null) {
			// Only a charset equal to US-ASCII is accepted, which keeps the byte-wise scan for 10
			// and 13 valid.
			if (!charset.equals(a)) {
				IllegalArgumentException error = new IllegalArgumentException("Unsupported encoding");
				AppMethodBeat.o(24852);
				throw error;
			} else {
				this.b = stream;
				this.c = charset;
				this.d = new byte[8192];
				AppMethodBeat.o(24852);
			}
		} else {
			NullPointerException error = new NullPointerException();
			AppMethodBeat.o(24852);
			throw error;
		}
	}

	@Override
	public final void close() throws IOException {
		AppMethodBeat.i(24857);
		try {
			synchronized (this.b) {
				// A second close does nothing, because the nulled buffer skips the stream close.
				if (this.d != null) {
					this.d = null;
					this.b.close();
				}
			}
		} finally {
			AppMethodBeat.o(24857);
		}

	}

	public final String a() throws IOException {
		AppMethodBeat.i(24875);
		try {
			synchronized (this.b) {
				if (this.d == null) {
					throw new IOException("LineReader is closed");
				} else {
					if (this.e >= this.f) {
						this.b();
					}

					int index;
					for (index = this.e; index != this.f; ++index) {
						if (this.d[index] == 10) {
							int lineEnd;
							// The carriage return is stripped here only when it precedes the
							// newline in the same buffer. For bytes a, b, 13, 10 with e at 0, the
							// newline is at 3, lineEnd is 2, the line is "ab" and e becomes 4.
							if (index != this.e) {
								lineEnd = index - 1;
								if (this.d[lineEnd] != 13) {
									lineEnd = index;
								}
							} else {
								lineEnd = index;
							}

							String line = new String(this.d, this.e, lineEnd - this.e, this.c.name());
							this.e = index + 1;
							return line;
						}
					}

					// 这个ByteArrayOutputStream去掉末尾的\r并将字节编码为字符串。
					ByteArrayOutputStream stream = new ByteArrayOutputStream(this.f - this.e + 80) {
						@Override
						public final String toString() {
							AppMethodBeat.i(24838);
							int length = this.count;
							if (length > 0 && this.buf[this.count - 1] == 13) {
								length = this.count - 1;
							}

							String text;
							try {
								text = new String(this.buf, 0, length, cv_2.this.c.name());
							} catch (UnsupportedEncodingException encodingError) {
								AssertionError error = new AssertionError(encodingError);
								AppMethodBeat.o(24838);
								throw error;
							}

							AppMethodBeat.o(24838);
							return text;
						}
					};

					while (true) {
						stream.write(this.d, this.e, this.f - this.e);
						// Marking the buffer empty before refilling means that, if b throws, a
						// later call refills instead of returning bytes already copied into
						// stream.
						this.f = -1;
						// At end of stream the EOFException leaves a, so a last line without a
						// newline is not returned and the bytes gathered so far are dropped.
						this.b();

						for (index = this.e; index != this.f; ++index) {
							if (this.d[index] == 10) {
								// A newline at the start of a fresh chunk adds nothing here, and
								// toString then removes a carriage return left at the end of the
								// previous chunk.
								if (index != this.e) {
									stream.write(this.d, this.e, index - this.e);
								}

								this.e = index + 1;
								String line = stream.toString();
								return line;
							}
						}
					}
				}
			}
		} finally {
			AppMethodBeat.o(24875);
		}
	}

	private void b() throws IOException {
		AppMethodBeat.i(24880);
		int read = this.b.read(this.d, 0, this.d.length);
		if (read == -1) {
			EOFException error = new EOFException();
			AppMethodBeat.o(24880);
			throw error;
		} else {
			this.e = 0;
			this.f = read;
			AppMethodBeat.o(24880);
		}
	}
}
