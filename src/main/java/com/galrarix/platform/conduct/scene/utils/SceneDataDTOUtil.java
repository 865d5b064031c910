package com.galrarix.platform.conduct.scene.utils;

import com.galrarix.platform.conduct.scene.dto.SceneHeartDTO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the scene data texts that records carry.
 */
public class SceneDataDTOUtil {

    /**
     * A heart rate locus is the JSON text of an array of {"heart": rate, "time": yyyyMMddHHmmss};
     * an empty or unreadable text gives an empty list.
     */
    public static List<SceneHeartDTO> praseHeartListData(String heartList) {
        List<SceneHeartDTO> list = new ArrayList<>();
        try {
            // A null text makes this constructor throw NullPointerException, which is caught below
            // together with unreadable JSON.
            JSONArray array = new JSONArray(heartList);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                SceneHeartDTO dto = new SceneHeartDTO();
                dto.setHeart(object.optInt("heart"));
                dto.setTime(object.optString("time"));
                list.add(dto);
            }
        } catch (JSONException | NullPointerException e) {
            // Entries read before a bad element are dropped, so a partly broken text gives an
            // empty list, never a prefix.
            list.clear();
        }
        return list;
    }
}
