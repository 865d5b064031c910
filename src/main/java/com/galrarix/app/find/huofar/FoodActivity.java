/*
 * Shows the detail page for one food, built from a JSON object passed as a string in the "data"
 * extra. It fills in the image, the name and one row per entry in foodTags. Each optional section
 * comes from a ViewStub that is inflated only when its content exists. Recipe rows keep their JSON
 * as a view tag, and tapping one opens RecipeActivity with that recipe's itemContent. A missing or
 * non-JSON extra finishes the activity and throws.
 */
package com.galrarix.app.find.huofar;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrarix.base.ImageLoader;
import com.galrarix.manger.BaseActivity;
import com.zendaza.dongya.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FoodActivity extends BaseActivity {
    private LayoutInflater inflater;
    /**
     * Key callers must fill with a JSON object string; the same key "data" is used when this
     * screen opens RecipeActivity.
     */
    public static final String ARG_DATA = "data";

    private ImageView ivHead;
    private ImageView ivLogo;
    private TextView tvTitle;
    private LinearLayout llFit;

    private JSONObject data;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_huofar_food);
        // One inflater reused for every tag and recipe row.
        inflater = LayoutInflater.from(this);

        mRcHeadUtil.setTitle(getString(R.string.food_detail));

        ivHead = (ImageView) findViewById(R.id.food_iv_head);
        ivLogo = (ImageView) findViewById(R.id.food_iv_logo);
        tvTitle = (TextView) findViewById(R.id.food_tv_title);
        llFit = (LinearLayout) findViewById(R.id.food_ll_fit);

        String strData = getIntent().getStringExtra(ARG_DATA);
        // finish is requested before the throw, and the throw stops onCreate, so nothing below
        // runs without valid data.
        if (TextUtils.isEmpty(strData)) {
            finish();
            throw new NullPointerException("要传数据进来啊！！！！！！");
        } else {
            try {
                data = new JSONObject(strData);
            } catch (JSONException e) {
                finish();
                throw new IllegalArgumentException("数据格式不对啊！！不是JSON传进来搞毛啊！！！");
            }
        }

        // The same imageUrl feeds both the header and the logo; optString yields "" when the key
        // is absent.
        ImageLoader.loadImage(data.optString("imageUrl"), ivHead, 3);
        ImageLoader.loadImage(data.optString("imageUrl"), ivLogo, 3);
        tvTitle.setText(data.optString("foodName"));

        JSONArray fitArray = data.optJSONArray("foodTags");
        // With foodTags missing or empty, no tag rows are added and llFit stays empty.
        if (null != fitArray && fitArray.length() > 0) {
            for (int i = 0; i < fitArray.length(); i++) {
                JSONObject fit = fitArray.optJSONObject(i);
                // The row is inflated against llFit with attachToRoot false so it gets llFit's
                // layout params, then added explicitly below.
                View fitView = inflater.inflate(R.layout.activity_huofar_fittizhilist, llFit, false);
                ((TextView) fitView.findViewById(R.id.fit)).setText(fit.optString("tagName"));
                ((TextView) fitView.findViewById(R.id.tizhi)).setText(fit.optString("tagTitle"));
                ((TextView) fitView.findViewById(R.id.fittizhiintro)).setText(fit.optString("desc"));
                llFit.addView(fitView);
            }
        }

        JSONArray recipes_array = data.optJSONArray("recipes");

        // The recipes section exists only when there is at least one recipe; its title and
        // container ids are found only after the stub is inflated.
        if (null != recipes_array && recipes_array.length() > 0) {
            ViewStub vsRecipes = (ViewStub) findViewById(R.id.food_vs_recipes);
            vsRecipes.inflate();
            ((TextView) findViewById(R.id.recipes_tv_title)).setText(data.optString("foodName") + "的推荐做法");
            LinearLayout llRecipes = (LinearLayout) findViewById(R.id.recipes_ll_container);
            for (int i = 0; i < recipes_array.length(); i++) {
                JSONObject jsonObject = recipes_array.optJSONObject(i);
                View item = inflater.inflate(R.layout.activity_huofar_list_item_scene, llRecipes, false);
                ImageLoader.loadImage(jsonObject.optString("imageUrl"), (ImageView) item.findViewById(R.id.list_iv_logo), 3);
                ((TextView) item.findViewById(R.id.list_tv_title)).setText(jsonObject.optString("itemTitle"));
                // The row keeps its recipe JSON as a tag; the handler below casts getTag() of the
                // clicked view back to JSONObject and checks it for null before use.
                item.setTag(jsonObject);
                item.findViewById(R.id.list_ll_container).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JSONObject object = (JSONObject) v.getTag();
                        // Only items of type 3 with a content object open a recipe; others do nothing when tapped.
                        if (null != object && 3 == object.optInt("type") && null != object.optJSONObject("itemContent")) {
                            Intent intent = new Intent(mContext, RecipeActivity.class);
                            intent.putExtra("data", object.optJSONObject("itemContent").toString());
                            startActivity(intent);
                        }
                    }
                });
                llRecipes.addView(item);
            }
        }

        // optString returns "" for an absent key, so a section whose text is missing or empty
        // keeps its stub uninflated and stays hidden; the content TextView exists only after
        // inflate, so the lookup must come after it.
        if (!TextUtils.isEmpty(data.optString("choose"))) {
            ViewStub vsChoose = (ViewStub) findViewById(R.id.food_vs_choose);
            vsChoose.inflate();
            ((TextView) findViewById(R.id.choose_tv_content)).setText(data.optString("choose"));
        }

        // Description section, same rule: inflated only for non-empty text.
        if (!TextUtils.isEmpty(data.optString("desc"))) {
            ViewStub vsDesc = (ViewStub) findViewById(R.id.food_vs_desc);
            vsDesc.inflate();
            ((TextView) findViewById(R.id.desc_tv_content)).setText(data.optString("desc"));
        }

        // Nutrient section, same rule as above.
        if (!TextUtils.isEmpty(data.optString("nutrient"))) {
            ViewStub vsNutrient = (ViewStub) findViewById(R.id.food_vs_nutrient);
            vsNutrient.inflate();
            ((TextView) findViewById(R.id.nutrient_tv_content)).setText(data.optString("nutrient"));
        }

        // Section under key "xing", same rule as above.
        if (!TextUtils.isEmpty(data.optString("xing"))) {
            ViewStub vsXing = (ViewStub) findViewById(R.id.food_vs_xing);
            vsXing.inflate();
            ((TextView) findViewById(R.id.xing_tv_content)).setText(data.optString("xing"));
        }

        // Section under key "avoid", the last of the stub-backed sections, same rule as above.
        if (!TextUtils.isEmpty(data.optString("avoid"))) {
            ViewStub vsAvoid = (ViewStub) findViewById(R.id.food_vs_avoid);
            vsAvoid.inflate();
            ((TextView) findViewById(R.id.avoid_tv_content)).setText(data.optString("avoid"));
        }
    }
}
