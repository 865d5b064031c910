/*
 * Runs the pedometer as a started Android service that hooks a shared step listener up to a device
 * sensor. onCreate posts a task that runs 3 seconds later and registers the listener from
 * StepListenerFactory. It tries the step detector, then the step counter, then the accelerometer,
 * and stops at the first registration that succeeds. If none succeeds, the task posts itself again
 * every 10 seconds. onDestroy cancels any pending attempt and unregisters the listener, and onBind
 * returns null, so clients can't bind.
 */
package com.tellatra.pedometer.sdk;

import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import java.util.List;

public class PedometerService extends Service {

    /**
     * Static, so this listener and sensorManager are shared by onDestroy and by any later instance
     * of the service.
     */
    private static StepListener stepListener;
    private static SensorManager sensorManager = null;
    /**
     * True from onCreate until onDestroy, and public so other code can check whether the service
     * is up.
     */
    public static Boolean running = false;
    private int retryCount = 0;//未拿到传感器的重试次数
    private Runnable detectTask;
    private Handler stepDetector;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("打开了计步器服务", "");
        running = true;

        // Created in onCreate on the main thread, so every detection attempt and retry runs on
        // that thread's looper.
        stepDetector = new Handler();
        detectTask = new Runnable() {
            @Override
            public void run() {
                stepListener = StepListenerFactory.getInstance();

                sensorManager = (SensorManager) getSystemService(Service.SENSOR_SERVICE);
                // Unregistering first means a retry never leaves the same listener registered
                // twice.
                sensorManager.unregisterListener(stepListener);

                if (sensorManager.getSensorList(Sensor.TYPE_ALL) == null
                        || sensorManager.getSensorList(Sensor.TYPE_ALL).size() < 1) {
                    sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
                    boolean boolt = sensorManager.getSensorList(Sensor.TYPE_ALL) != null;
                    Log.e("sadf", "SensorManager boolt" + boolt);
                    if (boolt) {
                        return;
                    }
                }

                //将数据打印出来
                List<Sensor> allSensors = sensorManager.getSensorList(Sensor.TYPE_ALL);
                // Logs the name of every sensor the device reports.
                try {
                    int size = allSensors.size();
                    for (int i = 0; i < size; i++) {
                        Log.e("传感器", allSensors.get(i).getName()+"");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Sensor sensorDetector = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
                Sensor sensorcount = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
                Sensor sensorAcc = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

                // Preference order is detector, then counter, then accelerometer, all at the
                // fastest rate; a successful registration ends the task with no retry.
                if (sensorDetector != null) {
                    boolean boolt = sensorManager.registerListener(stepListener, sensorDetector,
                            SensorManager.SENSOR_DELAY_FASTEST);
                    Log.e("sadf", "sensorDetector boolt" + boolt);
                    if (boolt) {
                        return;
                    }

                }
                if (sensorcount != null) {
                    boolean boolt = sensorManager.registerListener(stepListener, sensorcount,
                            SensorManager.SENSOR_DELAY_FASTEST);
                    Log.e("sadf", "sensorCounter boolt" + boolt);
                    if (boolt) {
                        return;
                    }
                }
                if (sensorAcc != null) {
                    boolean boolt = sensorManager.registerListener(stepListener, sensorAcc,
                            SensorManager.SENSOR_DELAY_FASTEST);
                    Log.e("sadf", "sensorAcc boolt" + boolt);
                    if (boolt) {
                        return;
                    }
                }
                retryCount++;
                // Reached only when no sensor could be registered, so the whole attempt is tried
                // again in 10 seconds.
                stepDetector.postDelayed(detectTask,10000);
            }
        };

        // The first attempt runs 3 seconds after the service is created.
        stepDetector.postDelayed(detectTask,3000);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        running = false;
        if (stepDetector != null) {
            // Removes a pending first attempt or retry so the task can't register a listener after
            // the service is gone.
            stepDetector.removeCallbacks(detectTask);
        }
        // stepListener is only set once the task has run, and by then sensorManager has been
        // assigned too.
        if (stepListener != null) {
            Log.e("关闭", "1111111111");
            sensorManager.unregisterListener(stepListener);
        }

    }
}
