// Stand-in for afinal's FinalBitmap: loads a URL into a view through a Volley ImageRequest.
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;

import java.util.Map;
import java.util.WeakHashMap;

public class FinalBitmap {
	private static Context appContext;
	private static RequestQueue queue;
	private static final Map<View, String> pending = new WeakHashMap<View, String>();
	private int loadingImage, failImage;

	public static synchronized FinalBitmap create(Context context) {
		if (appContext != context.getApplicationContext()) {
			appContext = context.getApplicationContext();
			queue = Volley.newRequestQueue(appContext);
		}
		// afinal's create hands back one shared instance; this returns a new one per call, so
		// images set through configLoadingImage on one don't reach the others.
		return new FinalBitmap();
	}

	public FinalBitmap configLoadingImage(int resId) {
		loadingImage = resId;
		return this;
	}

	public FinalBitmap configLoadfailImage(int resId) {
		failImage = resId;
		return this;
	}

	public void display(final View view, final String url) {
		if (view == null || TextUtils.isEmpty(url))
			return;
		pending.put(view, url);
		show(view, loadingImage);
		queue.add(new ImageRequest(url, new Response.Listener<Bitmap>() {
			public void onResponse(Bitmap bitmap) {
				if (!url.equals(pending.get(view)))
					return;
				if (view instanceof ImageView)
					((ImageView) view).setImageBitmap(bitmap);
				else
					view.setBackgroundDrawable(new BitmapDrawable(view.getResources(), bitmap));
			}
		}, 0, 0, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
			public void onErrorResponse(VolleyError error) {
				if (url.equals(pending.get(view)))
					show(view, failImage);
			}
		}));
	}

	private static void show(View view, int resId) {
		if (resId == 0)
			return;
		if (view instanceof ImageView)
			((ImageView) view).setImageResource(resId);
		else
			view.setBackgroundResource(resId);
	}
}
