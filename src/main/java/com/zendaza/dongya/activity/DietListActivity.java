/*
 * Builds a sectioned diet list from JSON passed in the "extra_json" extra. On the first resume
 * only, it sets the title, adds a header image, and turns each "lists" entry into a title row
 * followed by its item rows, each row a string map. The flat list is then handed to
 * DietListAdapter. key_pos tells rows apart: "-1" for section titles, "1" for items.
 */
package com.zendaza.dongya.activity;

import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.zendaza.dongya.AppContext;
import com.zendaza.dongya.R;
import com.zendaza.dongya.adapter.DietListAdapter;
import com.zendaza.dongya.util.TitleBarHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DietListActivity extends BaseActivity {
    private AppContext appContext;
    private DietListAdapter adapter;
    private List<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
    /**
     * Makes sure parsing runs only once; later resumes keep the list already built.
     */
    private boolean firstLoad = true;
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diet_list);
        listView = (ListView) findViewById(R.id.listView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (firstLoad) {
            firstLoad = false;
            try {
                appContext = (AppContext) this.getApplicationContext();
                // Malformed JSON raises JSONException, which is caught below and leaves the list
                // with no adapter set.
                JSONObject dietJson = new JSONObject(getIntent().getStringExtra("extra_json"));
                TitleBarHelper.setupTitle(this, dietJson.optString("sceneTitle", ""));
                // The header image fills the list's width and keeps its aspect ratio through
                // adjustViewBounds, showing the placeholder until the image loads.
                ImageView headImgView = new ImageView(this);
                headImgView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
                headImgView.setAdjustViewBounds(true);
                headImgView.setScaleType(ImageView.ScaleType.FIT_XY);
                headImgView.setImageResource(R.drawable.hy_loading_default);
                appContext.getHttpManager().displayImage(headImgView, dietJson.optString("sceneImageUrl", ""));
                // Keeps the header from being added a second time.
                if (listView.getHeaderViewsCount() <= 0)
                    listView.addHeaderView(headImgView);
                JSONArray listsArr = dietJson.optJSONArray("lists");
                if (listsArr != null && listsArr.length() > 0) {
                    for (int i = 0; i < listsArr.length(); i++) {
                        JSONObject listsObj = listsArr.optJSONObject(i);
                        if (listsObj != null) {
                            HashMap<String, String> titleMap = new HashMap<String, String>();
                            // A section title row carries only key_pos and key_name.
                            titleMap.put("key_pos", "-1");
                            titleMap.put("key_name", listsObj.optString("listTitle", ""));
                            items.add(titleMap);
                            JSONArray itemsArr = listsObj.optJSONArray("items");
                            if (itemsArr != null && itemsArr.length() > 0) {
                                for (int j = 0; j < itemsArr.length(); j++) {
                                    JSONObject itemsObj = itemsArr.optJSONObject(j);
                                    if (itemsObj != null) {
                                        HashMap<String, String> map = new HashMap<String, String>();
                                        map.put("key_pos", "1");
                                        // Missing fields fall back to defaults, so every item row
                                        // has all six keys.
                                        map.put("key_type", itemsObj.optString("type", "1"));
                                        map.put("key_image", itemsObj.optString("imageUrl", ""));
                                        map.put("key_name", itemsObj.optString("itemTitle", ""));
                                        JSONObject itemContentObj = itemsObj.optJSONObject("itemContent");
                                        // The item content is stored as a JSON string so it fits
                                        // the String map; a missing object becomes "{}".
                                        map.put("key_json", itemContentObj != null ? itemContentObj.toString() : "{}");
                                        map.put("key_tag", "");
                                        JSONArray itemTagsArr = itemsObj.optJSONArray("itemTags");
                                        if (itemTagsArr != null && itemTagsArr.length() > 0) {
                                            // Tag titles are joined with a full-width comma and no
                                            // trailing separator; for example, tags "Low fat" and
                                            // "High fiber" give "Low fat，High fiber".
                                            String itemTag = "";
                                            for (int k = 0; k < itemTagsArr.length(); k++) {
                                                itemTag += itemTagsArr.optJSONObject(k).optString("tagTitle", "");
                                                itemTag += k == itemTagsArr.length() -1 ? "" : "，";
                                            }
                                            map.put("key_tag", itemTag);
                                        }
                                        items.add(map);
                                    }
                                }
                            }
                        }
                    }
                }

                // The adapter receives the whole flat list, with title rows and item rows in their
                // parsed order.
                adapter = new DietListAdapter(this, items);
                listView.setAdapter(adapter);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
