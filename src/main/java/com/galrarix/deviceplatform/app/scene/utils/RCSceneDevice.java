package com.galrarix.deviceplatform.app.scene.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.galrarix.deviceplatform.app.RCUploadDevceData;
import com.galrarix.deviceplatform.app.scene.dto.SceneGPSDTO;
import com.galrarix.deviceplatform.app.scene.dto.SceneListenerDTO;
import com.galrarix.deviceplatform.app.scene.enums.SceneStatus;
import com.galrarix.deviceplatform.app.scene.enums.SceneType;
import com.galrarix.deviceplatform.device.bluetooth.BluetoothDevice;
import com.galrarix.deviceplatform.device.bluetooth.RCDeviceConfigUtil;
import com.galrarix.deviceplatform.device.bluetooth.listener.RCBluetoothGetDataListener;
import com.galrarix.deviceplatform.dto.data.RCDeviceAlreadyBindDTO;
import com.galrarix.deviceplatform.dto.device.RCDeviceDataDTOUtil;
import com.galrarix.deviceplatform.dto.device.RCDeviceRidingDataDTO;
import com.galrarix.deviceplatform.dto.device.RCDeviceRunDataDTO;
import com.galrarix.deviceplatform.request.callback.PostDataCallback;
import com.galrarix.platform.conduct.scene.dto.SceneHeartDTO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Records a run or a ride: its time, track, pace and the live heart rate of the chosen wristband
 * (none for the phone alone, device id 1000000). On stop it uploads the record and hands it on.
 */
public class RCSceneDevice {
    public static final int PHONE = 1000000;
    /** Seconds between two heart-rate readings of the wristband. */
    public static final int HEART_INTERVAL = 5;
    /** kcal per kg of body weight and km: running, riding. */
    private static final double RUN_KCAL = 1.036, RIDE_KCAL = 0.4;
    private static final double WEIGHT = 60;

    public SceneListenerDTO lastInfoDTO = new SceneListenerDTO();
    private final Context mContext;
    private final SceneType sceneType;
    private int deviceId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RCSceneDataChangeListener changeListener;
    private int seconds;
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            tick();
            handler.postDelayed(this, 1000);
        }
    };

    public RCSceneDevice(Context context, SceneType sceneType, int deviceId) {
        this.mContext = context;
        this.sceneType = sceneType;
        this.deviceId = deviceId;
        if (RCSceneUtil.isDoSceneIn()) {
            this.deviceId = SceneSPInfo.getDeviceId();
            handler.post(ticker);
        }
    }

    public void setSceneDataChangeListener(RCSceneDataChangeListener listener) {
        this.changeListener = listener;
    }

    public void doStartScene(RCSceneDeviceListener listener) {
        long now = System.currentTimeMillis();
        BluetoothDevice device = deviceId == PHONE ? null : RCDeviceConfigUtil.getBluetoothImpl(mContext, deviceId);
        boolean phoneOnly = deviceId != PHONE && (device == null || !device.isConnected());
        if (phoneOnly) {
            deviceId = PHONE;
        }
        SceneSPInfo.clearSceneData();
        SceneSPInfo.saveScene(SceneStatus.START, sceneType, deviceId);
        SceneSPInfo.saveTimes(now, 0, now);
        SceneSPInfo.saveList("gps", "[[]]");
        handler.removeCallbacks(ticker);
        handler.post(ticker);
        if (phoneOnly) {
            // the wristband is not there: the scene goes on with the phone alone
            listener.error("手机");
        } else {
            listener.success(SceneStatus.START, new JSONArray());
        }
    }

    public void doPauseScene(RCSceneDeviceListener listener) {
        long now = System.currentTimeMillis();
        SceneSPInfo.saveTimes(SceneSPInfo.getStart(), runMs(now), now);
        SceneSPInfo.saveScene(SceneStatus.PAUSE, sceneType, deviceId);
        listener.success(SceneStatus.PAUSE, new JSONArray());
    }

    public void doRestartScene(RCSceneDeviceListener listener) {
        long now = System.currentTimeMillis();
        SceneSPInfo.saveTimes(SceneSPInfo.getStart(), SceneSPInfo.getRunMs(), now);
        SceneSPInfo.saveScene(SceneStatus.RESTART, sceneType, deviceId);
        // the track goes on in a new segment, so the pause is not drawn as a line
        List<List<SceneGPSDTO>> gps = getAllGps();
        gps.add(new ArrayList<SceneGPSDTO>());
        SceneSPInfo.saveList("gps", RCDeviceDataDTOUtil.gpsListToString(gps));
        listener.success(SceneStatus.RESTART, new JSONArray());
    }

    /**
     * Ends the scene; success gets the record, as RCDeviceRunDataDTO / RCDeviceRidingDataDTO
     * JSON, once the server has it. Until then the scene is kept, so a failed upload can be stopped
     * again.
     */
    public void doStopScene(final RCSceneDeviceListener listener) {
        long now = System.currentTimeMillis();
        handler.removeCallbacks(ticker);
        final JSONObject record = buildRecord(now);
        RCUploadDevceData.postDeviceData(mContext, new JSONArray().put(record), new PostDataCallback() {
            @Override
            public void onSuccess() {
                SceneSPInfo.clearSceneData();
                SceneSPInfo.saveScene(SceneStatus.STOP, sceneType, deviceId);
                listener.success(SceneStatus.STOP, new JSONArray().put(record));
            }

            @Override
            public void onFailure(int error, String msg) {
                listener.error(msg);
            }
        });
    }

    private JSONObject buildRecord(long now) {
        boolean gps = sceneType == SceneType.RUNGPS || sceneType == SceneType.CYCLINGGPS;
        boolean run = sceneType == SceneType.RUN || sceneType == SceneType.RUNGPS;
        RCDeviceRunDataDTO dto = run ? new RCDeviceRunDataDTO() : new RCDeviceRidingDataDTO();
        long runMs = runMs(now);
        double km = distanceKm();
        List<SceneHeartDTO> hearts = RCDeviceDataDTOUtil.praseHeartListData(SceneSPInfo.getList("heart"));
        int[] valid = SceneSPInfo.getLastUserHeart();
        dto.setDeviceId(deviceId);
        dto.setDate(Long.parseLong(format(SceneSPInfo.getStart())));
        dto.setStartTime(Long.parseLong(format(SceneSPInfo.getStart())));
        dto.setEndTime(Long.parseLong(format(now)));
        dto.setTime((int) (runMs / 60000));
        dto.setKm(km);
        dto.setCal(calorie(km));
        dto.setType(gps ? 2 : 1);
        dto.setAverageHeartRate(averageHeart(hearts));
        dto.setValidTime(validMinutes(hearts, valid[0], valid[1]));
        dto.setHeartList(SceneSPInfo.getList("heart"));
        dto.setSpeedList(SceneSPInfo.getList("speed"));
        dto.setGpsList(SceneSPInfo.getList("gps"));
        dto.setPace(km > 0 ? (int) (runMs / 1000 / km) : 0);
        dto.setSpeed(runMs > 0 ? km / (runMs / 3600000.0) : 0);
        return dto.getJSON();
    }

    /** The mean of the readings, 0 without any. */
    public static int averageHeart(List<SceneHeartDTO> hearts) {
        if (hearts.isEmpty()) return 0;
        int sum = 0;
        for (SceneHeartDTO heart : hearts) sum += heart.getHeart();
        return Math.round((float) sum / hearts.size());
    }

    /** Minutes spent in the valid range [low, high]: each reading stands for HEART_INTERVAL s. */
    public static int validMinutes(List<SceneHeartDTO> hearts, int low, int high) {
        int in = 0;
        for (SceneHeartDTO heart : hearts) {
            if (heart.getHeart() >= low && heart.getHeart() <= high) in++;
        }
        return in * HEART_INTERVAL / 60;
    }

    private void tick() {
        SceneStatus status = RCSceneUtil.doSceneStatus();
        if (status != SceneStatus.START && status != SceneStatus.RESTART) {
            return;
        }
        seconds++;
        if (seconds % HEART_INTERVAL == 0) readHeart();
        long runMs = runMs(System.currentTimeMillis());
        double km = distanceKm();
        if (seconds % 60 == 0 && km > 0) {
            addToList("speed", new JSONObjectBuilder().put("pace", runMs / 60000.0 / km).build());
        }
        long s = runMs / 1000;
        lastInfoDTO.setShowTime(String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60));
        lastInfoDTO.setAllDistance(km);
        lastInfoDTO.setCalorie((int) calorie(km));
        int pace = km > 0 ? (int) (s / km) : 0;
        lastInfoDTO.setPaceShow(pace > 0 ? pace / 60 + "'" + pace % 60 + "\"" : "--");
        if (changeListener != null) {
            changeListener.timeChange(lastInfoDTO.getShowTime());
            changeListener.doSceneChange(lastInfoDTO);
        }
    }

    private void readHeart() {
        final BluetoothDevice device = deviceId == PHONE ? null : RCDeviceConfigUtil.getBluetoothImpl(mContext, deviceId);
        if (device == null || !device.isConnected()) return;
        device.sendInstruct(new RCBluetoothGetDataListener() {
            @Override
            public void getDataStart() {
            }

            @Override
            public void dataInfo(JSONArray data) {
                int heart = data.length() > 0 ? data.optJSONObject(0).optInt("heart") : 0;
                if (heart <= 0) return;
                addToList("heart", new JSONObjectBuilder().put("heart", heart).build());
                if (changeListener != null) changeListener.heartRateChange(heart);
            }

            @Override
            public void getDataError(int code, String error_info) {
            }
        }, deviceNo(), RCDeviceConfigUtil.INSTRUCT_HEART);
    }

    private String deviceNo() {
        for (RCDeviceAlreadyBindDTO device : RCSceneUtil.getBindDeviceList(mContext)) {
            if (device.getDevice_id() == deviceId) return device.getDevice_no();
        }
        return "";
    }

    private void addToList(String key, JSONObject item) {
        try {
            item.put("time", format(System.currentTimeMillis()));
            SceneSPInfo.saveList(key, new JSONArray(SceneSPInfo.getList(key)).put(item).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private long runMs(long now) {
        SceneStatus status = RCSceneUtil.doSceneStatus();
        long running = status == SceneStatus.START || status == SceneStatus.RESTART ? now - SceneSPInfo.getResumed() : 0;
        return SceneSPInfo.getRunMs() + running;
    }

    /** The distance of the last GPS point, which counts from the start of the track. */
    private double distanceKm() {
        double metres = 0;
        for (List<SceneGPSDTO> segment : getAllGps()) {
            if (!segment.isEmpty()) metres = segment.get(segment.size() - 1).getDistance();
        }
        return metres / 1000;
    }

    private double calorie(double km) {
        boolean run = sceneType == SceneType.RUN || sceneType == SceneType.RUNGPS;
        return Math.round(WEIGHT * km * (run ? RUN_KCAL : RIDE_KCAL) * 10) / 10.0;
    }

    private static String format(long ms) {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date(ms));
    }

    public List<List<SceneGPSDTO>> getAllGps() {
        return RCDeviceDataDTOUtil.praseGPSListData(SceneSPInfo.getList("gps"));
    }

    /** The track with sc added to its last segment, as it will be once saved. */
    public List<List<SceneGPSDTO>> getAllGps(SceneGPSDTO sc) {
        List<List<SceneGPSDTO>> gps = getAllGps();
        if (gps.isEmpty()) gps.add(new ArrayList<SceneGPSDTO>());
        gps.get(gps.size() - 1).add(sc);
        return gps;
    }

    public void saveGpsInfo(SceneGPSDTO sc) {
        SceneSPInfo.saveList("gps", RCDeviceDataDTOUtil.gpsListToString(getAllGps(sc)));
    }

    public void onDestroy() {
        handler.removeCallbacks(ticker);
    }

    private static class JSONObjectBuilder {
        private final JSONObject object = new JSONObject();

        JSONObjectBuilder put(String key, Object value) {
            try {
                object.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this;
        }

        JSONObject build() {
            return object;
        }
    }

    public interface RCSceneDeviceListener {
        void error(String errorInfo);

        void success(SceneStatus status, JSONArray sportData);
    }

    public interface RCSceneDataChangeListener {
        void doSceneChange(SceneListenerDTO info);

        void heartRateChange(int heartRate);

        void timeChange(String time);
    }
}
