/*
 * Static bitmap helpers for decoding files and byte arrays with sampling, scaling, rotating,
 * cropping, watermarking and rounding corners. They share no state. The two screen-capture methods
 * both draw the whole decor view through shot and then cut a region out of it.
 */
package com.mibelix.tools;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * 图片工具：解码、缩放、旋转、截屏、水印、圆角
 */
public class BitmapHelp {

	/** 字节数组转图片，空数据返回 null */
	public static Bitmap Byte2Bitmap(byte[] data) {
		return data == null || data.length == 0 ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Always JPEG at quality 80, so any transparency is lost; recycling happens only after the
		// bytes are in the stream.
		bmp.compress(Bitmap.CompressFormat.JPEG, 80, out);
		if (needRecycle) bmp.recycle();
		return out.toByteArray();
	}

	public static Bitmap createRotateBitmap(Bitmap bmp, int degree) {
		Matrix m = new Matrix();
		m.setRotate(degree);
		return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, true);
	}

	/** 等比缩放到 w×h 之内 */
	public static Bitmap getBitmap(Bitmap bmp, int w, int h) {
		// The smaller ratio keeps both sides in bounds: a 400x200 bitmap fitted into 100x100 gives
		// s = 0.25 and a 100x50 result.
		float s = Math.min((float) w / bmp.getWidth(), (float) h / bmp.getHeight());
		// Math.max(1, ...) stops a tiny ratio from rounding a side to zero, which
		// createScaledBitmap would reject.
		return Bitmap.createScaledBitmap(bmp, Math.max(1, Math.round(bmp.getWidth() * s)), Math.max(1, Math.round(bmp.getHeight() * s)), true);
	}

	/** 按 2 的幂采样解码，长边不小于 maxPx 时继续减半 */
	public static Bitmap comp(String path, int maxPx) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		// This first pass only fills outWidth and outHeight and allocates no pixels.
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, o);
		o.inSampleSize = 1;
		while (Math.max(o.outWidth, o.outHeight) / (o.inSampleSize * 2) >= maxPx) o.inSampleSize *= 2;
		o.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, o);
	}

	/** 滤镜预览用：取中间的正方形 */
	public static Bitmap getContentBitmap(Bitmap bmp) {
		int side = Math.min(bmp.getWidth(), bmp.getHeight());
		// The offsets centre the square: a 300x200 bitmap gives side 200 starting at x 50, y 0.
		return Bitmap.createBitmap(bmp, (bmp.getWidth() - side) / 2, (bmp.getHeight() - side) / 2, side, side);
	}

	/** 画出整个窗口 */
	private static Bitmap shot(Activity activity) {
		View v = activity.getWindow().getDecorView();
		// Math.max(1, ...) keeps createBitmap from failing while the window has not yet been laid
		// out.
		Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		return b;
	}

	/** 截取图片显示区域（含贴纸），去掉上下操作栏 */
	public static Bitmap getScreenBitmap(Activity activity, ImageView img, RelativeLayout top, RelativeLayout bow) {
		Bitmap s = shot(activity);
		int[] li = new int[2], lt = new int[2], lb = new int[2];
		img.getLocationInWindow(li);
		top.getLocationInWindow(lt);
		bow.getLocationInWindow(lb);
		// Mapping the drawable's bounds through the image matrix gives where the picture sits
		// inside the view; adding the window position and padding moves that rectangle into the
		// screenshot's coordinates.
		RectF r = new RectF(img.getDrawable().getBounds());
		img.getImageMatrix().mapRect(r);
		r.offset(li[0] + img.getPaddingLeft(), li[1] + img.getPaddingTop());
		int x0 = Math.max(0, (int) r.left), x1 = Math.min(s.getWidth(), (int) r.right);
		// The top edge is pushed below the top bar and the bottom edge above the bottom bar, so
		// anything under the bars or outside the picture is cut off.
		int y0 = Math.max(lt[1] + top.getHeight(), (int) r.top), y1 = Math.min(Math.min(lb[1], s.getHeight()), (int) r.bottom);
		return Bitmap.createBitmap(s, x0, y0, Math.max(1, x1 - x0), Math.max(1, y1 - y0));
	}

	/** 截屏去掉裁剪框外的部分：前一半 view 在上，后一半在下 */
	public static Bitmap getScreenBitmapFromCrop(Activity activity, ArrayList<View> views) {
		Bitmap s = shot(activity);
		int top = 0, bow = 0;
		for (int i = 0; i < views.size(); i++) {
			// With four views, the first two add to the top margin and the last two to the bottom;
			// with five, the middle view counts toward the bottom.
			if (i < views.size() / 2) top += views.get(i).getHeight();
			else bow += views.get(i).getHeight();
		}
		return Bitmap.createBitmap(s, 0, top, s.getWidth(), Math.max(1, s.getHeight() - top - bow));
	}

	/** 右下角加水印 */
	public static Bitmap createSimpleWaterBitmap(Context context, Bitmap src, int resId) {
		// Drawing happens on a mutable ARGB copy, so src is left as it was.
		Bitmap out = src.copy(Bitmap.Config.ARGB_8888, true);
		Bitmap mark = BitmapFactory.decodeResource(context.getResources(), resId);
		// The margin is one fortieth of the width, so a 1080-pixel image keeps the mark 27 pixels
		// from the right and bottom edges.
		int pad = out.getWidth() / 40;
		new Canvas(out).drawBitmap(mark, out.getWidth() - mark.getWidth() - pad, out.getHeight() - mark.getHeight() - pad, null);
		return out;
	}

	/** 总是画到新图上，调用方可回收原图 */
	public static Bitmap drawableToBitmap(Drawable d) {
		// Intrinsic sizes of -1, as colour drawables report, are raised to 1 so that createBitmap
		// still works.
		Bitmap b = Bitmap.createBitmap(Math.max(1, d.getIntrinsicWidth()), Math.max(1, d.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
		d.setBounds(0, 0, b.getWidth(), b.getHeight());
		d.draw(new Canvas(b));
		return b;
	}

	public static Bitmap getBitmapByUrl(String localPath) {
		return BitmapFactory.decodeFile(localPath);
	}

	/** 按目标宽高采样解码 */
	public static Bitmap compressImageFromFile(String path, float w, float h) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, o);
		// The ratios are truncated and the smaller is used: a 3000x2000 file with a 1000x1000
		// target gives min(3, 2) = 2.
		o.inSampleSize = Math.max(1, (int) Math.min(o.outWidth / w, o.outHeight / h));
		o.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, o);
	}

	public static Bitmap GetRoundedCornerBitmap(Bitmap bmp) {
		if (bmp == null) return null;
		Bitmap out = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(out);
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The corner radius is a tenth of the shorter side.
		float r = Math.min(bmp.getWidth(), bmp.getHeight()) / 10f;
		c.drawRoundRect(new RectF(0, 0, bmp.getWidth(), bmp.getHeight()), r, r, p);
		// SRC_IN keeps bitmap pixels only where the rounded rectangle was painted, leaving the
		// corners transparent.
		p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		c.drawBitmap(bmp, 0, 0, p);
		return out;
	}
}
