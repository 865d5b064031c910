package com.galrarix.pedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.galrarix.pedometer.listener.StepCountListener;
import com.galrarix.pedometer.listener.StepDownListener;
import com.galrarix.service.DongYaDeviceService;
import com.galrarix.service.DongYaStepService;
import com.tellatra.pedometer.sdk.PedometerService;
import com.tellatra.pedometer.sdk.StepListenerFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PedometerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));

    private Sensor addSensor(int type) {
        Sensor sensor = ShadowSensor.newInstance(type);
        sensors.addSensor(sensor);
        return sensor;
    }

    private void send(Sensor sensor, long timestampNs, float... values) {
        SensorEvent event = SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).setTimestamp(timestampNs).build();
        sensors.sendSensorEventToListeners(event);
    }

    /** One step: the magnitude rises over the peak and falls back. */
    private void step(Sensor accelerometer, long atMs) {
        send(accelerometer, TimeUnit.MILLISECONDS.toNanos(atMs), 0f, 13f, 0f);
        send(accelerometer, TimeUnit.MILLISECONDS.toNanos(atMs + 100), 0f, 9.8f, 0f);
    }

    @Test
    public void pedometerServiceCountsAccelerometerSteps() {
        Sensor accelerometer = addSensor(Sensor.TYPE_ACCELEROMETER);
        Robolectric.buildService(PedometerService.class).create();
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertTrue(PedometerService.running);

        int before = StepListenerFactory.getInstance().getSteps();
        step(accelerometer, 1000);
        step(accelerometer, 1600);
        // a second peak 150 ms after the last step is the same footfall
        step(accelerometer, 1750);
        step(accelerometer, 2300);
        assertEquals(3, StepListenerFactory.getInstance().getSteps() - before);
    }

    @Test
    public void stepServicePedometerReportsTheStepCounterAndDetector() {
        Sensor counter = addSensor(Sensor.TYPE_STEP_COUNTER);
        final StringBuilder heard = new StringBuilder();
        PedometerManager manager = PedometerFactory.create();
        assertEquals(PedometerManager.MODE_STEP_SENSOR, manager.init(1920));
        manager.setStepCountListener(new StepCountListener() {
            @Override
            public void onStepCount(int count) {
                heard.append("count ").append(count).append(' ');
            }

            @Override
            public void onStepCountChanged(long countNumber, long timeSinceBootMillis) {
                heard.append("total ").append(countNumber).append('@').append(timeSinceBootMillis).append(' ');
            }
        });
        manager.setStepDownListener(new StepDownListener() {
            @Override
            public void onStepDown() {
                heard.append("down ");
            }
        });
        manager.start();
        send(counter, TimeUnit.SECONDS.toNanos(90), 5210f);
        assertEquals("total 5210@90000 ", heard.toString());
    }

    @Test
    public void stepServicePedometerFallsBackToTheAccelerometer() {
        Sensor accelerometer = addSensor(Sensor.TYPE_ACCELEROMETER);
        final int[] steps = {0};
        PedometerManager manager = new PedometerManager(app);
        assertEquals(PedometerManager.MODE_ACCELEROMETER, manager.init(1920));
        manager.setStepCountListener(new StepCountListener() {
            @Override
            public void onStepCount(int count) {
                steps[0] += count;
            }

            @Override
            public void onStepCountChanged(long countNumber, long timeSinceBootMillis) {
            }
        });
        manager.start();
        step(accelerometer, 1000);
        step(accelerometer, 1500);
        assertEquals(2, steps[0]);
    }

    @Test
    public void deviceServiceStartsTheStepServiceWhenAsked() {
        Robolectric.buildService(DongYaDeviceService.class).create().startCommand(0, 1);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DongYaStepService.class.getName(), started.getComponent().getClassName());
        assertEquals("open", started.getStringExtra("type"));

        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("com.dongya.dongYaStep.Service").putExtra("type", "login"));
        shadowOf(Looper.getMainLooper()).idle();
        started = shadowOf(app).getNextStartedService();
        assertEquals(DongYaStepService.class.getName(), started.getComponent().getClassName());
        assertEquals("login", started.getStringExtra("type"));
    }
}
