package com.zendaza.dongya.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zendaza.dongya.AppContext;
import com.zendaza.dongya.R;
import com.zendaza.dongya.fragment.BaseFragment;
import com.zendaza.dongya.fragment.DietFragment;
import com.zendaza.dongya.fragment.MoodFragment;
import com.zendaza.dongya.fragment.SleepFragment;
import com.zendaza.dongya.fragment.SportFragment;
import com.zendaza.dongya.hang.HangWindowService;
import com.zendaza.dongya.hang.HangWindowHelper;
import com.zendaza.dongya.util.TitleBarHelper;

import java.util.Timer;
import java.util.TimerTask;

public class TypeActivity extends BaseActivity implements ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {
    private Activity activity;
    private LocalBroadcastManager broadcastManager;
    private ViewPager viewPager;
    private RadioGroup radioGroup;
    private SportFragment sportFragment = new SportFragment();
    private DietFragment dietFragment = new DietFragment();
    private SleepFragment sleepFragment = new SleepFragment();
    private MoodFragment moodFragment = new MoodFragment();
    private AppContext appContext;
    // 气泡广播定时器
    private Timer timer;
    private TimerTask timerTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_type);
        broadcastManager = LocalBroadcastManager.getInstance(this);
        activity = this;
        appContext = ((AppContext) getApplicationContext());

        setupViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        startService(new Intent(this, HangWindowService.class));
    }

    @Override
    protected void onStop() {
        super.onStop();
        HangWindowHelper.removeBubbleWindow(this);
        HangWindowHelper.hide(this);
        // 关闭吊窗
        stopService(new Intent(this,HangWindowService.class));


    }

    private void setupViews() {
        TitleBarHelper.setup(this, getString(R.string.app_name));
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new TabFragmentAdapter(getSupportFragmentManager()));

        int pos = getIntent().getIntExtra("extra_pos", 0);
        viewPager.setCurrentItem(pos);
        final String[] bubbleTitle;
        switch (pos) {
            case 0:
                bubbleTitle = getResources().getStringArray(R.array.bubble_sport);
                // 引导界面，运动界面
                if (!appContext.isSport(appContext.getUserId()) && appContext.isOneSport(appContext.getUserId())) {
                    showGuideDialog(R.layout.dialog_guide_sports);
                    appContext.setOneSport(appContext.getUserId(), false);
                }
                radioGroup.check(R.id.rb_type1);
                break;
            case 1:
                bubbleTitle = getResources().getStringArray(R.array.bubble_diet);
                radioGroup.check(R.id.rb_type2);
                break;
            case 2:
                bubbleTitle = getResources().getStringArray(R.array.bubble_sleep);
                // 引导界面，睡眠界面
                if (!appContext.isSleep(appContext.getUserId()) && appContext.isOneSleep(appContext.getUserId())) {
                    showGuideDialog(R.layout.dialog_guide_sleep);
                    appContext.setOneSleep(appContext.getUserId(), false);
                }
                radioGroup.check(R.id.rb_type3);
                break;
            case 3:
                bubbleTitle = getResources().getStringArray(R.array.bubble_psychology);
                if (appContext.isOneMood(appContext.getUserId())) {
                    showGuideDialog(R.layout.dialog_guide_mood);
                    appContext.setOneMood(appContext.getUserId(), false);
                }
                radioGroup.check(R.id.rb_type4);
                break;
            default:
                bubbleTitle = new String[0];
                break;
        }

        if (timer == null && timerTask == null) {
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                    sendBubbleBroadcast(bubbleTitle);
                }
            };
            timer.schedule(timerTask, 500, 5000);
        } else {
            timer.cancel();
            timerTask.cancel();
            timer = null;
            timerTask = null;

            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    sendBubbleBroadcast(bubbleTitle);
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                }
            };
            timer.schedule(timerTask, 500, 5000);
        }


        viewPager.setOffscreenPageLimit(4);
        viewPager.setOnPageChangeListener(this);
        radioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_type1:
                viewPager.setCurrentItem(0, true);
                break;
            case R.id.rb_type2:
                viewPager.setCurrentItem(1, true);
                break;
            case R.id.rb_type3:
                viewPager.setCurrentItem(2, true);
                break;
            case R.id.rb_type4:
                viewPager.setCurrentItem(3, true);
                break;
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int position) {
        Bundle bundle;
        switch (position) {
            case 0:
                if (appContext.isSport(appContext.getUserId())) {
                    Intent intent = new Intent(appContext, ExerciseQuestionnaireActivity.class);
                    bundle = new Bundle();
                    bundle.putInt("huidiao", 1);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                }
                HangWindowHelper.removeBubbleWindow(this);
                HangWindowHelper.show(this);

                sendBubbleBroadcast(getResources().getStringArray(R.array.bubble_sport));
                // 引导界面，运动界面
                if (!appContext.isSport(appContext.getUserId()) && appContext.isOneSport(appContext.getUserId())) {
                    showGuideDialog(R.layout.dialog_guide_sports);
                    appContext.setOneSport(appContext.getUserId(), false);
                }
                ((RadioButton) findViewById(R.id.rb_type1)).setChecked(true);

                break;
            case 1:
                if (appContext.isDiet(appContext.getUserId())) {
                    Intent intent = new Intent(appContext, DietaryQuestionnaireActivity.class);
                    bundle = new Bundle();
                    bundle.putInt("huidiao", 2);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                }
                HangWindowHelper.removeBubbleWindow(this);
                HangWindowHelper.show(this);

                sendBubbleBroadcast(getResources().getStringArray(R.array.bubble_diet));

                ((RadioButton) findViewById(R.id.rb_type2)).setChecked(true);
                break;
            case 2:
                if (appContext.isSleep(appContext.getUserId())) {
                    Intent intent = new Intent(appContext, SleepQuestionnaireActivity.class);
                    bundle = new Bundle();
                    bundle.putInt("huidiao", 3);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                }
                HangWindowHelper.removeBubbleWindow(this);
                HangWindowHelper.show(this);

                sendBubbleBroadcast(getResources().getStringArray(R.array.bubble_sleep));
                // 引导界面，睡眠界面
                if (!appContext.isSleep(appContext.getUserId()) && appContext.isOneSleep(appContext.getUserId())) {
                    showGuideDialog(R.layout.dialog_guide_sleep);
                    appContext.setOneSleep(appContext.getUserId(), false);
                }
                ((RadioButton) findViewById(R.id.rb_type3)).setChecked(true);
                break;
            case 3:
                HangWindowHelper.removeBubbleWindow(this);
                HangWindowHelper.show(this);

                sendBubbleBroadcast(getResources().getStringArray(R.array.bubble_psychology));
                if (appContext.isOneMood(appContext.getUserId())) {
                    showGuideDialog(R.layout.dialog_guide_mood);
                    appContext.setOneMood(appContext.getUserId(), false);
                }
                ((RadioButton) findViewById(R.id.rb_type4)).setChecked(true);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {}

    class TabFragmentAdapter extends FragmentPagerAdapter {

        public TabFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment = null;
            switch (position) {
                case 0:
                    fragment = sportFragment == null ? new SportFragment() : sportFragment;
                    break;
                case 1:
                    fragment = dietFragment == null ? new DietFragment() : dietFragment;
                    break;
                case 2:
                    fragment = sleepFragment == null ? new SleepFragment() : sleepFragment;
                    break;
                case 3:
                    fragment = moodFragment == null ? new MoodFragment() : moodFragment;
                    break;
            }

            return fragment;
        }
    }

    private void showGuideDialog(int layoutRes) {
        LayoutInflater factory = LayoutInflater.from(this);
        View shareDialogView = factory.inflate(layoutRes, null);
        AlertDialog.Builder shareBuilder = new AlertDialog.Builder(activity, R.style.FullDialog);
        final Dialog shareDialog = shareBuilder.setView(shareDialogView).show();
        shareDialog.getWindow().setGravity(Gravity.TOP);
        // 点击引导图关闭对话框
        shareDialogView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
            }
        });
    }

    private void sendBubbleBroadcast(String bubbleTitle[]) {
        Intent intent = new Intent("window_bubble");
        intent.putExtra("myBubble", bubbleTitle);
        broadcastManager.sendBroadcast(intent);
    }

    // 第一次执行后停止气泡广播定时器
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    timer.cancel();
                    timerTask.cancel();
                    timer = null;
                    timerTask = null;
                    break;
            }
            super.handleMessage(msg);
        }
    };
}
