/*
 * Opens the URL, decodes the stream and posts setImageBitmap to the view, so the blocking read
 * runs on the caller's thread, which must not be the main one.
 */
package utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class BitmapUtils {

	public static void readInputString(String url, final ImageView imageView) throws IOException {
		InputStream is = new URL(url).openStream();
		final Bitmap bitmap = BitmapFactory.decodeStream(is);
		is.close();
		imageView.post(new Runnable() {
			@Override
			public void run() {
				imageView.setImageBitmap(bitmap);
			}
		});
	}
}
