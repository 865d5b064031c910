/*
 * Builds a sectioned list from the JSON string in the "extra_json" intent extra. The title comes
 * from "sceneTitle", a banner from "sceneImageUrl" becomes the list header, and each entry of
 * "lists" becomes one section-title row followed by one row per entry in its "items". Rows are
 * flat string maps that DietListAdapter reads to pick the row layout and the screen a tapped item
 * opens. Parsing runs in onResume, guarded by mInit so it happens once per instance.
 */
package com.galrarix.app.find.huofar;

import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.galrarix.base.ImageLoader;
import com.galrarix.manger.BaseActivity;
import com.zendaza.dongya.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DietListActivity extends BaseActivity {

    private DietListAdapter mAdapter;
    /**
     * Shared with the adapter, which renders it in order; section rows and item rows are
     * interleaved in this one list.
     */
    private List<HashMap<String, String>> mList = new ArrayList<HashMap<String, String>>();
    /**
     * Cleared on the first onResume so returning to this screen does not append the same rows to
     * mList again.
     */
    private boolean mInit = true;

    ListView mListView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huofar_diet_list);
        mListView = (ListView) findViewById(R.id.listView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mInit) {
            mInit = false;
            try {
                // A string that is not a valid JSON object throws JSONException, which jumps to
                // the catch and leaves the title, header and adapter unset.
                JSONObject object = new JSONObject(getIntent().getStringExtra("extra_json"));
                mRcHeadUtil.setTitle(object.optString("sceneTitle", ""));

                ImageView imageView = new ImageView(this);
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT,
                        AbsListView.LayoutParams.WRAP_CONTENT);
                imageView.setLayoutParams(params);
                imageView.setAdjustViewBounds(true);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // The default image is set first so the header shows it until ImageLoader finishes
                // loading the banner.
                imageView.setImageResource(R.mipmap.dy_image_default);
                ImageLoader.loadImage(object.optString("sceneImageUrl", ""), imageView, 3);
                // Prevents a second header; the mInit guard already keeps this block to one run
                // per instance.
                if (mListView.getHeaderViewsCount() <= 0)
                    mListView.addHeaderView(imageView);

                JSONArray jsonArray = object.optJSONArray("lists");
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject objectList = jsonArray.optJSONObject(i);
                        if (objectList != null) {
                            HashMap<String, String> itemList = new HashMap<String, String>();
                            // "-1" marks a section title; the adapter treats any negative key_pos
                            // as view type 0 and every other value as an item row.
                            itemList.put("key_pos", "-1");
                            itemList.put("key_name", objectList.optString("listTitle", ""));
                            mList.add(itemList);
                            JSONArray jsonArray1 = objectList.optJSONArray("items");
                            if (jsonArray1 != null && jsonArray1.length() > 0) {
                                for (int j = 0; j < jsonArray1.length(); j++) {
                                    JSONObject objectItem = jsonArray1.optJSONObject(j);
                                    if (objectItem != null) {
                                        HashMap<String, String> item = new HashMap<String, String>();
                                        item.put("key_pos", "1");
                                        // Defaults to "1" when absent, which the adapter maps to
                                        // FoodActivity on tap.
                                        item.put("key_type", objectItem.optString("type", "1"));
                                        item.put("key_image", objectItem.optString("imageUrl", ""));
                                        item.put("key_name", objectItem.optString("itemTitle", ""));
                                        // Falls back to an empty JSON object if "itemContent" is
                                        // missing, because optJSONObject returns null then.
                                        JSONObject itemContent = objectItem.optJSONObject("itemContent");
                                        item.put("key_json", itemContent != null ? itemContent.toString() : "{}");


                                        // Seeded with an empty string so rows without tags still
                                        // have a key_tag value for the adapter's setText.
                                        item.put("key_tag", "");
                                        JSONArray tag = objectItem.optJSONArray("itemTags");
                                        if (tag != null && tag.length() > 0) {
                                            String tags = "";
                                            for (int k = 0; k < tag.length(); k++) {
                                                // Joins tag titles with a full-width comma and none
                                                // after the last, e.g. tags "A", "B", "C" give
                                                // "A，B，C".
                                                tags += tag.optJSONObject(k).optString("tagTitle", "")
                                                        + (k == tag.length() - 1 ? "" : "，");
                                            }
                                            item.put("key_tag", tags);
                                        }
                                        mList.add(item);
                                    }

                                }

                            }
                        }
                    }
                }
                // The adapter holds mList itself, so it is created only after every row has been
                // added.
                mAdapter = new DietListAdapter(this, mList);
                mListView.setAdapter(mAdapter);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }


}
