/*
 * Loads native libraries by name, first through System.loadLibrary. If that fails, it finds each
 * library file under the app's native library directory and loads it by absolute path. When that
 * directory's name ends with the device ABI, its parent is searched instead, so sibling ABI
 * folders are included. Matches whose paths contain the ABI are preferred.
 */
package app.audio.capture;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class NativeLoader {

	public static final String supportedAbi = Build.CPU_ABI;

	public static void loadLibraries(Context context, String... names) {
		try {
			// One failure sends every name, including ones already loaded, through the file
			// search.
			for (String name : names) {
			    System.loadLibrary(name);
			}
		} catch (ExceptionInInitializerError | UnsatisfiedLinkError e) {
			// Fall back to searching the native library directory
			for (String lib : names) {
				// Platform file name for the library, such as libfoo.so for foo on Android.
				String name = System.mapLibraryName(lib);
				String libDirStr = context
				    .getApplicationInfo()
				    .nativeLibraryDir;
				String path = null;
				if (libDirStr.endsWith(supportedAbi)) {
				    var searchDir = new File(libDirStr).getParentFile();
				    path = findFirstFile(searchDir, name);
				}
				if (path == null) {
				    path = findFirstFile(new File(libDirStr), name);
				}
				if (path == null) {
				    throw new UnsatisfiedLinkError("file not found: " + lib);
				}
				System.load(path);
			}
		}
	}
	
	/**
	 * Orders paths containing the ABI string before all others, then by plain string order.
	 */
	public static class LibraryPathComparator implements Comparator {
		@Override
		public int compare(Object obj1, Object obj2) {
			String dir1 = ((File) obj1).getPath();
			String dir2 = ((File) obj2).getPath();
			boolean b1 = dir1.contains(supportedAbi);
			boolean b2 = dir2.contains(supportedAbi);
			if (b1 && b2) {
			    return dir1.compareTo(dir2);
			} else if (b1) {
			    return -1;
			} else if (b2) {
			    return 1;
			} else {
			    return dir1.compareTo(dir2);
			}
		}
	}
	
	/**
	 * Searches every subdirectory depth-first; a directory that cannot be listed gives null and is
	 * skipped.
	 */
	public static ArrayList<File> findFiles(File root, String name) {
		var files = new ArrayList<File>();
		File[] list = root.listFiles();
		if (list != null) {
			for (File f : list) {
			    if (f.isDirectory()) {
			        files.addAll(findFiles(f, name));
			    }
			    if (f.getName().equals(name)) {
			        files.add(f);
			    }
			}
		}
		return files;
	}
	
	public static String findFirstFile(File searchDir, String name) {
		ArrayList<File> list = findFiles(searchDir, name);
		//noinspection unchecked
		Collections.sort(list, new LibraryPathComparator());
		// Null when nothing matched, otherwise the first path after sorting.
		if (list.size() == 0) {
		    return null;
		} else {
		    return list.get(0).getAbsolutePath();
		}
	}
}
