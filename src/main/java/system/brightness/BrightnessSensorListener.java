/*
 * Casts the first value of each sensor event to int, dropping the fraction (57.9 becomes 57), and
 * stores it in a static field; accuracy changes are ignored.
 */
package system.brightness;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Keeps the latest light sensor reading in SysActivityUtils.cachedBrightness.
 */
class BrightnessSensorListener implements SensorEventListener {

    @Override
    public void onSensorChanged(SensorEvent event) {
        SysActivityUtils.cachedBrightness = (int) event.values[0];
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
