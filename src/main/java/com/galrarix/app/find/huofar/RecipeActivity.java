/*
 * Shows one recipe from a JSON string passed as an intent extra under ARG_DATA. onCreate parses it
 * once, fills the header image, title and introduction, then builds rows into three containers:
 * ingredient rows that open FoodActivity when clicked, with note lines appended to the same
 * container, numbered cooking steps, and title/content information blocks. A missing or non-JSON
 * extra finishes the activity and throws out of onCreate.
 */
package com.galrarix.app.find.huofar;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrarix.base.ImageLoader;
import com.galrarix.manger.BaseActivity;
import com.zendaza.dongya.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 健康菜谱
 *
 */
public class RecipeActivity extends BaseActivity {
    private LayoutInflater inflater;
    /**
     * Parsed payload, assigned only in onCreate. All later reads use the opt* accessors, so a
     * missing key yields an empty string or a null array rather than an exception.
     */
    private JSONObject data;
    /**
     * Intent extra key under which callers put the whole recipe as JSON text.
     */
    public static final String ARG_DATA = "data";
    private ImageView ivImg;
    private TextView tvTitle, tvIntroduction;
    private LinearLayout llPrepare, llMake, llInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huofar_recipe);

        inflater = LayoutInflater.from(this);

        ivImg = (ImageView) findViewById(R.id.recipe_iv_img);
        tvTitle = (TextView) findViewById(R.id.recipe_tv_title);
        tvIntroduction = (TextView) findViewById(R.id.recipe_tv_introduction);
        llPrepare = (LinearLayout) findViewById(R.id.recipe_ll_prepare);
        llMake = (LinearLayout) findViewById(R.id.recipe_ll_make);
        llInfo = (LinearLayout) findViewById(R.id.recipe_ll_info);

        String strData = getIntent().getStringExtra(ARG_DATA);
        // A null or empty extra calls finish() first, so the activity is already marked finishing
        // when the exception leaves onCreate.
        if (TextUtils.isEmpty(strData)) {
            finish();
            throw new NullPointerException("要传数据进来啊！！！！！！");
        } else {
            try {
                data = new JSONObject(strData);
            } catch (JSONException e) {
                // Malformed JSON follows the same finish-then-throw path, with a different
                // exception type.
                finish();
                throw new IllegalArgumentException("数据格式不对啊！！不是JSON传进来搞毛啊！！！");
            }
        }
        // The header title and the body title both read "recipeTitle".
        mRcHeadUtil.setTitle(data.optString("recipeTitle"));
        ImageLoader.displayImage(data.optString("imageUrl"), ivImg, 3);
        tvTitle.setText(data.optString("recipeTitle"));
        tvIntroduction.setText(data.optString("introduction"));
        JSONArray arrayPre = data.optJSONArray("foodItems");
        // A null or empty "foodItems" array skips the ingredient section entirely.
        if (arrayPre != null && arrayPre.length() > 0) {//添加菜谱预备食材
            for (int i = 0; i < arrayPre.length(); i++) {
                JSONObject json = arrayPre.optJSONObject(i);
                // Inflating with llPrepare as parent but without attaching applies that
                // container's layout params; the row is attached explicitly at the end of the
                // loop.
                View item = inflater.inflate(R.layout.activity_huofar_list_item_scene, llPrepare, false);
                ImageLoader.displayImage(json.optString("imageUrl"), (ImageView) item.findViewById(R.id.list_iv_logo), 3);
                ((TextView) item.findViewById(R.id.list_tv_title)).setText(json.optString("foodName"));
                // The row keeps its ingredient JSON as its tag.
                item.setTag(json);
                item.findViewById(R.id.list_ll_container).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When the clicked view carries a tag, its toString() text is passed to
                        // FoodActivity under the key "data"; for a JSONObject tag that is its JSON
                        // text.
                        if (v.getTag() != null) {
                            Intent intent = new Intent(mContext, FoodActivity.class);
                            intent.putExtra("data", v.getTag().toString());
                            startActivity(intent);
                        }
                    }
                });
                llPrepare.addView(item);
            }
        }
        JSONArray arrayComment = data.optJSONArray("foodDescs");
        // Notes go into llPrepare after the ingredient rows, so they appear beneath the
        // ingredients.
        if (arrayComment != null && arrayComment.length() > 0) {//拼接备注
            for (int i = 0; i < arrayComment.length(); i++) {
                JSONObject json = arrayComment.optJSONObject(i);
                TextView item;
                item = new TextView(this);
                // Padding is in pixels: 12 on top of the first note and 12 below the last. With
                // three notes the top/bottom pairs are (12,0), (0,0), (0,12); a single note gets
                // both.
                item.setPadding(0, i == 0 ? 12 : 0, 0, i == arrayComment.length() - 1 ? 12 : 0);
                // Renders as "title：content" with a full-width colon.
                item.setText(json.optString("title") + "：" + json.optString("content"));
                llPrepare.addView(item);
            }
        }
        JSONArray arrayWay = data.optJSONArray("steps");
        // "steps" holds plain strings, not objects, so each entry is read with optString.
        if (arrayWay != null && arrayWay.length() > 0) {//做菜步骤
            for (int i = 0; i < arrayWay.length(); i++) {
                View item = inflater.inflate(R.layout.activity_huofar_makewaylist, llMake, false);
                TextView orderNumber = (TextView) item.findViewById(R.id.orderNumber);
                TextView explainTextView = (TextView) item.findViewById(R.id.explainTextView);
                // Numbering is 1-based: index 0 shows "1. ".
                orderNumber.setText((i + 1) + ". ");
                explainTextView.setText(arrayWay.optString(i));
                llMake.addView(item);
            }
        }
        JSONArray array2 = data.optJSONArray("informations");
        // Both colours are resolved once, before the loop, and reused for every entry.
        int gray = getResources().getColor(R.color.gray_70);
        int gray2 = getResources().getColor(R.color.blue_gray_70);
        if (array2 != null && array2.length() > 0) {
            for (int i = 0; i < array2.length(); i++) {
                JSONObject json = array2.optJSONObject(i);
                TextView item;
                // Each entry yields two TextViews: a 16sp gray title and a blue-gray content block
                // with 1.3x line spacing.
                item = new TextView(this);
                item.setText(json.optString("title"));
                item.setTextSize(16);
                item.setTextColor(gray);
                item.setPadding(0, 10, 0, 6);
                llInfo.addView(item);
                item = new TextView(this);
                item.setText(json.optString("content"));
                // The title's bottom padding of 6 plus this top padding of 6 gives 12 pixels
                // between title and content.
                item.setPadding(0, 6, 0, 10);
                item.setTextColor(gray2);
                item.setLineSpacing(0f, 1.3f);
                llInfo.addView(item);
            }
        }
    }
}
