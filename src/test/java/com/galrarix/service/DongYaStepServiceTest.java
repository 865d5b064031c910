package com.galrarix.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.galrarix.app.home.dto.UserTaskInfoDTO;
import com.galrarix.app.task.detailsActivity.TaskDetailsActivity;
import com.galrarix.config.UserInfoCache;
import com.galrarix.db.DBHelperStep;
import com.galrarix.db.step.DBDataStep;
import com.galrarix.db.step.StepInfoDTO;
import com.galrarix.db.task.TaskDataDTO;
import com.galrarix.manger.ScreenManger;
import com.galrarix.preferences.device.DeviceMacStore;
import com.galrarix.shared.step.PreferncesDeviceData;
import com.galrarix.shared.step.PreferncesStepDevice;
import com.galrarix.step.PedometerContext;
import com.galrarix.util.DYJavaUtil;
import com.zendaza.dongya.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import backend.ServerForTests;
import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DongYaStepServiceTest {
    private static final String MAC = "C4:BE:84:12:34:56";
    private static final String EARPHONE = "A0:E6:F8:65:43:21";

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Integer> shown = new ArrayList<>();
    private StandInServer server;
    private JSONObject user;

    @Before
    public void signIn() throws Exception {
        server = ServerForTests.start();
        user = ServerForTests.signIn(server, "t-step");
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AssistService.class),
                Robolectric.buildService(AssistService.class).create().get().new AssistBinder());
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                shown.add(intent.getIntExtra("stepNum", -1));
            }
        }, new IntentFilter("com.dongya.step_go"));
    }

    @After
    public void stop() {
        server.stop();
        DBHelperStep.closeDB();
    }

    /** The step task (3000) taken with a target, counted by device. */
    private void takeStepTask(int device) {
        DBDataStep.setMovingTargetId(app, 31);
        PreferncesStepDevice.saveUserDevice(3000, "计步", device);
    }

    private long today() {
        return Long.parseLong(DYJavaUtil.getNowDate("yyyyMMdd"));
    }

    /** The steps of today that the server holds for the user, -1 for none. */
    private int uploadedToday() {
        JSONObject day = server.store.find("step", "key", user.optLong("id") + "@" + today());
        return day == null ? -1 : day.optInt("steps");
    }

    /** The stopped service, started again by its receiver as the app does. */
    private ServiceController<DongYaStepService> startedAgain() {
        Intent started;
        do {
            started = shadowOf(app).getNextStartedService();
        } while (!started.getComponent().getClassName().equals(DongYaStepService.class.getName()));
        return Robolectric.buildService(DongYaStepService.class, started).create();
    }

    @Test
    public void phoneStepsAreRecordedAndUploadedWhenTheServiceStartsAgain() {
        takeStepTask(1000000);
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        sensors.addSensor(counter);
        ServiceController<DongYaStepService> service = Robolectric.buildService(DongYaStepService.class).create();

        // the step counter's totals since the phone started, which was today
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(counter).setValues(new float[]{120f}).setTimestamp(1000000L).build());
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(counter).setValues(new float[]{150f}).setTimestamp(2000000L).build());
        ServerForTests.await(() -> shown.size() == 2);
        assertEquals(150, (int) shown.get(1));

        service.destroy();
        final DBDataStep records = new DBDataStep(app);
        ServerForTests.await(() -> records.getStepNumberFromDate(String.valueOf(today())) == 150);
        assertTrue(UserInfoCache.isNotificationEnabled());
        service = startedAgain();
        ServerForTests.await(() -> uploadedToday() == 150);
        service.destroy();
    }

    @Test
    public void aPhoneWithoutAStepSensorCountsTheAccelerometersSteps() {
        takeStepTask(1000000);
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);
        ServiceController<DongYaStepService> service = Robolectric.buildService(DongYaStepService.class).create();

        // one step: the acceleration rises over the peak and falls back
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[]{0f, 13f, 0f}).setTimestamp(1000000000L).build());
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[]{0f, 9.8f, 0f}).setTimestamp(1100000000L).build());
        ServerForTests.await(() -> shown.size() == 1);
        assertEquals(1, (int) shown.get(0));
        service.destroy();
    }

    @Test
    public void aStoppedServiceLeavesTheStepSensor() {
        takeStepTask(1000000);
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));
        ServiceController<DongYaStepService> service = Robolectric.buildService(DongYaStepService.class).create();
        assertTrue(sensors.hasListener(PedometerContext.getManager()));

        service.destroy();
        assertFalse(sensors.hasListener(PedometerContext.getManager()));
    }

    @Test
    public void phoneStepsTheServerDidNotTakeAreSentAgainAtTheNextUpload() {
        takeStepTask(1000000);
        StepInfoDTO steps = new StepInfoDTO();
        steps.setDate(String.valueOf(today()));
        steps.setTimes(today() * 1000);
        steps.setStep(200);
        final DBDataStep records = new DBDataStep(app);
        records.addStepInfo(steps);
        ServerForTests.await(() -> records.getStepNumberFromDate(String.valueOf(today())) == 200);
        final AtomicInteger tries = new AtomicInteger();
        server.on("POST", "/rest/3.0/task/step/data/", call -> {
            tries.incrementAndGet();
            throw new StandInServer.Refusal(500, "busy");
        });
        ServiceController<DongYaStepService> service = Robolectric.buildService(DongYaStepService.class).create();
        ServerForTests.await(() -> tries.get() == 1 && !service.get().uploading);

        // the next upload, with the same steps
        service.get().initStepSource();
        ServerForTests.await(() -> tries.get() == 2);
        service.destroy();
    }

    @Test
    public void wristbandSyncsReachTheServersStepRecords() throws Exception {
        takeStepTask(1213001);
        DeviceMacStore.saveMac(MAC, 1213001);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        FakeWristband band = new FakeWristband(MAC);
        band.walk(800);
        ServiceController<DongYaStepService> service = Robolectric.buildService(DongYaStepService.class).create();
        band.accept();
        // the day's first sync only starts the day's count
        ServerForTests.await(() -> shown.size() == 1);
        assertEquals(0, (int) shown.get(0));

        band.walk(300);
        service.destroy();
        service = startedAgain();
        band.accept();
        ServerForTests.await(() -> shown.size() == 2);
        assertEquals(300, (int) shown.get(1));
        ServerForTests.await(() -> uploadedToday() == 300);
        service.destroy();
    }

    @Test
    public void earphoneOutOfReachSwitchesTheStepTaskToThePhoneWhenTheUserAgrees() {
        takeStepTask(1214001);
        DeviceMacStore.saveMac(EARPHONE, 1214001);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ScreenManger.getScreenManger().addActivity(screen);
        ServiceController<DongYaStepService> service = Robolectric.buildService(DongYaStepService.class).create();

        List<BluetoothGatt> gatts = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(EARPHONE)).getBluetoothGatts();
        BluetoothGatt gatt = gatts.get(gatts.size() - 1);
        shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, 133, BluetoothProfile.STATE_DISCONNECTED);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.messgagedialog_button_left_layout).performClick();

        ServerForTests.await(() -> PreferncesStepDevice.getUserDeviceID(3000) == 1000000);
        JSONObject device = server.store.find("task_device", "user_id", user.optLong("id"));
        assertEquals(3000, device.optInt("task_id"));
        assertEquals(1000000, device.optInt("device_id"));
        service.destroy();
        ScreenManger.getScreenManger().finishActivity(screen);
    }

    @Test
    public void bandBoundThroughItsMakerShowsTheRecordsTheServerFetched() throws Exception {
        // details screens of earlier test classes stay registered on the one LocalBroadcastManager
        java.lang.reflect.Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
        takeStepTask(1215001);
        server.store.add("task_device", new JSONObject().put("user_id", user.getLong("id")).put("task_id", 3000)
                .put("device_id", 1215001));
        // the maker's server holds the band's day
        server.store.add("maker_record", new JSONObject().put("user_id", user.getLong("id")).put("device_id", 1215001)
                .put("dt", String.valueOf(today())).put("steps", 4321).put("cal", 120.5).put("distance", 2.8));
        UserTaskInfoDTO task = new UserTaskInfoDTO();
        task.setTask_id(3000);
        TaskDetailsActivity details = Robolectric.buildActivity(TaskDetailsActivity.class,
                new Intent().putExtra("task_data", task)).setup().get();
        final List<TaskDataDTO> refreshed = new ArrayList<>();
        details.setDataChangeListener(new TaskDetailsActivity.DataChangeListener() {
            @Override
            public void getOldDataOver(int tmpDays) {
            }

            @Override
            public void refreshTodayThird(TaskDataDTO data) {
                refreshed.add(data);
            }
        });
        ServiceController<DongYaStepService> service = Robolectric.buildService(DongYaStepService.class).create();
        ServerForTests.await(() -> refreshed.size() == 1);
        assertEquals(4321, refreshed.get(0).getTask_data());
        assertEquals(4321, PreferncesDeviceData.getDeviceData(3000));
        assertEquals(2.8f, PreferncesDeviceData.getDeviceDistance(3000), 0.001f);
        service.destroy();
    }
}
