// Stand-in for the EaseMob chat SDK voice recorder: records AMR with MediaRecorder and reports levels 0..13 to the handler.
package com.easemob.util;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class VoiceRecorder {
	private final Handler handler;
	private volatile MediaRecorder recorder;
	private long startTime;
	private String voiceFilePath;
	private File file;

	public VoiceRecorder(Handler handler) {
		this.handler = handler;
	}

	public String startRecording(String appKey, String toChatUsername, Context context) {
		discardRecording();
		File dir = new File(context.getFilesDir(), "voice");
		dir.mkdirs();
		file = new File(dir, getVoiceFileName(toChatUsername));
		voiceFilePath = file.getAbsolutePath();
		final MediaRecorder r = recorder = new MediaRecorder();
		try {
			r.setAudioSource(MediaRecorder.AudioSource.MIC);
			r.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			r.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			r.setOutputFile(voiceFilePath);
			r.prepare();
			r.start();
		} catch (Exception e) {
			Log.e("voice", "prepare() failed", e);
			release();
			return null;
		}
		startTime = SystemClock.elapsedRealtime();
		new Thread(new Runnable() {
			public void run() {
				try {
					while (r == recorder) {
						handler.sendEmptyMessage(r.getMaxAmplitude() * 13 / 0x7FFF);
						Thread.sleep(100);
					}
				} catch (Exception e) {
					Log.e("voice", e.toString());
				}
			}
		}).start();
		return voiceFilePath;
	}

	public void discardRecording() {
		if (stop())
			file.delete();
	}

	/** Stops and returns the length in seconds; 0 when nothing was recorded. */
	public int stopRecoding() {
		if (!stop())
			return 0;
		if (!file.isFile() || file.length() == 0) {
			file.delete();
			return 0;
		}
		return (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
	}

	public String getVoiceFilePath() {
		return voiceFilePath;
	}

	public String getVoiceFileName(String uid) {
		return uid + new SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.US).format(new Date()) + ".amr";
	}

	private boolean stop() {
		if (recorder == null)
			return false;
		try {
			recorder.stop();
		} catch (Exception e) {
			Log.e("voice", e.toString());
		}
		release();
		return true;
	}

	private void release() {
		MediaRecorder r = recorder;
		recorder = null;
		r.release();
	}
}
