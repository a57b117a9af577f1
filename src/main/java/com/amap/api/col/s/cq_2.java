/*
 * Base of a chain of byte transforms, where each step may hold an inner step passed to its
 * constructor. For example, new cp_2(new cr_2()).b(x) first computes cr_2's a(x) and then hands
 * that result to cp_2's a.
 */
package com.amap.api.col.s;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public abstract class cq_2 {
	/**
	 * Inner step, null for the innermost one; in that case b hands the input straight to this
	 * step's a.
	 */
	cq_2 a;

	cq_2() {
	}

	cq_2(cq_2 inner) {
		this.a = inner;
	}

	// The wrapped transform is applied first, then this one.
	public final byte[] b(byte[] data) throws CertificateException, NoSuchAlgorithmException, IOException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, InvalidKeyException, InvalidKeySpecException {
		byte[] result = this.a(this.a != null ? this.a.b(data) : data);
		return result;
	}

	protected abstract byte[] a(byte[] data) throws CertificateException, NoSuchAlgorithmException, IOException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, InvalidKeyException, InvalidKeySpecException;
}
