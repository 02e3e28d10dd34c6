/*
 * Loads one image file in the background, using BitmapHelp with 180 and 180 as the size arguments.
 * It keeps a soft reference to the result in a per-instance map keyed by path, then sets the
 * bitmap on the ImageView given through setImageView. setImageView must be called before the task
 * finishes.
 */
package com.mibelix.asynctask;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

import com.mibelix.tools.BitmapHelp;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * 异步加载类
 */
public class ImageLoader extends AsyncTask<String, Void, Bitmap> {
	private ImageView imageview;
	HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<>();

	public void putImage2Cache(String key, Bitmap bt) {
		// Empty keys and null bitmaps are not cached.
		if (!TextUtils.isEmpty(key) && bt != null) {
			imageCache.put(key, new SoftReference<Bitmap>(bt));
		}
	}

		@Override
		protected Bitmap doInBackground(String... params) {
			// 1.获取图片的文件路径
			String imgurl = params[0];
			// 2.按尺寸压缩加载图片
			Bitmap bt = BitmapHelp.compressImageFromFile(imgurl, 180f, 180f);
			// 3将图片存入到集合中
			putImage2Cache(params[0], bt);
			return bt;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// 4.将Bitmap设置到ImageView上
			imageview.setImageBitmap(result);
		}

	public void setImageView(ImageView imageview) {
		this.imageview = imageview;
	}
}
