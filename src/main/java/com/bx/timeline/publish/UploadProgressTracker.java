/*
 * Turns per-file upload progress into one overall figure weighted by file size. setUris must run
 * first: it resets the cached state and records each URI's string and the size read by
 * UriSizeReader. computeProgress matches each UploadResult to its file by URI string. It returns
 * the last figure again for null, unmatched or repeated results.
 */
package com.bx.timeline.publish;

import android.net.Uri;
import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.fileupload.repository.model.UploadResult;

import java.util.ArrayList;
import java.util.List;

import app.device.info.CollectionUtils;

public class UploadProgressTracker {
	private double totalSize = 0;
	private final List<Long> sizes = new ArrayList<>();
	private final List<String> uriStrings = new ArrayList<>();
	private double uploadedBytes = 0;

	private double lastPercent = 0;
	private int lastIndex = -1;
	private float lastProgress = 0f;

	public UploadProgressTracker() {
		AppMethodBeat.i(15438);
		AppMethodBeat.o(15438);
	}

	public void setUris(List<Uri> uris) {
		AppMethodBeat.i(15453);
		sizes.clear();
		uriStrings.clear();
		totalSize = 0;
		uploadedBytes = 0;
		lastPercent = 0;
		lastIndex = -1;
		lastProgress = 0f;

		if (!CollectionUtils.isEmpty(uris)) {
			for (Uri uri : uris) {
				UriSizeReader reader = new UriSizeReader(uri);
				long size = reader.getSize();
				sizes.add(size);
				uriStrings.add(uri != null ? uri.toString() : null);
				totalSize += size;
			}
		}
		AppMethodBeat.o(15453);
	}

	private double sumSizesBefore(int index) {
		AppMethodBeat.i(15460);
		long sum = 0;
		for (int k = 0; k <= index - 1; k++) {
			sum += sizes.get(k);
		}
		double v = sum;
		AppMethodBeat.o(15460);
		return v;
	}

	public double computeProgress(UploadResult r) {
		AppMethodBeat.i(15479);
		if (r == null) {
			double ret = lastProgress;
			AppMethodBeat.o(15479);
			return ret;
		}

		double percent = r.percent;
		String key = r.uri2String;

		// With one file or none, or a result without a key, percent is returned unweighted.
		if (CollectionUtils.isEmpty(uriStrings) || uriStrings.size() == 1 || TextUtils.isEmpty(key)) {
			AppMethodBeat.o(15479);
			return percent;
		}

		// indexOf returns the first match, so duplicate URIs all count as the first one.
		int index = uriStrings.indexOf(key);
		if (index <= -1) {
			double ret = lastProgress;
			AppMethodBeat.o(15479);
			return ret;
		}
		if (lastPercent == percent && lastIndex == index) {
			double ret = lastProgress;
			AppMethodBeat.o(15479);
			return ret;
		}

		lastPercent = percent;
		lastIndex = index;

		// 已上传量：sum(0，index-1)+currentSize*currentPercent
		uploadedBytes = (long) (sizes.get(index) * percent) + sumSizesBefore(index);

		// 总百分比
		if (totalSize > 0) {
			// Example: with sizes 100 and 300 and a result for the second file at 0.5, this gives
			// 150 + 100 = 250 bytes, and 250 / 400 = 0.625. When totalSize is 0, the previous
			// figure is kept.
			lastProgress = (float) (uploadedBytes / totalSize);
		}
		double ret = lastProgress;
		AppMethodBeat.o(15479);
		return ret;
	}
}
