/*
 * Queries the device media store for every image, newest first, and returns them as a flat list
 * while filing the same items into per-folder buckets held by the shared singleton. init must run
 * before getAllImageShowPath, because the content resolver is only set there. getImagesBucketList
 * reflects only the most recent scan.
 */
package com.mibelix.photodata;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore.Images.Media;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 从媒体库读取全部照片（新的在前），并按文件夹分组
 */
public class AlbumHelper {
	private static final AlbumHelper helper = new AlbumHelper();
	/**
	 * Keyed by folder display name; insertion order keeps folders in the order their newest image
	 * appeared.
	 */
	private final LinkedHashMap<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();
	private ContentResolver cr;

	public static AlbumHelper getHelper() {
		return helper;
	}

	public void init(Context context) {
		cr = context.getContentResolver();
	}

	public ArrayList<ImageItem> getAllImageShowPath() {
		ArrayList<ImageItem> all = new ArrayList<ImageItem>();
		// Cleared on each scan so that repeated calls do not add the same images to a bucket
		// twice.
		buckets.clear();
		Cursor c = cr.query(Media.EXTERNAL_CONTENT_URI, new String[] { Media._ID, Media.DATA, Media.BUCKET_DISPLAY_NAME }, null, null, Media.DATE_ADDED + " DESC");
		if (c == null) return all;
		while (c.moveToNext()) {
			ImageItem item = new ImageItem();
			item.imageId = c.getString(0);
			item.imagePath = c.getString(1);
			all.add(item);
			ImageBucket bucket = buckets.get(c.getString(2));
			if (bucket == null) {
				bucket = new ImageBucket();
				bucket.bucketName = c.getString(2);
				bucket.imageList = new ArrayList<ImageItem>();
				buckets.put(bucket.bucketName, bucket);
			}
			bucket.imageList.add(item);
			bucket.count++;
		}
		c.close();
		return all;
	}

	/** 最近一次 getAllImageShowPath 得到的文件夹 */
	public List<ImageBucket> getImagesBucketList() {
		return new ArrayList<ImageBucket>(buckets.values());
	}
}
