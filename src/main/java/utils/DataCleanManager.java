/*
 * Walks directory trees recursively, both to total their sizes and to delete their contents.
 */
package utils;

import android.content.Context;

import java.io.File;

public class DataCleanManager {

	public static void cleanFiles(Context context) {
		delete(context.getFilesDir());
		delete(context.getCacheDir());
	}

	public static String getCacheSize(File file) {
		double size = getFolderSize(file);
		String[] units = {"B", "KB", "MB", "GB"};
		int i = 0;
		// Divides by 1024 until under 1024 or at GB; e.g. 4096 bytes gives 4.00KB, and 0 bytes
		// gives 0.00B.
		while (size >= 1024 && i < units.length - 1) {
			size /= 1024;
			i++;
		}
		return String.format("%.2f%s", size, units[i]);
	}

	private static long getFolderSize(File file) {
		File[] files = file.listFiles();
		if (files == null) {
			return file.length();
		}
		long size = 0;
		for (File f : files) {
			size += getFolderSize(f);
		}
		return size;
	}

	/**
	 * Deletes everything inside dir, each child's contents before the child, but leaves dir itself
	 * in place.
	 */
	private static void delete(File dir) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			delete(f);
			f.delete();
		}
	}
}
