/*
 * Passes the first execute argument and the constructor's ImageView to BitmapUtils.readInputString
 * on the background thread; an IOException is only logged and no result is returned.
 */
package asyntask;

import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;

import utils.BitmapUtils;

public class ImageLoader extends AsyncTask<String, Void, Void> {
	private ImageView imageview;

	public ImageLoader(ImageView imageview) {
		this.imageview = imageview;
	}

	@Override
	protected Void doInBackground(String... params) {
		try {
			BitmapUtils.readInputString(params[0], imageview);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}
