/*
 * Finds the byte size behind a Uri once, at construction, and keeps it for getSize. URIs with the
 * file scheme are measured on disk. Every other scheme is queried through the ContentResolver,
 * using the stored file path first and the size column second. The size stays 0 whenever nothing
 * is found.
 */
package com.bx.timeline.publish;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.environment.EnvironmentService;

import java.io.File;

public class UriSizeReader {
	private long size;

	public long getSize() {
		return size;
	}

	public UriSizeReader(Uri uri) {
		AppMethodBeat.i(15206);
		readSize(uri);
		AppMethodBeat.o(15206);
	}

	public void setSize(long size) {
		this.size = size;
	}

	private void readSize(Uri uri) {
		AppMethodBeat.i(15209);
		if (uri == null) {
			AppMethodBeat.o(15209);
			return;
		}
		if ("file".equals(uri.getScheme())) {
			readFileSize(uri);
		} else {
			readContentSize(uri);
		}
		AppMethodBeat.o(15209);
	}

	private void readFileSize(Uri uri) {
		AppMethodBeat.i(15217);
		if (uri.getPath() != null) {
			File file = new File(uri.getPath());
			if (file.exists() && file.isFile()) {
				setSize(file.length());
			}
		}
		AppMethodBeat.o(15217);
	}

	private void readContentSize(Uri uri) {
		AppMethodBeat.i(15244);
		ContentResolver contentResolver = EnvironmentService.getInstance().getContext().getContentResolver();
		if (contentResolver == null) {
			AppMethodBeat.o(15244);
			return;
		}
		Cursor cursor = null;
		try {
			// A failed query is printed and then handled like a null cursor, leaving the size at
			// 0.
			cursor = contentResolver.query(uri, null, null, null, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (cursor == null) {
			AppMethodBeat.o(15244);
			return;
		}
		try {
			if (cursor.moveToFirst()) {
				// A path in the data column is measured on disk and returns at once; the finally
				// block still closes the cursor.
				int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
				if (index >= 0 && !cursor.isNull(index)) {
					String filePath = cursor.getString(index);
					if (filePath != null) {
						setSize(new File(filePath).length());
						return;
					}
				}

				// Without a usable path, the size column is read instead.
				index = cursor.getColumnIndex(MediaStore.MediaColumns.SIZE);
				if (!cursor.isNull(index)) {
					setSize(cursor.getLong(index));
				}
			}
		} finally {
			cursor.close();
			AppMethodBeat.o(15244);
		}
	}
}
