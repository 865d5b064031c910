/*
 * Reads circle.json through DYJavaUtil.readAssetFile and turns each array element into a
 * ThemeListDTO. The results come back as a list in file order, as a map keyed by circle id, as a
 * list filtered to given ids, or as a single entry looked up by id. Every public call re-reads and
 * re-parses the file, and nothing is cached between calls.
 */
package com.galrarix.app.circle.data;

import com.galrarix.app.circle.dto.ThemeListDTO;
import com.galrarix.util.DYJavaUtil;
import com.galrarix.util.DYUtilLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CircleDataUtil {
    private static final String CIRCLE_FILENAME = "circle.json";

    /**
     * A parse failure yields an empty array instead of an exception. Callers then get an empty
     * list or map, and the lookup by id returns null.
     */
    private static JSONArray getCircleAllInfo() {
        JSONArray jsonArray;
        try {
            String string = DYJavaUtil.readAssetFile(CIRCLE_FILENAME);
            jsonArray = new JSONArray(string);
        } catch (JSONException e) {
            DYUtilLog.log("－－－找不到任务数据");
            jsonArray = new JSONArray();
        }
        return jsonArray;
    }


    public static List<ThemeListDTO> getCircleList() {
        List<ThemeListDTO> list = new ArrayList<ThemeListDTO>();
        JSONArray array = getCircleAllInfo();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            ThemeListDTO dto = new ThemeListDTO();
            // Missing keys fall back to the org.json defaults, which are 0 for the id and an empty
            // string for the text fields.
            dto.setCircleId(object.optInt("circleId"));
            dto.setCircleName(object.optString("circleName"));
            dto.setCircleDesc(object.optString("circleDesc"));
            dto.setCircleIcon(object.optString("circleIcon"));
            dto.setCircleBackgroud(object.optString("circleBackgroud"));
            list.add(dto);
        }
        return list;
    }

    private static Map<Integer, ThemeListDTO> getCircleListMap() {
        Map<Integer, ThemeListDTO> map = new HashMap<Integer, ThemeListDTO>();
        JSONArray array = getCircleAllInfo();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            ThemeListDTO dto = new ThemeListDTO();
            dto.setCircleId(object.optInt("circleId"));
            dto.setCircleName(object.optString("circleName"));
            dto.setCircleDesc(object.optString("circleDesc"));
            dto.setCircleIcon(object.optString("circleIcon"));
            dto.setCircleBackgroud(object.optString("circleBackgroud"));
            // If two elements share a circleId, the later one overwrites the earlier, so the map
            // can hold fewer entries than the array.
            map.put(dto.getCircleId(), dto);
        }
        return map;
    }

    /**
     * The result follows file order, not the order of cids. An id listed twice in cids adds that
     * circle twice, and unknown ids are skipped. For example, file ids 1, 2, 3 with cids {3, 1}
     * give circle 1 and then circle 3.
     */
    public static List<ThemeListDTO> getCircleListFormCID(int[] cids) {
        List<ThemeListDTO> list = getCircleList();
        List<ThemeListDTO> listcircle = new ArrayList<ThemeListDTO>();
        for (int i = 0; i < list.size(); i++) {
            for (int id = 0; id < cids.length; id++) {
                if (list.get(i).getCircleId() == cids[id]) {
                    listcircle.add(list.get(i));
                }
            }

        }
        return listcircle;
    }

    public static ThemeListDTO getCircleInfoFormCID(int cid) {
        Map<Integer, ThemeListDTO> map = getCircleListMap();
        return map.get(cid);
    }

}
