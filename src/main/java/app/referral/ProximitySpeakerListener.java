/*
 * Routes audio by the proximity sensor. When something is near the phone, it switches the
 * AudioManager to in-call mode with the speakerphone on. When the object moves away, it turns the
 * speakerphone off and returns to normal mode. The constructor only looks up the audio and sensor
 * services and the default proximity sensor; it does not register itself for sensor events.
 */
package app.referral;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;

public final class ProximitySpeakerListener implements SensorEventListener {

    public final AudioManager audioManager;
    public final Sensor proximitySensor;
    public final SensorManager sensorManager;

    public ProximitySpeakerListener(Context context) {
        Object systemService = context.getSystemService(Context.AUDIO_SERVICE);
        this.audioManager = (AudioManager) systemService;
        Object systemService2 = context.getSystemService(Context.SENSOR_SERVICE);
        this.sensorManager = (SensorManager) systemService2;
        this.proximitySensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int i) {
    }

    @Override
    public final void onSensorChanged(SensorEvent sensorEvent) {
        if (sensorEvent.sensor.getType() == Sensor.TYPE_PROXIMITY) {
            float distance = sensorEvent.values[0];
            float maxRange = this.proximitySensor.getMaximumRange();

            // Any reading below the sensor's maximum range counts as near. Example: with a range
            // of 5.0, a reading of 0.0 takes the in-call branch and a reading of 5.0 takes the
            // normal branch.
            if (distance < maxRange) {
                this.audioManager.setMode(AudioManager.MODE_IN_CALL);
                this.audioManager.setSpeakerphoneOn(true);
            } else {
                this.audioManager.setSpeakerphoneOn(false);
                this.audioManager.setMode(AudioManager.MODE_NORMAL);
            }
        }
    }
}
