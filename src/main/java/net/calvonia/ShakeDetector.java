/*
 * Turns accelerometer readings into counted shakes and reports the running count to one listener.
 * For each event, the magnitude of the three axes is measured in units of gravity. Only readings
 * above the threshold count. A strong reading within half a second of the last counted one is
 * dropped. If three seconds pass without a counted shake, the count starts again from one.
 */
package net.calvonia;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/** 摇一摇：加速度超过阈值即计为一次摇动，3秒内无摇动则重新计数 */
public class ShakeDetector implements SensorEventListener {

	private static final float SHAKE_THRESHOLD_GRAVITY = 2.7F;
	private static final int SHAKE_SLOP_TIME_MS = 500;
	private static final int SHAKE_COUNT_RESET_TIME_MS = 3000;

	private OnShakeListener mListener;
	private long mShakeTimestamp;
	private int mShakeCount;

	public interface OnShakeListener {
		void onShake(int count);
	}

	public void setOnShakeListener(OnShakeListener listener) {
		mListener = listener;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float gX = event.values[0] / SensorManager.GRAVITY_EARTH;
		float gY = event.values[1] / SensorManager.GRAVITY_EARTH;
		float gZ = event.values[2] / SensorManager.GRAVITY_EARTH;
		// Dividing by GRAVITY_EARTH makes a device at rest read about 1. A reading of (40, 0, 0)
		// gives about 4.08, which is above 2.7, so it counts.
		double gForce = Math.sqrt(gX * gX + gY * gY + gZ * gZ);
		if (gForce > SHAKE_THRESHOLD_GRAVITY) {
			long now = System.currentTimeMillis();
			if (mShakeTimestamp + SHAKE_SLOP_TIME_MS > now) return;
			// Both checks compare against the timestamp of the previous counted shake, so the
			// timestamp is only updated after them.
			if (mShakeTimestamp + SHAKE_COUNT_RESET_TIME_MS < now) mShakeCount = 0;
			mShakeTimestamp = now;
			mShakeCount++;
			// There is no null check, so setOnShakeListener must be called before events can
			// arrive.
			mListener.onShake(mShakeCount);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
