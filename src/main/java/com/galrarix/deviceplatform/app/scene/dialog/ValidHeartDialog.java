/*
 * Shows explanatory text followed by the user's last stored heart-rate range, read from
 * SceneSPInfo.getLastUserHeart. Depending on the type given to the constructor, it may then hide
 * one of two sections.
 */
package com.galrarix.deviceplatform.app.scene.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrarix.deviceplatform.R;
import com.galrarix.deviceplatform.app.scene.utils.SceneSPInfo;
import com.galrarix.lib.base.manage.RCBaseDialog;

public class ValidHeartDialog extends RCBaseDialog {
    /**
     * Selects which section stays visible: TYPE_ALL hides neither, TYPE_VALID hides the valid
     * layout and TYPE_TARGET hides the target layout; any other value also hides neither.
     */
    public static final int TYPE_ALL = 0;
    public static final int TYPE_VALID = 1;
    public static final int TYPE_TARGET = 2;

    private Context mContext;
    private int showType;
    LinearLayout validLayout;
    LinearLayout targetLayout;
    TextView dialogSceneHeart;

    private String info = "当达到一定运动强度时才能有效达成运动目标。有效心率是指达到低强度运动及更高强度运动时的心率，在有效心率区间保持一定的运动时间，能够有效达到减脂、提高心肺能力等运动效果。根据有效心率计算公式，您的有效心率区间是：";

    public ValidHeartDialog(Context cont, int showType) {
        super(cont);
        mContext = cont;
        this.showType = showType;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_scene_heart);
        validLayout = (LinearLayout) findViewById(R.id.dialog_scene_heart_valid_layout);
        targetLayout = (LinearLayout) findViewById(R.id.dialog_scene_heart_target_layout);
        dialogSceneHeart = (TextView) findViewById(R.id.dialog_scene_heart);
        // Needs at least two entries: element 0 and element 1 are joined with a dash after the
        // text, e.g. {110, 150} gives the text, then "110-150", then the unit suffix.
        int[] temp = SceneSPInfo.getLastUserHeart();
        dialogSceneHeart.setText(info + temp[0] + "-" + temp[1] + "次/分");
        if (showType == TYPE_VALID) {
            validLayout.setVisibility(View.GONE);
        }

        if (showType == TYPE_TARGET) {
            targetLayout.setVisibility(View.GONE);
        }
    }
}
