// Plain stand-in for Android's media provider (authority "media"; the host's own has no "scan_file"): only what the
// camera path calls. MediaStore.scanFile asks "scan_file" for a content address of a file; opening it opens the file.
package host.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * Maps each scanned path to a content address ending in its list index, reused on repeat scans;
 * opening the address opens that file.
 */
public class MediaStoreStandIn extends ContentProvider {
	private final List<File> files = new ArrayList<File>();

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public synchronized Bundle call(String method, String arg, Bundle extras) {
		if (!"scan_file".equals(method)) {
			return super.call(method, arg, extras);
		}
		File file = new File(arg);
		int id = files.indexOf(file);
		if (id < 0) {
			files.add(file);
			id = files.size() - 1;
		}
		Bundle out = new Bundle();
		out.putParcelable(Intent.EXTRA_STREAM, ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), id));
		return out;
	}

	@Override
	public synchronized ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		long id = ContentUris.parseId(uri);
		if (id < 0 || id >= files.size()) {
			throw new FileNotFoundException(uri.toString());
		}
		return ParcelFileDescriptor.open(files.get((int) id), ParcelFileDescriptor.parseMode(mode));
	}

	/**
	 * These four throw here, whereas Android's media provider serves them.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}
}
