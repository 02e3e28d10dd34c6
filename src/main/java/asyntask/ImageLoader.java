package asyntask;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class ImageLoader extends AsyncTask<String, Void, Bitmap> {
	private ImageView imageview;

	public ImageLoader(ImageView imageview) {
		this.imageview = imageview;
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		try {
			InputStream is = new URL(params[0]).openStream();
			Bitmap bt = BitmapFactory.decodeStream(is);
			is.close();
			return bt;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		if (result != null) {
			imageview.setImageBitmap(result);
		}
	}
}
