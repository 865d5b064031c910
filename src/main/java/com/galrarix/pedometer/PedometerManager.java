package com.galrarix.pedometer;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.galrarix.pedometer.listener.StepCountListener;
import com.galrarix.pedometer.listener.StepDownListener;
import com.tellatra.pedometer.sdk.StepListener;

/**
 * The phone's pedometer. Mode 1: a step sensor, the step counter (its total since boot) or else the
 * step detector (each step); mode 2: the accelerometer, whose peaks are counted as steps; 0: none.
 */
public class PedometerManager implements SensorEventListener {
    public static final int MODE_NONE = 0;
    public static final int MODE_STEP_SENSOR = 1;
    public static final int MODE_ACCELEROMETER = 2;

    private final SensorManager sensorManager;
    private final StepListener accelerometerSteps = new StepListener();
    private Sensor sensor;
    private int mode = MODE_NONE;
    private StepDownListener stepDownListener;
    private StepCountListener stepCountListener;

    public PedometerManager(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * Picks the sensor; returns the mode.
     */
    public int init(int screenHeight) {
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (sensor == null) {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
        }
        mode = sensor != null ? MODE_STEP_SENSOR : MODE_NONE;
        if (sensor == null) {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            mode = sensor != null ? MODE_ACCELEROMETER : MODE_NONE;
        }
        return mode;
    }

    public void setStepDownListener(StepDownListener stepDownListener) {
        this.stepDownListener = stepDownListener;
    }

    public void setStepCountListener(StepCountListener stepCountListener) {
        this.stepCountListener = stepCountListener;
    }

    /**
     * (Re)registers on the sensor: a restart brings back a listener the system dropped.
     */
    public void start() {
        if (sensor == null) {
            return;
        }
        sensorManager.unregisterListener(this);
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
    }

    /**
     * Unregisters from the sensor.
     */
    public void stop() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        switch (event.sensor.getType()) {
            case Sensor.TYPE_STEP_COUNTER:
                if (stepCountListener != null) {
                    stepCountListener.onStepCountChanged((long) event.values[0], event.timestamp / 1000000);
                }
                break;
            case Sensor.TYPE_STEP_DETECTOR:
                if (stepDownListener != null) {
                    stepDownListener.onStepDown();
                }
                break;
            case Sensor.TYPE_ACCELEROMETER:
                int before = accelerometerSteps.getSteps();
                accelerometerSteps.onSensorChanged(event);
                int count = accelerometerSteps.getSteps() - before;
                if (count > 0 && stepCountListener != null) {
                    stepCountListener.onStepCount(count);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
