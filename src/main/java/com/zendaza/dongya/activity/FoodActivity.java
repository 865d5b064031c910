/*
 * Shows the detail page of one food item, built entirely from a JSON string passed in the "data"
 * extra. The image, logo and title are filled first, then one row is inflated per suitability tag.
 * Each optional section (recipes, choose, desc, nutrient, xing, avoid) sits in a ViewStub that is
 * inflated only when its data is present, so absent sections take no layout space. Tapping a
 * recipe row of type 3 opens RecipeActivity with that row's itemContent JSON under the same extra
 * key.
 */
package com.zendaza.dongya.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendaza.dongya.AppContext;
import com.zendaza.dongya.R;
import com.zendaza.dongya.util.TitleBarHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FoodActivity extends BaseActivity {

    /**
     * Also used as the key when launching RecipeActivity from a recipe row.
     */
    public static final String EXTRA_DATA = "data";

    private AppContext appContext;
    private LayoutInflater inflater;
    private JSONObject foodJson;
    private LinearLayout fitLayout;
    private ImageView headImage;
    private ImageView logoImage;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = (AppContext) getApplication();
        setContentView(R.layout.activity_food);
        inflater = LayoutInflater.from(this);

        TitleBarHelper.setup(this, "", getString(R.string.food_detail));

        headImage = (ImageView) findViewById(R.id.food_iv_head);
        logoImage = (ImageView) findViewById(R.id.food_iv_logo);
        titleView = (TextView) findViewById(R.id.food_tv_title);
        fitLayout = (LinearLayout) findViewById(R.id.food_ll_fit);

        // 获取要显示菜肴
        String json = getIntent().getStringExtra(EXTRA_DATA);
        // A missing or empty extra, or text that is not a JSON object, finishes the activity and
        // throws out of onCreate. Nothing below therefore runs without a parsed foodJson.
        if (TextUtils.isEmpty(json)) {
            finish();
            throw new NullPointerException("要传数据进来啊！！！！！！");
        } else {
            try {
                foodJson = new JSONObject(json);
            } catch (JSONException e) {
                finish();
                throw new IllegalArgumentException("数据格式不对啊！！不是JSON传进来搞毛啊！！！");
            }
        }

        // 填充内容
        appContext.getHttpHelper().displayImage(headImage, foodJson.optString("imageUrl"));
        // The header and the logo are both loaded from the same imageUrl field.
        appContext.getHttpHelper().displayImage(logoImage, foodJson.optString("imageUrl"));
        titleView.setText(foodJson.optString("foodName"));

        // 填充适应体质
        JSONArray tags = foodJson.optJSONArray("foodTags");
        // optJSONArray gives null for a missing key or a non-array value; both that and an empty
        // array leave the section empty.
        if(tags != null && tags.length() > 0) {
            for(int i = 0; i < tags.length(); i ++) {
                JSONObject tag = tags.optJSONObject(i);
                // Inflated with attachToRoot false so fitLayout supplies the layout params, then
                // added explicitly below.
                View fitView = inflater.inflate(R.layout.fittizhilist, fitLayout, false);
                ((TextView)fitView.findViewById(R.id.fit)).setText(tag.optString("tagName"));
                ((TextView)fitView.findViewById(R.id.tizhi)).setText(tag.optString("tagTitle"));
                ((TextView)fitView.findViewById(R.id.fittizhiintro)).setText(tag.optString("desc"));
                fitLayout.addView(fitView);
            }
        }

        // 推荐做法
        JSONArray recipes = foodJson.optJSONArray("recipes");
        // The stub's child views, such as recipes_tv_title and recipes_ll_container, exist only
        // after inflate(), so their lookups must come after it.
        if(recipes != null && recipes.length() > 0) {
            ((ViewStub)findViewById(R.id.food_vs_recipes)).inflate();
            ((TextView)findViewById(R.id.recipes_tv_title))
                    .setText(foodJson.optString("foodName")+"的推荐做法");

            LinearLayout container = (LinearLayout)findViewById(R.id.recipes_ll_container);
            for(int i = 0; i < recipes.length(); i ++) {
                JSONObject itemObj = recipes.optJSONObject(i);
                View itemView = inflater.inflate(R.layout.list_item_scene, container, false);
                appContext.getHttpHelper().displayImage((ImageView)itemView.findViewById(R.id.list_iv_logo), itemObj.optString("imageUrl"));
                ((TextView)itemView.findViewById(R.id.list_tv_title)).setText(itemObj.optString("itemTitle"));
                // The row's JSON is kept as a view tag so the shared click handler can tell which
                // recipe was tapped.
                itemView.setTag(itemObj);
                itemView.findViewById(R.id.list_ll_container).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JSONObject tag = (JSONObject)v.getTag();
                        // 类型 3 为菜谱
                        if(tag != null && tag.optInt("type") == 3 && tag.optJSONObject("itemContent") != null) {
                            Intent intent = new Intent(appContext, RecipeActivity.class);
                            intent.putExtra(EXTRA_DATA, tag.optJSONObject("itemContent").toString());
                            startActivity(intent);
                        }
                    }
                });
                container.addView(itemView);
            }
        }

        // 选择
        String choose = foodJson.optString("choose");
        // optString returns an empty string for a missing key, so each of these sections is
        // inflated and shown only when its text is non-empty.
        if(!TextUtils.isEmpty(choose)) {
            ((ViewStub)findViewById(R.id.food_vs_choose)).inflate();
            ((TextView)findViewById(R.id.choose_tv_content)).setText(choose);
        }

        // 说明
        String desc = foodJson.optString("desc");
        if(!TextUtils.isEmpty(desc)) {
            ((ViewStub)findViewById(R.id.food_vs_desc)).inflate();
            ((TextView)findViewById(R.id.desc_tv_content)).setText(desc);
        }

        // 营养成分
        String nutrient = foodJson.optString("nutrient");
        if(!TextUtils.isEmpty(nutrient)) {
            ((ViewStub)findViewById(R.id.food_vs_nutrient)).inflate();
            ((TextView)findViewById(R.id.nutrient_tv_content)).setText(nutrient);
        }

        // 四性
        String xing = foodJson.optString("xing");
        if(!TextUtils.isEmpty(xing)) {
            ((ViewStub)findViewById(R.id.food_vs_xing)).inflate();
            ((TextView)findViewById(R.id.xing_tv_content)).setText(xing);
        }

        // 忌食
        String avoid = foodJson.optString("avoid");
        if(!TextUtils.isEmpty(avoid)) {
            ((ViewStub)findViewById(R.id.food_vs_avoid)).inflate();
            ((TextView)findViewById(R.id.avoid_tv_content)).setText(avoid);
        }
    }
}
