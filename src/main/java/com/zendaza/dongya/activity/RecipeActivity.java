/*
 * Shows one recipe that arrives as a JSON string extra. onCreate parses it once, fills the header
 * image, title and introduction, then builds views for each element of four arrays. Ingredient
 * rows and ingredient notes go into the preparation layout, numbered steps into the making layout,
 * and title/content pairs into the info layout. Tapping an ingredient row opens FoodActivity with
 * that ingredient's JSON.
 */
package com.zendaza.dongya.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendaza.dongya.AppContext;
import com.zendaza.dongya.R;
import com.zendaza.dongya.util.TitleBarHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 食谱页面
 */
public class RecipeActivity extends BaseActivity {

  /**
   * Callers must put the recipe JSON string under this key; a missing or empty value ends the
   * activity.
   */
  public static final String EXTRA_DATA = "data";

  private AppContext appContext;
  private JSONObject recipe;

  private ImageView recipeImage;
  private TextView titleView;
  private TextView introView;
  private LinearLayout prepareLayout;
  private LinearLayout makeLayout;
  private LinearLayout infoLayout;

  private LayoutInflater inflater;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    appContext = (AppContext) getApplication();
    setContentView(R.layout.activity_recipe);
    inflater = LayoutInflater.from(this);

    recipeImage = (ImageView) findViewById(R.id.recipe_iv_img);
    titleView = (TextView) findViewById(R.id.recipe_tv_title);
    introView = (TextView) findViewById(R.id.recipe_tv_introduction);
    prepareLayout = (LinearLayout) findViewById(R.id.recipe_ll_prepare);
    makeLayout = (LinearLayout) findViewById(R.id.recipe_ll_make);
    infoLayout = (LinearLayout) findViewById(R.id.recipe_ll_info);

    String data = getIntent().getStringExtra(EXTRA_DATA);
    // finish() only schedules the close, so the exception is still thrown and onCreate stops
    // before any view is filled.
    if (TextUtils.isEmpty(data)) {
      finish();
      throw new NullPointerException("要传数据进来啊！！！！！！");
    }
    // Text that is not a JSON object is handled the same way, surfacing as
    // IllegalArgumentException after finish().
    try {
      recipe = new JSONObject(data);
    } catch (JSONException e) {
      finish();
      throw new IllegalArgumentException("数据格式不对啊！！不是JSON传进来搞毛啊！！！");
    }

    // optString returns an empty string for a missing key, so absent fields show as blank text
    // instead of failing.
    TitleBarHelper.setup(this, "", recipe.optString("recipeTitle"));

    appContext.getNetClient().loadImage(recipeImage, recipe.optString("imageUrl"));
    titleView.setText(recipe.optString("recipeTitle"));
    introView.setText(recipe.optString("introduction"));

    JSONArray foodItems = recipe.optJSONArray("foodItems");
    if (foodItems != null && foodItems.length() > 0) {
      for (int i = 0; i < foodItems.length(); i++) {
        JSONObject jsonObject = foodItems.optJSONObject(i);
        View item = inflater.inflate(R.layout.list_item_scene, prepareLayout, false);
        appContext.getNetClient().loadImage(
            (ImageView) item.findViewById(R.id.list_iv_logo),
            jsonObject.optString("imageUrl"));
        ((TextView) item.findViewById(R.id.list_tv_title))
            .setText(jsonObject.optString("foodName"));
        // The whole ingredient object is kept on the row so the click handler can forward it
        // without looking it up again.
        item.setTag(jsonObject);
        item.findViewById(R.id.list_ll_container)
            .setOnClickListener(new View.OnClickListener() {

              @Override
              public void onClick(View v) {
                if (v.getTag() != null) {
                  Intent intent = new Intent(appContext, FoodActivity.class);
                  // A JSONObject's toString gives its JSON text, so the next screen receives the
                  // ingredient under the same "data" key this activity reads.
                  intent.putExtra("data", v.getTag().toString());
                  startActivity(intent);
                }
              }
            });
        prepareLayout.addView(item);
      }
    }

    JSONArray foodDescs = recipe.optJSONArray("foodDescs");
    if (foodDescs != null && foodDescs.length() > 0) {
      for (int i = 0; i < foodDescs.length(); i++) {
        JSONObject jsonObject = foodDescs.optJSONObject(i);
        TextView find = new TextView(this);
        // Only the first note gets 12 px above and only the last gets 12 px below, spacing the
        // block from the ingredient rows; with a single note, i is both 0 and length - 1, so it
        // gets both.
        find.setPadding(0, i == 0 ? 12 : 0, 0, i == foodDescs.length() - 1 ? 12 : 0);
        find.setText(jsonObject.optString("title") + "：" + jsonObject.optString("content"));
        prepareLayout.addView(find);
      }
    }

    JSONArray steps = recipe.optJSONArray("steps");
    if (steps != null && steps.length() > 0) {
      for (int i = 0; i < steps.length(); i++) {
        // Steps are plain strings, not objects, so each one is read with optString(i) and no field
        // name.
        View item = inflater.inflate(R.layout.makewaylist, makeLayout, false);
        TextView indexTv = (TextView) item.findViewById(R.id.orderNumber);
        TextView descTv = (TextView) item.findViewById(R.id.explainTextView);
        // Display numbers start at 1, so the element at index 0 shows "1. ".
        indexTv.setText((i + 1) + ". ");
        descTv.setText(steps.optString(i));
        makeLayout.addView(item);
      }
    }

    JSONArray informations = recipe.optJSONArray("informations");
    // Both colours are looked up once and reused for every info entry.
    int titleColor = getResources().getColor(R.color.main_text);
    int textColor = getResources().getColor(R.color.hy_blue_gray_70);
    if (informations != null && informations.length() > 0) {
      for (int i = 0; i < informations.length(); i++) {
        JSONObject jsonObject = informations.optJSONObject(i);
        TextView titleTv = new TextView(this);
        titleTv.setText(jsonObject.optString("title"));
        titleTv.setTextSize(16);
        titleTv.setTextColor(titleColor);
        titleTv.setPadding(0, 10, 0, 6);
        TextView contentTv = new TextView(this);
        contentTv.setText(jsonObject.optString("content"));
        contentTv.setPadding(0, 6, 0, 10);
        contentTv.setTextColor(textColor);
        contentTv.setLineSpacing(0, 1.3f);
        // Each info entry adds two children, title then content, so three entries give six views
        // in this order.
        infoLayout.addView(titleTv);
        infoLayout.addView(contentTv);
      }
    }
  }
}
