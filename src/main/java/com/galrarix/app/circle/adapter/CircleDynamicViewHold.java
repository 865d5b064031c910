/*
 * Holds one dynamic row's views, filled once by CircleDynamicControl.initViewHold and reused by
 * inSetData and reViewCommentOrPraise so rebinding needs no further view lookups.
 */
package com.galrarix.app.circle.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrarix.view.circle.NineImageView;

public class CircleDynamicViewHold {

    public LinearLayout headViewLayout;
    public LinearLayout headLayout;
    public TextView userName;
    public TextView functionDelete;
    public TextView textInfo;
    public TextView time;
    public TextView functionAllText;
    public ImageView functionPraiseSrc;
    public TextView functionPraise;
    public TextView functionComments;
    public TextView functionShare;
    public LinearLayout functionPraiseLayout;
    public LinearLayout functionCommentsLayout;
    public LinearLayout functionShareLayout;
    public TextView circleTaskInfo;
    public ImageView userHead;
    public ImageView userSex;
    /**
     * Shown by inSetData only when getStar() is above zero.
     */
    public ImageView start;

    public NineImageView nineImageView;

}
