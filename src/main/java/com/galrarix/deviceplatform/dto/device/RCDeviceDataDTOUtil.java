package com.galrarix.deviceplatform.dto.device;

import com.galrarix.deviceplatform.app.scene.dto.SceneGPSDTO;
import com.galrarix.deviceplatform.app.scene.dto.SceneSpeedDTO;
import com.galrarix.platform.conduct.scene.dto.SceneHeartDTO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the heart, speed and GPS lists of a scene record. A text that is no list
 * gives an empty list.
 */
public class RCDeviceDataDTOUtil {

    /**
     * Every element must be an object. A missing heart reads as 0 and a missing time as "".
     */
    public static List<SceneHeartDTO> praseHeartListData(String data) {
        List<SceneHeartDTO> list = new ArrayList<>();
        JSONArray array = array(data);
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            SceneHeartDTO dto = new SceneHeartDTO();
            dto.setHeart(item.optInt("heart"));
            dto.setTime(item.optString("time"));
            list.add(dto);
        }
        return list;
    }

    /**
     * A missing pace reads as 0.
     */
    public static List<SceneSpeedDTO> praseSpeedListData(String data) {
        List<SceneSpeedDTO> list = new ArrayList<>();
        JSONArray array = array(data);
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            SceneSpeedDTO dto = new SceneSpeedDTO();
            dto.setPace(item.optDouble("pace", 0));
            dto.setTime(item.optString("time"));
            list.add(dto);
        }
        return list;
    }

    /**
     * A track is a list of segments (one per stretch between pauses), each a list of points.
     */
    public static List<List<SceneGPSDTO>> praseGPSListData(String data) {
        List<List<SceneGPSDTO>> list = new ArrayList<>();
        JSONArray array = array(data);
        for (int i = 0; i < array.length(); i++) {
            // A segment that is not an array becomes an empty point list, so the count and order
            // of segments stay as sent.
            JSONArray segment = array.optJSONArray(i);
            List<SceneGPSDTO> points = new ArrayList<>();
            for (int j = 0; segment != null && j < segment.length(); j++) {
                JSONObject item = segment.optJSONObject(j);
                SceneGPSDTO dto = new SceneGPSDTO();
                dto.setTime(item.optString("time"));
                // A missing coordinate reads as NaN, not as 0.
                dto.setLatitude(item.optDouble("latitude"));
                dto.setLongitude(item.optDouble("longitude"));
                dto.setSpeed((float) item.optDouble("speed", 0));
                dto.setDistance((float) item.optDouble("distance", 0));
                points.add(dto);
            }
            list.add(points);
        }
        return list;
    }

    /**
     * Writes the shape that praseGPSListData reads. A NaN or infinite number throws here; the
     * segments already added are returned and the rest are dropped.
     */
    public static String gpsListToString(List<List<SceneGPSDTO>> data) {
        JSONArray array = new JSONArray();
        try {
            for (List<SceneGPSDTO> points : data) {
                JSONArray segment = new JSONArray();
                for (SceneGPSDTO dto : points) {
                    segment.put(new JSONObject().put("time", dto.getTime())
                            .put("latitude", dto.getLatitude()).put("longitude", dto.getLongitude())
                            .put("speed", dto.getSpeed()).put("distance", dto.getDistance()));
                }
                array.put(segment);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array.toString();
    }

    /**
     * Null or text that is not an array gives an empty array, so the parsers never get null.
     */
    private static JSONArray array(String data) {
        try {
            return new JSONArray(data);
        } catch (JSONException | NullPointerException e) {
            return new JSONArray();
        }
    }
}
