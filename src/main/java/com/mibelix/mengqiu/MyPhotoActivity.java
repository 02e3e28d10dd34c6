/*
 * Lists the device's photo folders after a first entry that holds every image; each row shows
 * name, count and the first image as cover. A tap stores the chosen bucket in the static
 * Tools.showBucket for the album page to read, then closes with a slide animation.
 */
package com.mibelix.mengqiu;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mibelix.photodata.AlbumHelper;
import com.mibelix.photodata.ImageBucket;
import com.mibelix.tools.BitmapHelp;
import com.mibelix.tools.Tools;

import java.util.List;

/**
 * 相册文件夹列表（第一项是全部照片）：选中一个后回到相册页，只显示它的照片
 */
public class MyPhotoActivity extends Activity implements AdapterView.OnItemClickListener {
	private List<ImageBucket> buckets;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_photo);
		AlbumHelper helper = AlbumHelper.getHelper();
		// init must run before the two lookups below, which read from the helper.
		helper.init(this);
		ImageBucket all = new ImageBucket();
		all.bucketName = "相机胶卷";
		all.imageList = helper.getAllImageShowPath();
		all.count = all.imageList.size();
		buckets = helper.getImagesBucketList();
		// Inserted at index 0, so position 0 in the list is always the all-images entry.
		buckets.add(0, all);
		ListView list = (ListView) findViewById(R.id.id_myphoto_bucket_list);
		list.setAdapter(new ArrayAdapter<ImageBucket>(this, R.layout.item_myphoto_bucket, R.id.id_item_bucket_name, buckets) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// super.getView inflates the row and fills the name view from toString; the next
				// lines replace that text, e.g. 相机胶卷 (25).
				View v = super.getView(position, convertView, parent);
				// An empty bucket gets no cover, which also keeps imageList.get(0) from running on
				// an empty list; otherwise the first image is decoded at 120×120 in getView.
				ImageBucket b = getItem(position);
				((TextView) v.findViewById(R.id.id_item_bucket_name)).setText(b.bucketName + " (" + b.count + ")");
				((ImageView) v.findViewById(R.id.id_item_bucket_cover)).setImageBitmap(b.count == 0 ? null : BitmapHelp.compressImageFromFile(b.imageList.get(0).imagePath, 120, 120));
				return v;
			}
		});
		list.setOnItemClickListener(this);
	}

	/** 没选就返回时仍显示全部照片 */
	@Override
	public void onBackPressed() {
		if (Tools.showBucket == null) Tools.showPhotoisAll = true;
		super.onBackPressed();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Tools.showBucket = buckets.get(position);
		finish();
		// Called right after finish so the closing uses these enter and exit animations.
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}
}
