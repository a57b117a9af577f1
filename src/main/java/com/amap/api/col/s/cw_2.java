/*
 * Request that carries a body and header map given by the caller to a fixed HTTPS address. It is
 * marked SINGLE, so cx_2 picks NEVER_GRADE and the request's own timeout for it on the first try.
 */
package com.amap.api.col.s;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.Map;

/**
 * 设备信息请求参数类
 */
public final class cw_2 extends dd_2 {
	private Map<String, String> b;
	private byte[] a;

	public cw_2(byte[] body, Map<String, String> headers) {
		AppMethodBeat.i(24890);
		this.a = body;
		this.b = headers;
		this.a(dd_2.a_2.SINGLE);
		this.a(dd_2.c_2.HTTPS);
		AppMethodBeat.o(24890);
	}

	@Override
	public final Map<String, String> e() {
		return this.b;
	}

	@Override
	public final byte[] g() {
		return this.a;
	}

	@Override
	public final Map<String, String> f() {
		return null;
	}

	@Override
	public final String h() {
		return "https://adiu.amap.com/ws/device/adius";
	}
}
