/*
 * Encrypts bytes with a key by padding the data to whole four-byte words and packing data and key
 * into ints with the private a. The words are then mixed in place for several rounds and unpacked
 * to bytes of the padded length.
 */
package com.amap.api.col.s;

import com.bx.soraka.trace.core.AppMethodBeat;

public final class ct_2 {
	private static int a = 4;

	// XXTEA encryption of the padded input, words packed little-endian
	public static byte[] a(byte[] data, byte[] key) {
		AppMethodBeat.i(24390);
		if (data.length == 0) {
			AppMethodBeat.o(24390);
			return data;
		}

		// pad up to the next multiple of the block size; a full block is added when already aligned
		int length = data.length;
		int blockSize = ct_2.a;
		// Example: 5 bytes give padValue 3 and paddedLength 8, so bytes 5 to 7 are set to 3; 8
		// bytes give padValue 4 and paddedLength 12.
		int padValue = blockSize - length % blockSize;
		int paddedLength = (length / blockSize + 1) * blockSize;
		byte[] padded = new byte[paddedLength];
		System.arraycopy(data, 0, padded, 0, data.length);
		for (; length < paddedLength; length++) {
			padded[length] = (byte) padValue;
		}

		int[] values = a(padded);
		int[] keyWords = a(key);
		int n = values.length - 1;
		// A single padded word (inputs of 1 to 3 bytes) makes n 0, so no rounds run and the padded
		// bytes come back as they are.
		if (n > 0) {
			// A short key is zero-filled to four words; key words past the fourth are never read
			// because the index is masked with & 3.
			if (keyWords.length < 4) {
				int[] fullKey = new int[4];
				System.arraycopy(keyWords, 0, fullKey, 0, keyWords.length);
				keyWords = fullKey;
			}

			int z = values[n];
			// Example: three data words give n = 2 and 6 + 52 / 3 = 23 rounds.
			int rounds = 6 + 52 / (n + 1);
			int sum = 0;

			while (rounds-- > 0) {
				sum -= 1640531527;
				int e = sum >>> 2 & 3;

				int p;
				for (p = 0; p < n; p++) {
					int y = values[p + 1];
					z = ((z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4) ^ (y ^ sum) + (z ^ keyWords[p & 3 ^ e])) + values[p];
					values[p] = z;
				}

				int y = values[0];
				z = ((z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4) ^ (y ^ sum) + (z ^ keyWords[e ^ p & 3])) + values[n];
				values[n] = z;
			}
		}

		byte[] result = new byte[values.length << 2];

		for (int i = 0; i < result.length; ++i) {
			result[i] = (byte) (values[i >>> 2] >>> ((i & 3) << 3) & 255);
		}

		AppMethodBeat.o(24390);
		return result;
	}

	/**
	 * Packs bytes little-endian, so bytes 1, 2, 3, 4 become 0x04030201; trailing bytes that do not
	 * fill a whole word are ignored.
	 */
	private static int[] a(byte[] data) {
		int[] words = new int[data.length >>> 2];

		int i = 0;

		for (int length = words.length << 2; i < length; ++i) {
			words[i >>> 2] = words[i >>> 2] | (data[i] & 255) << ((i & 3) << 3);
		}

		return words;
	}
}
