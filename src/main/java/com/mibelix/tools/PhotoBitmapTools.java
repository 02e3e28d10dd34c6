/*
 * Photo bitmap helpers. init loads a default logo bitmap, and defaultBitmap stays null until init
 * runs. Bitmaps are cached by integer key behind soft references. A static chooser picks a
 * thumbnail or source path. A file decoder shrinks images by a power of two until both sides fit
 * within 256 pixels.
 */
package com.mibelix.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.mibelix.mengqiu.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.HashMap;

public class PhotoBitmapTools
{
    Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
        }
    };

    Bitmap showBitmpa;
    private Bitmap defaultBitmap;

    /**
     * Soft references let the collector free cached bitmaps under memory pressure; a cleared entry
     * then yields null from get().
     */
    private HashMap<Integer, SoftReference<Bitmap>> mSoftImgMap = new HashMap<Integer, SoftReference<Bitmap>>();

    public void init(Context context)
    {
        defaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.img_logo);
    }


    private void mapPutBitmap(Integer key, Bitmap bitmap)
    {
        // Null bitmaps are skipped, so no entry wraps null; putting an existing key replaces its
        // reference.
        if (bitmap != null)
        {
            SoftReference<Bitmap> bitmapRef = new SoftReference<Bitmap>(bitmap);
            mSoftImgMap.put(key, bitmapRef);
        }
    }

    /**
     * Returns thumbPath when both paths are non-empty, and sourcePath when thumbPath is empty and
     * sourcePath is not. In every other case it returns an empty string.
     */
    public static  String displayBitmap(int position, String thumbPath, String sourcePath) throws IOException {

        String finallPath ="";
        if(!TextUtils.isEmpty(thumbPath) && TextUtils.isEmpty(sourcePath))
        {
            Log.e("TAG","*****no path have in*******");
            finallPath = "";
            return finallPath;
        }else if(TextUtils.isEmpty(thumbPath))
        {
            if(!TextUtils.isEmpty(sourcePath)) {
                finallPath = sourcePath;
                return finallPath;
            }
        }else
        {
            finallPath = thumbPath;
        }
        return finallPath;
    }

    private Bitmap revitionImageSize(String PhotoUrl) throws IOException {

        BufferedInputStream in = new BufferedInputStream(new FileInputStream(new File(PhotoUrl)));
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds-only pass fills outWidth and outHeight without allocating pixels. It consumes
        // the stream, so the stream is closed here and the file is reopened for the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(in, null, options);
        in.close();
        int i = 0;
        Bitmap bitmap = null;
        // 按2的幂次缩小，直到宽高都不超过256
        while (true)
        {
            // Example: for a 3000x2000 image, 3000>>3 is 375, which is still too large, but
            // 3000>>4 is 187. The loop stops at i=4, giving inSampleSize 16.
            if ((options.outHeight >> i <= 256)
                    && (options.outWidth >> i <= 256))
            {
                in = new BufferedInputStream(new FileInputStream(new File(PhotoUrl)));
                options.inSampleSize = (int) Math.pow(2.0D, i);
                options.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeStream(in, null, options);
                in.close();
                break;
            }
            i += 1;
        }
        return bitmap;
    }
}
