/*
 * Screen for publishing a diet entry: the user types a message, picks up to nine images in a grid,
 * and a meal slot is preselected from the current clock time. onCreate sets the layout, reads the
 * platform's ISceneDietConfig, then binds the views in initView and wires the image grid in
 * initGridViewView. Pressing the header's release button uploads the chosen images through that
 * config and joins the returned strings with commas. It hands them to postData, which builds an
 * RCDietDataDTO, sends it with RCSceneRequestImpl and closes the screen on success.
 */
package com.galrarix.platform.conduct.scene;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.galrarix.lib.base.manage.RCBaseActivity;
import com.galrarix.lib.base.unit.RCDateUtil;
import com.galrarix.lib.base.unit.RCJavaUtil;
import com.galrarix.lib.base.unit.RCToast;
import com.galrarix.platform.base.listener.CPostListener;
import com.galrarix.platform.conduct.R;
import com.galrarix.platform.conduct.scene.adapter.SceneDietImageAdapter;
import com.galrarix.platform.conduct.scene.config.ISceneDietConfig;
import com.galrarix.platform.conduct.scene.dto.RCDietDataDTO;
import com.galrarix.platform.conduct.scene.request.impl.RCSceneRequestImpl;
import com.galrarix.platform.drawables.DietDrawable;
import com.galrarix.platform.unit.ReadPlatformConfig;

import java.util.ArrayList;
import java.util.List;

/******************************************************************
 * 饮食
 ******************************************************************/
public class RCSceneDietReleaseActivity extends RCBaseActivity {

    /**
     * View references, assigned in initView after setContentView has inflated the layout; they are
     * null before that.
     */
    EditText activityDietEditTv;
    RadioButton activityDietBreakFast;
    RadioButton activityDietLunch;
    RadioButton activityDietDinner;
    RadioButton activityDietSnacks;
    ImageView activityDietFriendsIv;
    GridView activityDietPhotoChoose;
    /**
     * Meal windows as integers in hour-then-minutes form, compared against the current time parsed
     * from the "Hmm" pattern. For example, 8:15 becomes 815, which lies between 600 and 900. Both
     * bounds are exclusive.
     */
    private final int BreakFastMin = 600;
    private final int BreakFastMax = 900;
    private final int LunchMin = 1100;
    private final int LunchMax = 1400;
    private final int DinnerMin = 1700;
    private final int DinnerMax = 2000;

    private SceneDietImageAdapter mAdapter;

    /**
     * Paths of the images picked so far; the grid adapter is built from this list, and it is
     * replaced wholesale after a preview returns.
     */
    private ArrayList<String> urlPathList = new ArrayList<>();

    /**
     * Number of picked images, or 0 when the list is null; it is also the grid position just after
     * the last image.
     */
    private int getDataSize() {
        if (urlPathList == null) {
            return 0;
        }
        return urlPathList.size();
    }

    /**
     * 入口
     *
     * @param baseContext 上下文
     */
    public static void goActivity(Context baseContext) {
        baseContext.startActivity(new Intent(baseContext,
                RCSceneDietReleaseActivity.class));
    }

    private void initGridViewView() {
        activityDietPhotoChoose.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mAdapter = new SceneDietImageAdapter(this, urlPathList);
        activityDietPhotoChoose.setAdapter(mAdapter);
        activityDietPhotoChoose.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos,
                                    long id) {
                // A tap on the position equal to the image count, one past the last image, opens
                // the chooser; any lower position previews the tapped image.
                if (pos == getDataSize()) {
                    if (iSceneDietUtil != null) {
                        // The limit 9 - getDataSize() caps the total at nine: with 4 already
                        // picked, at most 5 more can be chosen.
                        iSceneDietUtil.chooseImage(mContext, new ISceneDietConfig.ChooseImageListener() {
                            @Override
                            public void chooseOver(List<String> chooseImageList) {
                                for (int i = 0; i < chooseImageList.size(); i++) {
                                    urlPathList.add(chooseImageList.get(i));
                                }
                                // The adapter is rebuilt and reattached so the grid shows the
                                // appended paths.
                                mAdapter = new SceneDietImageAdapter(mContext, urlPathList);
                                activityDietPhotoChoose.setAdapter(mAdapter);
                                mAdapter.notifyDataSetChanged();
                            }
                        }, 9 - getDataSize());
                    }
                } else {
                    if (iSceneDietUtil != null) {
                        iSceneDietUtil.showImage(mContext, urlPathList, pos, new ISceneDietConfig.ChooseImageListener() {
                            @Override
                            public void chooseOver(List<String> chooseImageList) {
                                // The preview hands back a list that replaces urlPathList and gets
                                // a fresh adapter, so later counts and uploads use it.
                                urlPathList = (ArrayList<String>) chooseImageList;
                                mAdapter = new SceneDietImageAdapter(mContext, urlPathList);
                                activityDietPhotoChoose.setAdapter(mAdapter);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 初始化
     */
    private void initView() {
        activityDietEditTv = (EditText) findViewById(R.id.activity_diet_editTv);
        activityDietBreakFast = (RadioButton) findViewById(R.id.activity_diet_break_fast);
        activityDietLunch = (RadioButton) findViewById(R.id.activity_diet_lunch);
        activityDietDinner = (RadioButton) findViewById(R.id.activity_diet_dinner);
        activityDietSnacks = (RadioButton) findViewById(R.id.activity_diet_snacks);
        activityDietFriendsIv = (ImageView) findViewById(R.id.activity_diet_friends_iv);
        activityDietPhotoChoose = (GridView) findViewById(R.id.activity_diet_photo_choose);

        activityDietBreakFast.setBackground(DietDrawable.Release.bg_diet_release_time(mContext));
        activityDietLunch.setBackground(DietDrawable.Release.bg_diet_release_time(mContext));
        activityDietDinner.setBackground(DietDrawable.Release.bg_diet_release_time(mContext));
        activityDietSnacks.setBackground(DietDrawable.Release.bg_diet_release_time(mContext));

        // Toggles status between 1 and 0 and swaps the icon to match; status starts at 1, which
        // shows the selected icon.
        activityDietFriendsIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (status == 1) {
                    status = 0;
                    activityDietFriendsIv.setImageResource(R.mipmap.c_ic_diet_friend);
                } else {
                    status = 1;
                    activityDietFriendsIv.setImageResource(R.mipmap.c_ic_diet_friend_select);
                }
            }
        });
        // The time is read once here and captured by the click handlers, so a screen left open
        // past a window boundary keeps the original value. Because the bounds are exclusive,
        // exactly 6:00 (600) or 9:00 (900) falls through to snacks.
        final int time = Integer.parseInt(RCDateUtil.getFormatNow("Hmm"));
        if (time > BreakFastMin && time < BreakFastMax) {
            activityDietBreakFast.setChecked(true);
        } else if (time > LunchMin && time < LunchMax) {
            activityDietLunch.setChecked(true);
        } else if (time > DinnerMin && time < DinnerMax) {
            activityDietDinner.setChecked(true);
        } else {
            activityDietSnacks.setChecked(true);
        }

        // A meal button stays checked only when the captured time is inside its window, and then
        // snacks is cleared. Outside its window, a tap leaves the button unchecked.
        activityDietBreakFast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (time > BreakFastMin && time < BreakFastMax) {
                    activityDietBreakFast.setChecked(true);
                    activityDietSnacks.setChecked(false);
                } else
                    activityDietBreakFast.setChecked(false);
            }
        });
        activityDietLunch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (time > LunchMin && time < LunchMax) {
                    activityDietLunch.setChecked(true);
                    activityDietSnacks.setChecked(false);
                } else
                    activityDietLunch.setChecked(false);
            }
        });
        activityDietDinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (time > DinnerMin && time < DinnerMax) {
                    activityDietDinner.setChecked(true);
                    activityDietSnacks.setChecked(false);
                } else
                    activityDietDinner.setChecked(false);
            }
        });
        // Snacks can be selected at any time and clears all three meal buttons.
        activityDietSnacks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activityDietSnacks.setChecked(true);
                activityDietBreakFast.setChecked(false);
                activityDietLunch.setChecked(false);
                activityDietDinner.setChecked(false);
            }
        });
    }

    /**
     * Friends toggle state, changed only by the icon click handler.
     */
    private int status = 1;
    /**
     * Platform-supplied image chooser, previewer and uploader, read in onCreate. It may be null,
     * in which case grid taps and the upload are skipped.
     */
    ISceneDietConfig iSceneDietUtil;

    /**
     * 发动态
     *
     * @param image 动态的图片
     */
    private void postData(String image) {
        RCDietDataDTO rcSceneDietData = new RCDietDataDTO();
        rcSceneDietData.setMsg(activityDietEditTv.getText().toString()
                .trim());
        rcSceneDietData.setImage(image);
        // Only one time field is set: the first checked button, in the order breakfast, lunch,
        // dinner, snacks, gets the current time as a 14-digit yyyyMMddHHmmss string.
        if (activityDietBreakFast.isChecked()) {
            rcSceneDietData.setbTime(RCDateUtil
                    .getFormatNow("yyyyMMddHHmmss"));
        } else if (activityDietLunch.isChecked()) {
            rcSceneDietData.setlTime(RCDateUtil
                    .getFormatNow("yyyyMMddHHmmss"));
        } else if (activityDietDinner.isChecked()) {
            rcSceneDietData.setdTime(RCDateUtil
                    .getFormatNow("yyyyMMddHHmmss"));
        } else if (activityDietSnacks.isChecked()) {
            rcSceneDietData.setsTime(RCDateUtil
                    .getFormatNow("yyyyMMddHHmmss"));
        }
        RCSceneRequestImpl sceneRequest = new RCSceneRequestImpl(mContext);
        // On success the screen finishes; on error it stays open. Both paths send message 0 to the
        // handler, after the 1 sent when release started.
        sceneRequest.uploadSceneData(new CPostListener() {

            @Override
            public void getDataSuccess() {
                mRcHandler.sendMessage(0);
                finishActivity();
            }

            @Override
            public void getDataError(int errorCode, String errorMsg) {
                mRcHandler.sendMessage(0);
            }
        }, rcSceneDietData.getJSON());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up its views.
        setContentView(R.layout.activity_diet_release);
        mRcHeadUtil.setTitle(mContext.getString(R.string.conduct_diet));
        mRcHeadUtil.setRightButton(
                mContext.getString(R.string.conduct_release),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Release requires at least one picked image; otherwise only a toast is
                        // shown.
                        if (urlPathList != null && urlPathList.size() > 0) {
                            mRcHandler.sendMessage(1);
                            mRcHandler.setOutTime(180000);
                            if (iSceneDietUtil != null) {
                                iSceneDietUtil.upLoadImage(mRcHandler, urlPathList, new ISceneDietConfig.UpLoadImageListener() {
                                    @Override
                                    public void success(List<String> responseList) {
                                        // The returned strings are joined with a comma after each
                                        // one, so [a, b] gives "a,b,". That string is passed
                                        // through subLastComma before posting.
                                        String image = "";
                                        for (int i = 0; i < responseList.size(); i++) {
                                            image += responseList.get(i) + ",";
                                        }
                                        postData(RCJavaUtil.subLastComma(image));
                                    }

                                    @Override
                                    public void error() {
                                        // An upload failure or dismissal sends message 0 and keeps
                                        // the screen open.
                                        mRcHandler.sendMessage(0);
                                    }

                                    @Override
                                    public void dismiss() {
                                        mRcHandler.sendMessage(0);
                                    }
                                });
                            }
                        } else
                            RCToast.Center(mContext, "需要图片");
                    }
                });

        // Read before initView and initGridViewView so the grid handlers see it; the handlers
        // still check it for null.
        iSceneDietUtil = ReadPlatformConfig.getSceneDietSendClass();
        initView();
        initGridViewView();
    }
}
