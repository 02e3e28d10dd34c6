/*
 * Checks whether external storage is mounted, and saves a bitmap as a timestamped JPEG in a folder
 * on external storage. After saving it registers the file with the media scanner, records the path
 * in Tools.curpath and broadcasts completion. The broadcast action and extra depend on whether the
 * context is MyCameraActivity, so the listening screen must match the caller.
 */
package com.mibelix.tools;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;

import com.mibelix.mengqiu.MyCameraActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SDTools {

	public static boolean hasSdCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** 存为 JPEG、交给媒体库、记下 Tools.curpath，再广播保存完成（拍照页 "com.camera"，编辑页 "com.dealsave"） */
	public static void saveImageToGallery(Context context, Bitmap bmp) {
		File file = new File(Environment.getExternalStorageDirectory(), "MengQiu/" + System.currentTimeMillis() + ".jpg");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bmp.compress(Bitmap.CompressFormat.JPEG, 95, out);
		} catch (IOException e) {
			e.printStackTrace();
			// A failed write returns before scanning, recording the path or broadcasting.
			return;
		}
		MediaScannerConnection.scanFile(context, new String[] { file.getAbsolutePath() }, new String[] { "image/jpeg" }, null);
		Tools.curpath = file.getAbsolutePath();
		boolean camera = context instanceof MyCameraActivity;
		context.sendBroadcast(new Intent(camera ? "com.camera" : "com.dealsave").putExtra(camera ? "saveover" : "dealsave", true));
	}
}
