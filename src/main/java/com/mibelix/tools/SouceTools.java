/*
 * Plays short asset sounds through two static MediaPlayer slots: one for the focus and shutter
 * effects, one for the random animal sound. Starting an effect releases the previous effect first.
 * The random slot is released only by stopAssetsSouce_Random.
 */
package com.mibelix.tools;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.util.Random;

/**
 * 相机音效：assets 里的对焦声、快门声和随机一种动物叫声
 */
public class SouceTools {
	private static final String[] ANIMALS = { "voice_dog.wav", "voice_cat.wav", "voice_bird.wav" };
	private static MediaPlayer randomPlayer, effectPlayer;

	public static void playAssetsSouce_focusing(Context context) {
		palyCancle();
		effectPlayer = play(context, "focusing.wav");
	}

	public static void playAssetsSouce_cameraOk(Context context) {
		palyCancle();
		effectPlayer = play(context, "camera_ok.wav");
	}

	public static void playAssetsSouce_Random(Context context) {
		randomPlayer = play(context, ANIMALS[new Random().nextInt(ANIMALS.length)]);
	}

	public static void stopAssetsSouce_Random(Context context) {
		if (randomPlayer != null) randomPlayer.release();
		randomPlayer = null;
	}

	/** 停掉对焦声、快门声 */
	public static void palyCancle() {
		if (effectPlayer != null) effectPlayer.release();
		effectPlayer = null;
	}

	/** 播放失败（没有声音设备等）只打印，不影响拍照 */
	private static MediaPlayer play(Context context, String name) {
		MediaPlayer mp = new MediaPlayer();
		// The asset descriptor is closed once setup ends, whether it succeeded or not.
		try (AssetFileDescriptor fd = context.getAssets().openFd(name)) {
			mp.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
			mp.prepare();
			mp.start();
			return mp;
		} catch (Exception e) {
			e.printStackTrace();
			// On failure the player is released and null goes into the slot, which both release
			// methods handle by skipping release.
			mp.release();
			return null;
		}
	}
}
