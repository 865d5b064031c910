/*
 * Drives a week-by-week plan screen. onCreate takes the start day from the "date" extra or today's
 * yyyyMMdd date, derives that week's Monday and shows a WeekPlanMainFragment for it. The arrow
 * clicks step nowChooseMonday one week back or forward and swap in a new fragment. checkValid
 * decides whether the right arrow is enabled through WeekUtil, while the left arrow's state is set
 * only through the public setHasLast. setTitleInfo supplies the banner text and jump url that
 * showTop displays.
 */
package com.galrarix.deviceplatform.app.targetplan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galrarix.lib.base.unit.RCDateUtil;
import com.galrarix.lib.base.unit.RCTPJump;
import com.galrarix.base.WeekUtil;
import com.galrarix.manger.BaseActivity;
import com.galrarix.deviceplatform.R;

public class WeekPlanMainActivity extends BaseActivity {

    public static void goActivity(Context context) {
        context.startActivity(new Intent(context, WeekPlanMainActivity.class));
    }

    public static void goActivity(Context context, String date) {
        Intent intent = new Intent(context, WeekPlanMainActivity.class);
        intent.putExtra("date", date);

        context.startActivity(intent);
    }

    private FragmentManager mFragmentManager;
    /**
     * Monday of the week now shown; both arrows compute their target week relative to this value,
     * so it must be updated on every swap.
     */
    private String nowChooseMonday = "";
    private String firstDay = null;
    private String title;
    /**
     * Starts empty, and setTitleInfo never stores null, so the equals("") checks in onViewClicked
     * and showTop cannot meet a null url.
     */
    private String url = "";
    private boolean hasLast = false;
    /**
     * Assigned only by showLastWeek and showNextWeek; onCreate keeps its fragment in a local
     * variable, so this stays null until the first arrow tap.
     */
    private WeekPlanMainFragment fragment;


    @BindView(R.id.activity_week_plan_main_perfect)
    TextView activityWeekPlanMainPerfect;
    @BindView(R.id.activity_week_plan_main_perfect_go)
    TextView activityWeekPlanMainPerfectGo;
    @BindView(R.id.activity_week_plan_main_left)
    ImageView activityWeekPlanMainLeft;
    @BindView(R.id.activity_week_plan_main_right)
    ImageView activityWeekPlanMainRight;
    @BindView(R.id.activity_week_plan_main_perfect_rl)
    RelativeLayout activityWeekPlanMainPerfectRl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_week_plan_main);
        ButterKnife.bind(this);
        mRcHeadUtil.setTitle("健康计划").setRightButton("查看周计划", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeekPlanShowActivity.goActivity(mContext);
            }
        });
        if (getIntent().hasExtra("date")) {
            firstDay = getIntent().getStringExtra("date");
        } else {
            firstDay = RCDateUtil.getFormatNow("yyyyMMdd");
        }
        // Offset 0 gives the Monday of firstDay's own week; the first fragment also receives
        // firstDay itself, whereas later fragments get only a Monday.
        nowChooseMonday = WeekUtil.getWeekMonday(0, firstDay);
        WeekPlanMainFragment fragment=WeekPlanMainFragment.newInstance(nowChooseMonday, firstDay);
        showContent(R.id.activity_week_plan_main_framelayout, fragment,null);
        checkValid();
    }

    private void showLastWeek() {
        // Offset -1 steps back one week from the current Monday. nowChooseMonday is updated before
        // checkValid so that the right arrow is judged against the new week.
        String date = WeekUtil.getWeekMonday(-1, nowChooseMonday);
        fragment=WeekPlanMainFragment.newInstance(date);
        showContent(R.id.activity_week_plan_main_framelayout, fragment, null);
        nowChooseMonday = date;
        checkValid();
    }

    private void showNextWeek() {
        String date = WeekUtil.getWeekMonday(1, nowChooseMonday);
        fragment=WeekPlanMainFragment.newInstance(date);
        nowChooseMonday = date;
        showContent(R.id.activity_week_plan_main_framelayout, fragment, null);
        checkValid();
    }

    public void reload(WeekPlanMainFragment fragment){
    }

    private void lastReload(WeekPlanMainFragment fragment){

    }

    /**
     * Image and enabled state change together, so a greyed arrow also ignores taps and cannot
     * reach onViewClicked.
     */
    private void checkValid() {
        if (WeekUtil.canShowNextWeek(nowChooseMonday)) {
            activityWeekPlanMainRight.setImageResource(R.mipmap.ic_target_plan_right_blue);
            activityWeekPlanMainRight.setEnabled(true);
        } else {
            activityWeekPlanMainRight.setImageResource(R.mipmap.ic_target_plan_right_hui);
            activityWeekPlanMainRight.setEnabled(false);
        }
    }

    /**
     * The flag is stored, but this method only uses it to set the left arrow's image and enabled
     * state.
     */
    public void setHasLast(boolean hasLast) {
        this.hasLast = hasLast;
        if(hasLast){
            activityWeekPlanMainLeft.setImageResource(R.mipmap.ic_target_plan_left_blue);
            activityWeekPlanMainLeft.setEnabled(true);
        }else{
            activityWeekPlanMainLeft.setImageResource(R.mipmap.ic_target_plan_left_hui);
            activityWeekPlanMainLeft.setEnabled(false);
        }
    }

    @OnClick({R.id.activity_week_plan_main_perfect_go, R.id.activity_week_plan_main_left, R.id.activity_week_plan_main_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.activity_week_plan_main_perfect_go:
                // With an empty url the tap does nothing, matching showTop, which hides this
                // button in that case.
                if(!url.equals("")){
                    RCTPJump.ActivityJump(mContext,url);
                }
                break;
            case R.id.activity_week_plan_main_left:
                showLastWeek();
                break;
            case R.id.activity_week_plan_main_right:
                showNextWeek();
                break;
        }
    }

    public void setTitleInfo(String title, String url) {
        // A null title or url leaves the earlier values and the banner untouched.
        if(title==null||url==null){
            return;
        }
        this.title = title;
        this.url = url;
        showTop();
    }



    /**
     * Shows the banner when either the title or the url is non-empty and never hides it again. The
     * go button is visible only while the url is non-empty.
     */
    private void showTop(){
        if (!title.equals("")) {
            activityWeekPlanMainPerfect.setText(title);
            activityWeekPlanMainPerfectRl.setVisibility(View.VISIBLE);
        }

        if (!url.equals("")) {
            activityWeekPlanMainPerfectRl.setVisibility(View.VISIBLE);
            activityWeekPlanMainPerfectGo.setVisibility(View.VISIBLE);
        } else {
            activityWeekPlanMainPerfectGo.setVisibility(View.GONE);
        }
    }

}
