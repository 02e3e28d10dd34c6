/*
 * Reads and writes small values in private SharedPreferences files: a watermark flag, a saved
 * keyboard height, the session id, and a sticker group object stored as Base64 text. Each setter
 * commits synchronously, so the value is on disk before it returns.
 */
package com.mibelix.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;

public class SPTools {


    public static boolean getWaterMarkSetting(Context context){
        SharedPreferences mSharePreferencesSetting = context.getSharedPreferences("set", Context.MODE_PRIVATE);
        // Defaults to true, so the watermark is on until false is stored.
        boolean isopen = mSharePreferencesSetting.getBoolean("open",true);
        return isopen;
    }

    public static void setWaterMarkSettin(Context context,boolean isopen) {
        SharedPreferences mShp = context.getSharedPreferences("set",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mShp.edit();
        editor.putBoolean("open",isopen);
        // commit() writes on the calling thread; its boolean result is dropped.
        editor.commit();
    }

    public static void setKeyBroadHeightSP(Context context,int keyBroacHeight) {
        SharedPreferences mSP = context.getSharedPreferences("keybroad",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSP.edit();
        editor.putInt("keybroadheight",keyBroacHeight);
        editor.commit();
    }


    public static int getKeyBroadHeightSP(Context context) {
        SharedPreferences mSP = context.getSharedPreferences("keybroad",Context.MODE_PRIVATE);
        // Returns 0 when no height has been saved yet.
        int keybroadheight = mSP.getInt("keybroadheight",0);
        return keybroadheight;
    }

    /**
     * 获取session_id
     */
    public static String getUserSession_id(Context context)
    {
        SharedPreferences userSP = context.getSharedPreferences("usermodel" , Context.MODE_PRIVATE);
        // Returns an empty string when no session id is stored.
        String session_id = userSP.getString("session_id", "");
        return session_id;
    }


    /**
     * 获取表情符号的
     */
    public static <T> T  getStickerGroup(Context context,Class <T>tClass)
    {

        ObjectInputStream ois = null;
        ByteArrayInputStream bais = null;

        T stickerGroup = null;
        try
        {
            SharedPreferences userSP = context.getSharedPreferences("tickerGroup" , Context.MODE_PRIVATE);

            // Without the key, no decoding happens and null is returned.
            if (userSP.contains("tickerGroupString")) {
                String objectVal = userSP.getString("tickerGroupString", null);
                // The stored text is Base64 of Java-serialized bytes; decoding it restores the
                // bytes that ObjectInputStream reads.
                byte[] buffer = Base64.decode(objectVal, Base64.DEFAULT);
                 bais = new ByteArrayInputStream(buffer);
                 ois = new ObjectInputStream(bais);
                // Because of type erasure this cast checks nothing here; a wrong stored type fails
                // with ClassCastException where the caller uses the result.
                stickerGroup = (T) ois.readObject();
            }

        } catch (StreamCorruptedException e)
        {
            // Every read or deserialization failure is printed, and the method returns null.
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        } catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        }finally {
            // Streams are closed whether or not decoding succeeded; the null checks cover failures
            // before either stream existed.
            try {
                if(bais != null)
                {
                    bais.close();
                }
                if(ois != null)
                {
                    ois.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return stickerGroup;

    }


}
