/*
 * Chain step whose transform hands the bytes to bu_2.d after any wrapped step has run.
 */
package com.amap.api.col.s;

import com.bx.soraka.trace.core.AppMethodBeat;

public final class cr_2 extends cq_2 {
	public cr_2() {
	}

	public cr_2(cq_2 inner) {
		super(inner);
	}

	@Override
	protected final byte[] a(byte[] data) {
		AppMethodBeat.i(24327);
		byte[] result = bu_2.d(data);
		AppMethodBeat.o(24327);
		return result;
	}
}
