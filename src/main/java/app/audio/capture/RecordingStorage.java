/*
 * Places recordings in the app's private files directory. A single fixed raw capture file lives
 * under recordings/raw. Encoded output goes into recordings/encode as timestamped .ogg files, with
 * a numbered suffix added when a name is already taken. Static helpers build and strip file names
 * and create directories.
 */
package app.audio.capture;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class RecordingStorage {

	public static class StorageException extends RuntimeException {}

	public Context context;
	
	public static final SimpleDateFormat fileNameFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.US);
	public static final SimpleDateFormat compactIsoFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.US);
	/**
	 * The UTC zone makes the literal Z suffix accurate.
	 */
	public static final SimpleDateFormat utcIsoFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US) {{
		setTimeZone(TimeZone.getTimeZone("UTC"));
	}};

	public RecordingStorage(Context context) {
		this.context = context;
		context.getContentResolver();
	}

	public static File uriToFile(Uri uri) {
		return new File(uri.getPath());
	}

	public static String getFileBaseName(File file) {
		String name = file.getName();
		int lastDot = name.lastIndexOf('.');
		// lastDot > 0 keeps names like .nomedia whole; a.b.ogg gives a.b.
		return lastDot > 0 ? name.substring(0, lastDot) : name;
	}

	public static String stripExtension(String name) {
		int lastDotIndex = name.lastIndexOf('.');
		return lastDotIndex > 0 ? name.substring(0, lastDotIndex) : name;
	}

	@SuppressLint("DefaultLocale")
	public static String buildFileName(String baseName, int copyNumber, String extension) {
		if (copyNumber == 0) {
			if (extension == null || extension.isEmpty()) {
				return baseName;
			} else {
				return String.format("%s.%s", baseName, extension);
			}
		} else {
			if (extension == null || extension.isEmpty()) {
				return String.format("%s (%d)", baseName, copyNumber);
			} else {
				return String.format("%s (%d).%s", baseName, copyNumber, extension);
			}
		}
	}

	public static boolean deleteFile(File file) {
		if (file.exists()) {
			return file.delete();
		}
		return false;
	}

	public static boolean ensureDirectory(File dir) {
		// The final exists check still succeeds if the directory appeared between the first check
		// and mkdirs, since mkdirs then returns false.
		return dir.exists() || dir.mkdirs() || dir.exists();
	}

	public File getRawRecordingFile() {
		var filesDir = context.getFilesDir();
		var recordingsDir = new File(filesDir, "recordings");
		var rawDir = new File(recordingsDir, "raw");
		if (!ensureDirectory(rawDir)) {
			throw new RuntimeException("unable to create: " + rawDir.getPath());
		}
		// Always the same path; the directories are created first, or an exception is thrown.
		return new File(rawDir, "recording.data");
	}

	public Uri createOutputUri() {
		Date date = new Date();
		
		String name = "%s";
		// With the template %s the name becomes the fileNameFormat timestamp; the %I, %T and %U
		// replacements change only templates that contain those tokens.
		name = name.replaceAll("%s", fileNameFormat.format(date));
		name = name.replaceAll("%I", compactIsoFormat.format(date));
		name = name.replaceAll("%T", "" + System.currentTimeMillis() / 1000);
		name = name.replaceAll("%U", utcIsoFormat.format(date));

		Uri dir = Uri.fromFile(new File(new File(context.getFilesDir(), "recordings"), "encode"));
		if (dir.getScheme().equals("file")) {
			File dirFile = uriToFile(dir);
			if (!ensureDirectory(dirFile)) { 
				throw new RuntimeException("unable to create: " + dir);
			}
			String fileName = buildFileName(name, 0, "ogg");
			File outFile = new File(dirFile, fileName);
			// Append a copy number until the name is free
			for (int i = 1; outFile.exists(); i++) {
				fileName = buildFileName(name, i, "ogg").trim();
				outFile = new File(dirFile, fileName);
			}
			return Uri.fromFile(outFile);
		}
		throw new StorageException();
	}

}
