/*
 * Runs the pet house screen, where the user dresses the pet from two item lists, buys items they
 * don't own, upgrades the pet's grade and saves the outfit on leaving. Each load of the game index
 * stores gameInfo, puts the worn items on the avatar, records their ids and rebuilds both list
 * adapters. List taps then either toggle an owned item or open the shared purchase dialog, whose
 * buy button calls buyApparel with the remembered selection. Hint messages travel as local
 * ACTION_BUBBLE broadcasts carrying a string array; the receiver shows one message and a timer
 * hides it after three seconds.
 */
package com.zendaza.dongya.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.tellatra.library.util.HttpHelper;
import com.tellatra.library.util.ToastUtil;
import com.zendaza.dongya.AppContext;
import com.zendaza.dongya.R;
import com.zendaza.dongya.adapter.ApparelListAdapter;
import com.zendaza.dongya.util.TitleBarHelper;
import com.zendaza.dongya.widget.PetAvatarView;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own listener for button clicks, list taps, tab changes and both panel animators, so
 * each handler below tells its source apart by view id or by the shared fields.
 */
public class HouseActivity extends BaseActivity implements Animator.AnimatorListener, View.OnClickListener, AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Application object that supplies the user id, signed requests, the HTTP helper and the
     * per-user one-time flags for hints.
     */
    private AppContext appContext;
    private LinearLayout shopLayout;
    private RelativeLayout catLayout;
    /**
     * Only one of these lists is visible at a time, chosen by the radio group; buyApparel uses
     * that visibility to decide which adapter to update.
     */
    private ListView dressList, wearList;
    private TextView levelText;
    private ImageView openButton;
    private TextView upgradeButton;

    private ApparelListAdapter dressAdapter, wearAdapter;

    /**
     * Both animators drive the shop panel's left margin through one shared update listener;
     * openAnim runs toward a margin of 0 and closeAnim runs back to the drawer margin.
     */
    private ObjectAnimator openAnim, closeAnim;
    /**
     * shopDialog is built once in onCreate around adoptView and reused for every purchase preview.
     */
    private Dialog shopDialog, secondDialog;
    private View adoptView;
    private PetAvatarView petView;
    /**
     * Last successful game index response; the upgrade button reads the user's points and the next
     * grade's threshold and bonus from it, and until the first load finishes it stays null and the
     * upgrade button does nothing.
     */
    private JSONObject gameInfo;
    /**
     * Outfit ids recorded right after each index load; finish compares against it to decide
     * whether to offer saving.
     */
    private String initialApparelIds;
    /**
     * Item from the most recent list tap; buyApparel reads its id, so a purchase always refers to
     * the last item tapped.
     */
    private JSONObject selectedItem;
    /**
     * Set when a purchase response reports failure, so that closing the shop dialog afterwards
     * shows the insufficient-funds hint once and then clears the flag.
     */
    private boolean insufficientFlag = false;
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Action for hint broadcasts; senders put the candidate messages in the "myBubble" string
     * array extra.
     */
    public final static String ACTION_BUBBLE = "com.dongya.bubble.house";
    private TextView bubbleText;
    private Timer bubbleTimer;
    private TimerTask bubbleTask;
    /**
     * Cleared while the upgrade success dialog is open, so a second tap cannot send another
     * upgrade request until the user confirms.
     */
    private boolean upgradeEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = (AppContext) getApplication();

        // The receiver is registered before the layout exists, but every broadcast below is sent
        // only after setContentView, so bubbleText is already set when a message arrives.
        localBroadcastManager = LocalBroadcastManager.getInstance(appContext);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_BUBBLE);
        localBroadcastManager.registerReceiver(bubbleReceiver, intentFilter);

        setContentView(R.layout.aty_house);
        TitleBarHelper.setup(this,
                getResources().getString(R.string.app_name));

        shopLayout = (LinearLayout) findViewById(R.id.house_ll_shop);
        catLayout = (RelativeLayout) findViewById(R.id.house_rl_cat);
        levelText = (TextView) findViewById(R.id.house_tv_lv);
        bubbleText = (TextView) findViewById(R.id.tv_bubble_house);
        petView = new PetAvatarView(this);
        petView.setEditable(true);
        catLayout.addView(petView.getView());
        openButton = (ImageView) findViewById(R.id.house_iv_open);
        upgradeButton = (TextView) findViewById(R.id.house_btn_upgrade);

        // Each animation frame truncates the animated float to an int margin, for example -120.8
        // becomes -120, and requests layout so the panel actually moves.
        ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) shopLayout.getLayoutParams();
                layoutParams.leftMargin = ((Float) animation.getAnimatedValue()).intValue();
                shopLayout.requestLayout();
            }
        };

        // The margin change comes from the update listener, which reads the animated value each
        // frame; the duration is the platform's short animation time.
        openAnim = ObjectAnimator.ofFloat(shopLayout, "guyguyfgu", getResources().getDimension(R.dimen.navigation_drawer_margin), 0).setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
        openAnim.setInterpolator(new DecelerateInterpolator());
        openAnim.addUpdateListener(updateListener);
        openAnim.addListener(this);

        closeAnim = ObjectAnimator.ofFloat(shopLayout, "guyguyfgu", 0, getResources().getDimension(R.dimen.navigation_drawer_margin)).setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
        closeAnim.setInterpolator(new DecelerateInterpolator());
        closeAnim.addUpdateListener(updateListener);
        closeAnim.addListener(this);

        dressList = (ListView) findViewById(R.id.house_lv_dress);
        wearList = (ListView) findViewById(R.id.house_lv_wear);
        dressList.setOnItemClickListener(this);
        wearList.setOnItemClickListener(this);

        openButton.setOnClickListener(this);
        upgradeButton.setOnClickListener(this);

        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.house_rg);
        radioGroup.setOnCheckedChangeListener(this);

        // Starts the asynchronous index load; the lists and the avatar outfit stay empty until it
        // responds.
        loadGameIndex();

        // The purchase dialog's close and buy buttons both route to this activity's onClick, which
        // handles them under the adopt ids.
        adoptView = getLayoutInflater().inflate(R.layout.dialog_adopt, null);
        shopDialog = new AlertDialog.Builder(this, R.style.FullDialog).setView(adoptView).create();
        adoptView.findViewById(R.id.adopt_iv_close).setOnClickListener(this);
        Button mainButton = (Button) adoptView.findViewById(R.id.adopt_btn_main);
        mainButton.setText("立即购买");
        mainButton.setOnClickListener(this);

        // Shows the welcome hint only on this user's first visit, then clears the per-user flag so
        // later visits skip it.
        if (appContext.isOneHouse(appContext.getUserId())) {
            Intent intent = new Intent(ACTION_BUBBLE);
            intent.putExtra("myBubble", getResources().getStringArray(R.array.bubble_house));
            localBroadcastManager.sendBroadcast(intent);
            appContext.setOneHouse(appContext.getUserId(), false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.house_iv_open:
                // The panel counts as closed while its left margin is negative; after closeAnim
                // the margin equals the drawer margin, so reopening works only if that dimension
                // is negative.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) shopLayout.getLayoutParams();
                if (layoutParams.leftMargin < 0) {
                    openAnim.start();
                    Intent intent = new Intent(ACTION_BUBBLE);
                    intent.putExtra("myBubble", getResources().getStringArray(R.array.bubble_mall_open));
                    localBroadcastManager.sendBroadcast(intent);
                    openButton.setImageDrawable(getResources().getDrawable(R.mipmap.ic_figure_flexible_close));
                } else {
                    closeAnim.start();
                    openButton.setImageDrawable(getResources().getDrawable(R.mipmap.ic_figure_flexible));
                }
                break;
            case R.id.house_btn_upgrade:
                if (gameInfo != null) {
                    // Upgrade is allowed once points reach the threshold, for example 200 of 200;
                    // below it, a dialog explains how many points are still missing.
                    if (gameInfo.optInt("user_jifen") >= gameInfo.optInt("next_grade_jifen")) {
                        if (upgradeEnabled) {
                            upgradeGrade();
                        }
                    } else {
                        // The info dialog shows a 0.6 scale copy of the current avatar and closes
                        // from either of its buttons.
                        final View view = getLayoutInflater().inflate(R.layout.dialog_adopt, null);
                        PetAvatarView clone = new PetAvatarView(petView, 0.6f, false);
                        RelativeLayout rlView = (RelativeLayout) view.findViewById(R.id.adopt_rl_view);
                        rlView.removeAllViews();
                        rlView.addView(clone.getView());
                        final Dialog dialog = new AlertDialog.Builder(this, R.style.FullDialog).setView(view).create();
                        View.OnClickListener onClickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        };
                        view.findViewById(R.id.adopt_iv_close).setOnClickListener(onClickListener);
                        Button mainButton = (Button) view.findViewById(R.id.adopt_btn_main);
                        mainButton.setText(R.string.hy_confirm);
                        mainButton.setOnClickListener(onClickListener);
                        TextView content = (TextView) view.findViewById(R.id.adopt_tv_content);
                        // The remaining count is the threshold minus the current points, for
                        // example 200 - 120 shows 80.
                        content.setText("升级后能量点获取速度+" + gameInfo.optInt("next_grade_addition") + "%\n距升级还需" + (gameInfo.optInt("next_grade_jifen") - gameInfo.optInt("user_jifen")) + "能量点");
                        dialog.show();
                    }
                }
                break;
            // Buy button of the shared shop dialog; selectedItem was set by the tap that opened
            // it.
            case R.id.adopt_btn_main:
                buyApparel();
                break;
            case R.id.adopt_iv_close:
                // Shows the insufficient hint only when the last purchase attempt failed, then
                // resets the flag so it shows once.
                if (insufficientFlag) {
                    Intent intent = new Intent(ACTION_BUBBLE);
                    intent.putExtra("myBubble", getResources().getStringArray(R.array.bubble_insufficient));
                    localBroadcastManager.sendBroadcast(intent);
                    insufficientFlag = false;
                }
                shopDialog.dismiss();
                break;
        }
    }

    /**
     * Sends the upgrade request for the current user; on success it shows a confirmation dialog
     * and reloads the index so the new grade, points and lists appear.
     */
    public void upgradeGrade() {
        RequestParams request = appContext
                .createSignedRequest("http://game.example/action/twojson/game.jsp", "POST")
                .addParam("action", "setUserGrade").addParam("userid", appContext.getUserId())
                .build();
        appContext.getHttpHelper().request("http://game.example/action/twojson/game.jsp", request, false, new HttpHelper.Callback() {
            @Override
            public void onSuccess(boolean cacheData, JSONObject json) {
                if (json != null) {
                    if (json.optBoolean("type", false)) {
                        // Grays out and locks the upgrade button until the confirmation dialog's
                        // main button re-enables it; closing the dialog with the X leaves it
                        // locked.
                        upgradeEnabled = false;
                        upgradeButton.setBackgroundResource(R.mipmap.ic_figure_experience_gray);
                        final View view = getLayoutInflater().inflate(R.layout.dialog_adopt, null);
                        PetAvatarView clone = new PetAvatarView(petView, 0.6f, false);
                        RelativeLayout rlView = (RelativeLayout) view.findViewById(R.id.adopt_rl_view);
                        rlView.removeAllViews();
                        rlView.addView(clone.getView());
                        final Dialog dialog = new AlertDialog.Builder(HouseActivity.this, R.style.FullDialog).setView(view).create();
                        view.findViewById(R.id.adopt_iv_close).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        view.findViewById(R.id.adopt_tv_title).setVisibility(View.VISIBLE);
                        Button mainButton = (Button) view.findViewById(R.id.adopt_btn_main);
                        mainButton.setText(R.string.hy_confirm);
                        mainButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                upgradeEnabled = true;
                                upgradeButton.setBackgroundResource(R.mipmap.ic_figure_experience);
                            }
                        });
                        TextView content = (TextView) view.findViewById(R.id.adopt_tv_content);
                        // The text reads gameInfo before the reload below replaces it, so it
                        // reports the bonus and cost of the grade just reached.
                        content.setText("能量点获取速度+" + gameInfo.optInt("next_grade_addition") + "%\n升级已消耗" + gameInfo.optInt("next_grade_jifen") + "能量点");
                        dialog.show();

                        // Reloading rebuilds both adapters and records a new outfit snapshot
                        // through showGameIndex.
                        loadGameIndex();
                    } else {
                        // A rejected upgrade shows the server message, or the generic busy text if
                        // there is none.
                        ToastUtil.show(HouseActivity.this, json.optString("msg",
                                getString(R.string.app_system_busy)));
                    }
                } else {
                    ToastUtil.show(HouseActivity.this, R.string.app_unknow_wifi);
                }
            }

            @Override
            public void onFailure(boolean cache, JSONObject json) {
                ToastUtil.show(HouseActivity.this, R.string.app_unknow_wifi);
            }
        });
    }

    /**
     * Buys selectedItem for the current user; it must only be called after a list tap has set
     * selectedItem.
     */
    public void buyApparel() {
        RequestParams request = appContext
                .createSignedRequest("http://game.example/action/twojson/game.jsp", "POST")
                .addParam("action", "setBuyApparel")
                .addParam("apparel_id", selectedItem.optInt("apperal_id"))
                .addParam("userid", appContext.getUserId())
                .build();
        appContext.getHttpHelper().request("http://game.example/action/twojson/game.jsp", request, false, new HttpHelper.Callback() {
            @Override
            public void onSuccess(boolean cacheData, JSONObject json) {
                if (json != null) {
                    if (json.optBoolean("type", false)) {
                        JSONObject datajson = json.optJSONObject("datajson");
                        // Only the adapter of the visible list gets the updated item from the
                        // response; the hidden list shows it again after the next index load.
                        if (dressList.isShown()) {
                            dressAdapter.updateItem(datajson);
                            dressAdapter.notifyDataSetChanged();
                        }
                        if (wearList.isShown()) {
                            wearAdapter.updateItem(datajson);
                            wearAdapter.notifyDataSetChanged();
                        }
                        shopDialog.dismiss();
                        Intent intent = new Intent(ACTION_BUBBLE);
                        intent.putExtra("myBubble", getResources().getStringArray(R.array.bubble_get));
                        localBroadcastManager.sendBroadcast(intent);
                        insufficientFlag = false;
                    } else {
                        // Leaves the dialog open so the user can close it and get the insufficient
                        // hint.
                        insufficientFlag = true;
                    }
                    // The server message is shown centered whether the purchase succeeded or not.
                    Toast toast = Toast.makeText(HouseActivity.this, json.optString("msg", getString(R.string.app_system_busy)), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    ToastUtil.show(HouseActivity.this, R.string.app_unknow_wifi);
                }
            }

            @Override
            public void onFailure(boolean cache, JSONObject json) {
                ToastUtil.show(HouseActivity.this, R.string.app_unknow_wifi);
            }
        });
    }

    /**
     * Fetches the user's grade, points and both item arrays without using cached data; a failed
     * request changes nothing on screen.
     */
    public void loadGameIndex() {
        RequestParams request = appContext
                .createSignedRequest("http://game.example/action/twojson/game.jsp", "GET")
                .addParam("action", "getGameIndex").addParam("userid", appContext.getUserId())
                .build();
        appContext.getHttpHelper().request("http://game.example/action/twojson/game.jsp", request, false, false, new HttpHelper.Callback() {
            @Override
            public void onSuccess(boolean cacheData, JSONObject json) {
                // Only responses with a true "type" reach showGameIndex, so gameInfo always holds
                // a successful response.
                if (json.optBoolean("type", false)) {
                    showGameIndex(json);
                }
            }

            @Override
            public void onFailure(boolean cache, JSONObject json) {
            }
        });
    }

    /**
     * Stores the response as gameInfo and rebuilds the screen from it: grade name, worn items,
     * upgrade button state and both item lists.
     */
    private void showGameIndex(JSONObject json) {
        gameInfo = json;
        levelText.setText(json.optString("grade_name"));

        JSONArray dataArray = json.optJSONArray("dataArray");
        JSONArray shipArray = json.optJSONArray("shipinArray");
        for (int i = 0; i < dataArray.length(); i++) {
            JSONObject item = dataArray.optJSONObject(i);
            // An item goes on the avatar only when it is both bought and marked as added; bought
            // items that are not added stay listed but unworn.
            if (item.optInt("is_buy") == 1 && item.optInt("is_add") == 1) {
                petView.addApparel(item.optString("apparel_body"), item.optInt("apperal_id"));
            }
        }
        for (int i = 0; i < shipArray.length(); i++) {
            JSONObject item = shipArray.optJSONObject(i);
            if (item.optInt("is_buy") == 1 && item.optInt("is_add") == 1) {
                petView.addApparel(item.optString("apparel_body"), item.optInt("apperal_id"));
            }
        }

        // A next-grade threshold of 0 or less hides the upgrade button entirely.
        if (json.optInt("next_grade_jifen") > 0) {
            upgradeButton.setVisibility(View.VISIBLE);
            if (json.optInt("user_jifen") >= json.optInt("next_grade_jifen")) {
                // Keeps the gray locked look while an upgrade confirmation is still open, even
                // though the points are enough.
                if (!upgradeEnabled) {
                    upgradeButton.setBackgroundResource(R.mipmap.ic_figure_experience_gray);
                } else {
                    upgradeButton.setBackgroundResource(R.mipmap.ic_figure_experience);
                }
                // The grade hint fires once per user and grade name; the flag is then cleared for
                // that grade.
                if (appContext.isGradeRemind(appContext.getUserId(), json.optString("grade_name"))) {
                    Intent intent = new Intent(ACTION_BUBBLE);
                    intent.putExtra("myBubble", getResources().getStringArray(R.array.bubble_grade));
                    localBroadcastManager.sendBroadcast(intent);
                    insufficientFlag = false;
                    appContext.setGradeRemind(appContext.getUserId(), json.optString("grade_name"), false);
                }
            } else {
                upgradeButton.setBackgroundResource(R.mipmap.ic_figure_experience_gray);
            }
        } else {
            upgradeButton.setVisibility(View.GONE);
        }

        // Recorded after the worn items are applied, so leaving without changes skips the save
        // prompt.
        initialApparelIds = petView.getApparelIds();

        dressAdapter = new ApparelListAdapter(this, dataArray);
        wearAdapter = new ApparelListAdapter(this, shipArray);
        dressList.setAdapter(dressAdapter);
        wearList.setAdapter(wearAdapter);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        // Switches which item list is visible; the other one is set to GONE so isShown reports
        // only the active list.
        if (id == R.id.house_rb_dress) {
            dressList.setVisibility(View.VISIBLE);
            wearList.setVisibility(View.GONE);
        } else if (id == R.id.house_rb_wear) {
            wearList.setVisibility(View.VISIBLE);
            dressList.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The tapped row's object is kept in selectedItem, which the buy button reads later.
        selectedItem = (JSONObject) adapterView.getItemAtPosition(position);
        if (selectedItem.optInt("is_buy") == 1) {
            int apperal_id = selectedItem.optInt("apperal_id");
            // Toggling may displace another worn item; a returned id above 0 is that item, which
            // then gets unmarked in whichever adapter holds it.
            int old = petView.toggleApparel(selectedItem.optString("apparel_body"), apperal_id);
            if (old > 0) {
                // The dress adapter is tried first and the wear adapter only when it reports
                // false, so each id is updated in at most one list.
                if (dressAdapter.setItemAdded(old, false)) {
                    dressAdapter.notifyDataSetChanged();
                } else if (wearAdapter.setItemAdded(old, false)) {
                    wearAdapter.notifyDataSetChanged();
                }
            }
            // The list mark follows the avatar's actual state after the toggle, not the tap
            // itself.
            if (dressAdapter.setItemAdded(apperal_id, petView.isWearing(apperal_id))) {
                dressAdapter.notifyDataSetChanged();
            } else if (wearAdapter.setItemAdded(apperal_id, petView.isWearing(apperal_id))) {
                wearAdapter.notifyDataSetChanged();
            }
        } else {
            // Unowned items open a preview: a 0.6 scale copy of the avatar wearing the item, with
            // its bonus, required grade and price, inside the shared shop dialog.
            PetAvatarView clone = new PetAvatarView(petView, 0.6f, false);
            clone.addApparel(selectedItem.optString("apparel_body"), selectedItem.optInt("apperal_id"));
            RelativeLayout rlView = (RelativeLayout) adoptView.findViewById(R.id.adopt_rl_view);
            rlView.removeAllViews();
            rlView.addView(clone.getView());

            TextView content = (TextView) adoptView.findViewById(R.id.adopt_tv_content);
            content.setText("能量点获取速度+" + selectedItem.optInt("addition") + "%\n购买需等级" + selectedItem.optInt("level_grade") + "，消耗" + selectedItem.optInt("sale_price") + "能量点");
            shopDialog.show();
        }
    }

    /**
     * The open button is disabled while either panel animation runs, so a tap cannot start the
     * opposite animation midway.
     */
    @Override
    public void onAnimationStart(Animator animator) {
        openButton.setEnabled(false);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // End and cancel both re-enable the button, so a cancelled run cannot leave it stuck
        // disabled.
        openButton.setEnabled(true);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        openButton.setEnabled(true);
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
        openButton.setEnabled(false);
    }

    @Override
    protected void onDestroy() {
        // Unregisters from the same manager instance used in onCreate.
        localBroadcastManager.unregisterReceiver(bubbleReceiver);
        super.onDestroy();
    }

    // asks whether to save the outfit if it changed since loading
    @Override
    public void finish() {
        // A null snapshot means the index never loaded, and then the activity closes at once.
        if (initialApparelIds != null && !initialApparelIds.equals(petView.getApparelIds())) {
            new AlertDialog.Builder(this)
                    .setMessage("保存宠物当前的装扮？")
                    .setPositiveButton(R.string.hy_save, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Saves the current outfit ids and closes the activity only after the
                            // server reports success; on failure or a rejected save the activity
                            // stays open, and finishing again brings the prompt back.
                            RequestParams request = appContext
                                    .createSignedRequest("http://game.example/action/twojson/game.jsp", "GET")
                                    .addParam("action", "setApparelUserAddSave").addParam("id_str", petView.getApparelIds())
                                    .addParam("userid", appContext.getUserId())
                                    .build();
                            appContext.getHttpHelper().request("http://game.example/action/twojson/game.jsp", request, false, false, new HttpHelper.Callback() {
                                @Override
                                public void onSuccess(boolean cacheData, JSONObject json) {
                                    if (json.optBoolean("type", false)) {
                                        dialogInterface.dismiss();
                                        // Calls the superclass finish directly, because calling
                                        // finish here would run the unsaved-outfit check again.
                                        HouseActivity.super.finish();
                                    }
                                }

                                @Override
                                public void onFailure(boolean cache, JSONObject json) {
                                }
                            });
                        }
                    }).setNegativeButton(R.string.hy_discard, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            // Discarding closes without any request; the server keeps its stored
                            // outfit.
                            HouseActivity.super.finish();
                        }
                    }).show();
        } else {
            super.finish();
        }
    }

    // bubble message
    private BroadcastReceiver bubbleReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // An empty array does nothing; otherwise one message is chosen at random, for example
            // a length of 3 gives an index from 0 to 2, because Math.random is below 1.
            final String[] bubbleMsg = intent.getStringArrayExtra("myBubble");
            if (bubbleMsg.length > 0) {
                bubbleText.setVisibility(View.VISIBLE);
                int length = bubbleMsg.length;
                final int tips = (int) (Math.random() * length);
                bubbleText.setText(bubbleMsg[tips]);

                final int delay = 3000;
                // The first branch starts a timer; when a message is still showing, the old timer
                // is cancelled and a new one started, so the newest message always stays up the
                // full 3000 ms.
                if (bubbleTimer == null && bubbleTask == null) {
                    bubbleTimer = new Timer();
                    bubbleTask = new TimerTask() {
                        @Override
                        public void run() {
                            // The timer runs on its own thread, so hiding the text is handed to
                            // the handler, which runs it on the main thread.
                            Message message = new Message();
                            message.what = 1;
                            bubbleHandler.sendMessage(message);
                        }
                    };
                    // The task first runs after 3000 ms; the handler then cancels the timer, so
                    // the repeat period never fires a second time.
                    bubbleTimer.schedule(bubbleTask, delay, delay);
                } else {
                    bubbleTimer.cancel();
                    bubbleTask.cancel();
                    bubbleTimer = null;
                    bubbleTask = null;
                    bubbleTimer = new Timer();
                    bubbleTask = new TimerTask() {
                        @Override
                        public void run() {
                            Message message = new Message();
                            message.what = 1;
                            bubbleHandler.sendMessage(message);
                        }
                    };
                    bubbleTimer.schedule(bubbleTask, delay, delay);
                }
            }

        }
    };
    /**
     * Created in a field initializer while the activity is constructed on the main thread, so its
     * messages run on the main looper where views may be changed.
     */
    Handler bubbleHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Hiding the text and nulling both timer fields makes the next broadcast take
                    // the first branch and start a fresh timer.
                    bubbleText.setVisibility(View.GONE);
                    // 清除定时器
                    bubbleTimer.cancel();
                    bubbleTask.cancel();
                    bubbleTimer = null;
                    bubbleTask = null;
                    break;
            }
            super.handleMessage(msg);
        }
    };

}
