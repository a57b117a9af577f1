/*
 * Chain step whose transform runs bn_2.c on the bytes and then bu_2.a on that result.
 */
package com.amap.api.col.s;

import com.bx.soraka.trace.core.AppMethodBeat;

public final class cp_2 extends cq_2 {
	cp_2() {
	}

	public cp_2(cq_2 inner) {
		super(inner);
	}

	@Override
	protected final byte[] a(byte[] data) {
		AppMethodBeat.i(24280);
		byte[] result = bu_2.a(bn_2.c(data));
		AppMethodBeat.o(24280);
		return result;
	}
}
