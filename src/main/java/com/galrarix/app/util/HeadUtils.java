/*
 * Fills in the shared page header (a back label, a title and a right-hand button) by finding
 * tv_head_back, tv_head_title and tv_head_right, either in the Activity's content or inside a
 * given header view. The four short initHead overloads all pass into the six-argument form,
 * supplying "" for the back text and null or -1 for whichever right-hand value is missing. Icons
 * are attached through setTextViewRImage. The back view can be given a new listener or icon
 * afterwards by the two setter methods, which must run after initHead to override its
 * finish-on-click behaviour.
 */
package com.galrarix.app.util;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.galrarix.util.DYUtilLog;
import com.zendaza.dongya.R;

import java.lang.reflect.Field;

/*
 * 公共头部操作
 */
public class HeadUtils {

    /**
     * 设置头部数据，返回按钮文字为空
     *
     * @param activity 头所依附的Activity
     * @param center   中间文字的值
     */
    public static void initHead(Activity activity, String center) {
        // Passing "" rather than null keeps the back view, so it shows with no label and still
        // closes the Activity when clicked.
        initHead(activity, "", center);
    }

    /**
     * 设置头部数据
     *
     * @param activity    头所依附的Activity
     * @param left_txt    返回按钮的值
     * @param center_txt_ 中间文字的值
     */
    public static void initHead(Activity activity, String left_txt,
                                String center_txt_) {
        // Null text with a -1 icon meets the first hide condition, so the right button is gone.
        initHead(activity, left_txt, center_txt_, null, -1, null);
    }

    /**
     * 设置头部数据，返回按钮文字为空
     *
     * @param activity  头所依附的Activity
     * @param center    中间文字的值
     * @param right_txt 右按钮显示的文字
     * @param clickView 右按钮的点击事件
     */
    public static void initHead(Activity activity, String center, String right_txt,
                                View.OnClickListener clickView) {
        initHead(activity, "", center, right_txt, -1, clickView);
    }

    /**
     * 设置头部数据，返回按钮文字为空
     *
     * @param activity  头所依附的Activity
     * @param center    中间文字的值
     * @param right_img 右按钮图标的资源ID，小于等于0时不显示
     * @param clickView 右按钮的点击事件
     */
    public static void initHead(Activity activity, String center, int right_img,
                                View.OnClickListener clickView) {
        // An id of 0 or less here would hide the right button instead of showing an icon.
        initHead(activity, "", center, null, right_img, clickView);
    }


    /**
     * 设置头部数据
     *
     * @param activity  头所依附的Activity
     * @param back      返回按钮的值，为null时不显示
     * @param center    中间文字的值
     * @param right_txt 右按钮显示的文字
     * @param right_img 右按钮图标的资源ID，小于等于0时不显示图标；文字也为null时不显示右按钮
     * @param clickView 右按钮的点击事件
     */
    public static void initHead(final Activity activity, String back,
                                String center, String right_txt, int right_img,
                                View.OnClickListener clickView) {
        immersed(activity, null);

        TextView tv = (TextView) activity.findViewById(R.id.tv_head_back);
        // Only null hides the back view; any other value, "" included, sets its text and makes a
        // click finish the Activity.
        if (back == null) {
            if (tv != null) {
                tv.setVisibility(View.GONE);
            }
        } else {
            if (tv != null) {
                tv.setText(back);
                tv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        activity.finish();
                    }
                });
            }
        }
        TextView txt_center = (TextView) activity.findViewById(R.id.tv_head_title);
        // A null center keeps whatever title the layout already holds.
        if (txt_center != null && center != null) {
            txt_center.setText(center);
        }
        TextView txt_right = (TextView) activity.findViewById(R.id.tv_head_right);
        if (txt_right != null) {
            // No branch sets the view VISIBLE, so a right view hidden by an earlier call stays
            // hidden.
            if (right_txt == null && right_img <= 0) {
                txt_right.setVisibility(View.GONE);
            } else if (right_txt == null && right_img > 0) {
                DYUtilLog.d("", "HeadDYJavaUtil.initHead");
                setTextViewRImage(activity, txt_right, right_img);
            } else if (right_txt != null && right_img > 0) {
                setTextViewRImage(activity, txt_right, right_img);
                txt_right.setText(right_txt);
            } else if (right_txt != null && right_img <= 0) {

                txt_right.setText(right_txt);
            }
            if (clickView != null) {
                txt_right.setOnClickListener(clickView);
            }
        }

    }

    /**
     * The back view must exist in the Activity's layout, as the lookup result is used without a
     * null check; the finish listener set by initHead is replaced.
     */
    public static void setBackOnClickListener(Activity activity,
                                              View.OnClickListener clickView) {
        TextView tvback = (TextView) activity.findViewById(R.id.tv_head_back);
        tvback.setOnClickListener(clickView);
    }

    /**
     * Same steps as the Activity form, but every lookup is made in headView, which must be
     * non-null; the Activity is still used for finishing and for loading icons.
     */
    public static void initHead(final Activity activity, View headView,
                                String back, String center, String right_txt, int right_img,
                                View.OnClickListener clickView) {
        immersed(activity, headView);

        TextView tv = (TextView) headView.findViewById(R.id.tv_head_back);
        if (back == null) {
            if (tv != null) {
                tv.setVisibility(View.GONE);
            }
        } else {
            if (tv != null) {
                tv.setText(back);
                tv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        activity.finish();
                    }
                });
            }
        }
        TextView txt_center = (TextView) headView
                .findViewById(R.id.tv_head_title);
        if (txt_center != null && center != null) {
            txt_center.setText(center);
        }
        TextView txt_right = (TextView) headView.findViewById(R.id.tv_head_right);
        if (txt_right != null) {
            if (right_txt == null && right_img <= 0) {
                txt_right.setVisibility(View.GONE);
            } else if (right_txt == null && right_img > 0) {
                setTextViewRImage(activity, txt_right, right_img);
            } else if (right_txt != null && right_img > 0) {
                setTextViewRImage(activity, txt_right, right_img);
                txt_right.setText(right_txt);
            } else if (right_txt != null && right_img <= 0) {
                txt_right.setText(right_txt);
            }
            if (clickView != null) {
                txt_right.setOnClickListener(clickView);
            }
        }

    }


    public static void immersed(Activity activity, View headView) {

        DYUtilLog.log(Build.VERSION.SDK_INT + "");

    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Activity context) {
        // The id of the internal status_bar_height dimension is fetched by reflection and
        // converted to pixels with the application's resources; any failure is printed and 0 is
        // returned.
        int statusBarHeight = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object dimens = c.newInstance();
            Field field = c.getField("status_bar_height");
            int resId = Integer.parseInt(field.get(dimens).toString());
            statusBarHeight = context.getApplicationContext().getResources()
                    .getDimensionPixelSize(resId);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * Sets the icon as the left compound drawable and clears the other three positions; an unknown
     * id makes getDrawable throw Resources.NotFoundException.
     */
    private static void setTextViewRImage(Activity activity, TextView tv,
                                          int resId) {
        Drawable dra = activity.getResources().getDrawable(resId);
        // 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不现实
        dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
        tv.setCompoundDrawables(dra, null, null, null); // 设置左图标
    }

    /**
     * Makes the back view visible even after initHead hid it for a null back, gives it the icon,
     * and replaces its finish behaviour with clickView.
     */
    public static void setLeftIconInfoAndClick(Activity activity,
                                               View headView, View.OnClickListener clickView, int resId) {
        TextView tv = (TextView) headView.findViewById(R.id.tv_head_back);
        tv.setVisibility(View.VISIBLE);
        setTextViewRImage(activity, tv, resId);
        tv.setOnClickListener(clickView);
    }

}
