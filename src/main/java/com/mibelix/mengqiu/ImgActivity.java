/*
 * Shows a picture decoded from a fixed file path and streams accelerometer readings into a text
 * view. The listener is registered in onCreate and unregistered in onDestroy. The static
 * getPreviewDegree maps the display rotation to a degree value for callers elsewhere.
 */
package com.mibelix.mengqiu;

import android.app.Activity;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.Surface;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibelix.tools.BitmapHelp;

public class ImgActivity extends Activity {
	private TextView tvShow;
	private float x, y, z;
	private ImageView ViewI;
	private SensorManager sm;
	private SensorEventListener sel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_img);
		ViewI = (ImageView) findViewById(R.id.imageView1);
		tvShow = (TextView) findViewById(R.id.textView1);
		String img = "/storage/emulated/0/.MengQiu/1427355599882.png";
		Bitmap bitmapByUrl = BitmapHelp.getBitmapByUrl(img);
		ViewI.setImageBitmap(bitmapByUrl);
		Log.e("img", "img" + img);
		sm = (SensorManager) getSystemService(SENSOR_SERVICE);
		// 取得相应的传感器（如果有的话）
		Sensor sensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		sel = new SensorEventListener() {
			public void onAccuracyChanged(Sensor arg0, int arg1) {
			}

			// 传感器信息改变时执行该方法
			public void onSensorChanged(SensorEvent se) {
				x = se.values[SensorManager.DATA_X]; // x轴方向的重力加速度，向右为正
				y = se.values[SensorManager.DATA_Y]; // y轴方向的重力加速度，向前为正
				z = se.values[SensorManager.DATA_Z]; // z轴方向的重力加速度，向上为正

				// Each cast drops the fraction toward zero (9.8 gives 9, -0.5 gives 0), and no
				// separators are added, so the text reads like "x=0y=9z=1".
				tvShow.setText("x=" + (int) x + "y=" + (int) y + "z=" + (int) z);
			}
		};
		// 注册listener，第三个参数是采样频率
		sm.registerListener(sel, sensor, SensorManager.SENSOR_DELAY_GAME);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the sensor updates that began in onCreate.
		sm.unregisterListener(sel);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.img, menu);
		return true;
	}

	/**
	 * Returns 90 minus the rotation in degrees, taken modulo 360: 0 gives 90, 90 gives 0, 180
	 * gives 270 and 270 gives 180. Any other value returns 0.
	 */
	public static int getPreviewDegree(Activity activity) {
		int rotation = activity.getWindowManager().getDefaultDisplay()
				.getRotation();
		Log.e("rotation", "rotation:" + rotation);
		int degree = 0;
		switch (rotation) {
		case Surface.ROTATION_0:
			degree = 90;
			break;
		case Surface.ROTATION_90:
			degree = 0;
			break;
		case Surface.ROTATION_180:
			degree = 270;
			break;
		case Surface.ROTATION_270:
			degree = 180;
			break;
		default:
			break;
		}
		return degree;
	}

}
