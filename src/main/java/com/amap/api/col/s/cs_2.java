/*
 * Chain step that applies bn_2.a to the bytes. Unlike cp_2 and cr_2, its transform declares the
 * checked cryptographic and IO exceptions, and cq_2.b passes them on to whoever runs the chain.
 */
package com.amap.api.col.s;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public final class cs_2 extends cq_2 {
	public cs_2() {
	}

	public cs_2(cq_2 inner) {
		super(inner);
	}

	@Override
	protected final byte[] a(byte[] data) throws CertificateException, NoSuchAlgorithmException, IOException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, InvalidKeyException, InvalidKeySpecException {
		AppMethodBeat.i(24340);
		byte[] result = bn_2.a(data);
		AppMethodBeat.o(24340);
		return result;
	}
}
