/*
 * Shows a paged set of exercise steps and runs a countdown for each page while the screen is kept
 * on. The "type" intent extra picks the eye or neck set: page texts, GIF asset names and which
 * timing arrays are read. The Handler drives the timer. Page scroll callbacks send On_Start, and
 * initTimeRun then loads that page's durations and posts a one-second runnable. Each tick sends
 * On_Time, and timeRun decrements and reposts until overDoing either advances the pager or, on the
 * last page, shows the completion dialog. type, viewPager, tempTime and tempCount are the state
 * these steps share.
 */
package com.galrarix.app.task.detailsActivity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.galrarix.app.util.HeadUtils;
import com.galrarix.manger.BaseActivity;
import com.galrarix.view.myhandler.NewDialog;
import com.zendaza.dongya.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 操作说明页
 */

public class TaskHowToDoActivity extends BaseActivity {

    /**
     * Values of the "type" intent extra; they select the page texts, GIF names and which timing
     * arrays initTimeRun reads.
     */
    public static final int Eyes = 100;// 眼保健操
    public static final int CervicalSpine = 101;// 颈椎操

    /**
     * viewPager管理的页面集合
     */
    private List<View> mListViews;
    /**
     * 滑动的viewPager
     */
    ViewPager viewPager;
    /**
     * 数据类型
     */
    private int type = -1;

    /**
     * Asset file names of the GIFs, indexed by page position in onPageScrolled, so it needs at
     * least as many entries as dataText.
     */
    String[] imageList;
    /**
     * 对应各项数据的总时间
     */
    private int[] eyeTime = {20, 20, 60, 60};

    /**
     * Seconds per repetition for each neck-exercise page; with cervicalSpineCont, page 0 runs 16
     * repetitions of 13 s, 208 ticks in all.
     */
    private int[] cervicalSpineTime = {13, 16, 10, 10};
    /**
     * 颈椎操横循环次数
     */
    private int[] cervicalSpineCont = {16, 10, 16, 16};
    /**
     * Page texts from a string array resource; its length sets the page count and marks the last
     * page in overDoing.
     */
    private String[] dataText;

    /**
     * Parallel to mListViews: entry i is the GIF view inside page i, filled when that page is
     * scrolled.
     */
    List<GifImageView> gifImageViewList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /*设置常亮*/
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_task_how_to_do);
        // Created on the main thread in onCreate, so ticks and all view updates run on that thread
        // with no locking.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case On_Start:
                        initTimeRun();
                        break;
                    case On_Time:
                        timeRun();
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };
        // -1 means no type was passed; initView's default branch then builds no pages.
        type = getIntent().getIntExtra("type", -1);
        if (type == -1) {
            finishActivity();
        }
        initView(type);
        newDialog = new NewDialog(
                mContext,
                new String[]{getString(R.string.task_how_to_do_over),
                        getString(R.string.task_how_to_do_over_go),
                        getString(R.string.task_how_to_do_over_again), null},
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // The first listener closes the screen once the last page is done.
                        newDialog.dismiss();
                        finishActivity();
                    }
                }, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                newDialog.dismiss();
                // The second listener starts over: moving to page 0 fires onPageScrolled, which
                // sends On_Start and restarts the countdown.
                viewPager.setCurrentItem(0);
            }
        }, false);
    }

    /**
     * Message codes: On_Start loads a page's durations, On_Time is one one-second tick.
     */
    private final int On_Start = 10001;
    private final int On_Time = 10002;
    Handler handler;


    /**
     * 倒计时当前计时
     */
    private int tempTime = 0;

    /**
     * 横循环当前次数
     */
    private int tempCount = 0;


    /**
     * Each run is one tick; it only sends On_Time so the tick goes through handleMessage, and
     * timeRun posts the next one.
     */
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            Message message = new Message();
            message.what = On_Time;
            handler.sendMessage(message);
        }
    };

    /**
     * Resets the countdown from the current page index, shows it, and schedules the first tick.
     */
    final void initTimeRun() {
        switch (type) {
            case Eyes:
                // Eye pages set only tempTime; tempCount stays 0, so showText shows plain seconds.
                tempTime = eyeTime[viewPager.getCurrentItem()];
                break;
            case CervicalSpine:
                tempCount = cervicalSpineCont[viewPager.getCurrentItem()];
                tempTime = cervicalSpineTime[viewPager.getCurrentItem()];
                break;
            default:
                break;
        }
        showText();
        // Removing a pending tick first keeps a single chain of ticks; onPageScrolled may send
        // On_Start many times during one swipe, and each would otherwise start another chain.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 1000);
    }

    final void timeRun() {
        switch (type) {
            case Eyes:
                tempTime--;
                // Eye example: page 2 starts at 60, so overDoing runs on the 60th tick and no
                // further tick is posted.
                if (tempTime == 0) {
                    overDoing();
                } else {
                    handler.postDelayed(runnable, 1000);
                }
                break;
            case CervicalSpine:
                tempTime--;
                // A finished repetition reloads the per-repetition time and uses up one
                // repetition; with count 1 and time 1, the tick gives time 0, reloads the full
                // time, drops count to 0 and ends the page.
                if (tempTime == 0 && tempCount != 0) {
                    tempTime = cervicalSpineTime[viewPager.getCurrentItem()];
                    tempCount--;
                }
                if (tempCount == 0) {
                    overDoing();
                } else {
                    if (tempTime == cervicalSpineTime[viewPager.getCurrentItem()]) {
                        handler.postDelayed(runnable, 1000);
                    } else {
                        handler.postDelayed(runnable, 1000);
                    }
                }
                break;

            default:
                break;
        }
        showText();
    }

    /**
     * On the last page it shows the completion dialog and sets the bottom text; on any other page
     * it moves forward one, and that page change restarts the countdown through onPageScrolled.
     */
    private void overDoing() {
        // 弹出对话框
        // 自动翻页
        if (viewPager.getCurrentItem() == dataText.length - 1) {
            newDialog.show();
            ((TextView) findViewById(R.id.activity_task_how_to_do_bottom))
                    .setText(getString(R.string.task_how_to_do_over));
        } else {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        }
    }

    @Override
    public void onDestroy() {
        // Drops pending ticks and messages so nothing runs against the views after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 新的提示框对象
     */
    NewDialog newDialog;

    /**
     * With a repetition count the text is remaining + count + unit + "(Ns)", e.g. count 16 and
     * time 13 gives "…16…(13s)"; with count 0 only the seconds are shown.
     */
    private void showText() {
        ((TextView) findViewById(R.id.activity_task_how_to_do_bottom))
                .setText(getString(R.string.the_remaining)
                        + (tempCount != 0 ? tempCount + getString(R.string.order)
                        + "(" + tempTime + "s)" : tempTime
                        + getString(R.string.second)));
    }

    private void initView(int type) {
        switch (type) {
            case Eyes:
                initEyes();
                break;
            case CervicalSpine:
                initCervicalSpine();
                break;
            default:
                break;
        }
    }

    private void initEyes() {
        HeadUtils.initHead(mContext, getString(R.string.eyes_exercises));
        dataText = getResources().getStringArray(R.array.eyes_exercises_text);

        imageList = new String[]{"yjbjc_01.gif", "yjbjc_02.gif",
                "yjbjc_03.gif", "yjbjc_04.gif",};
        initViewPager();
    }

    private void initCervicalSpine() {
        HeadUtils.initHead(mContext, getString(R.string.cervical_spine));
        dataText = getResources().getStringArray(R.array.cervical_spine_text);
        imageList = new String[]{"jzc_01.gif", "jzc_01.gif", "jzc_03.gif",
                "jzc_04.gif",};
        initViewPager();
    }

    /**
     * Builds one page per dataText entry from the same layout, each labelled "i/total", e.g.
     * "1/4".
     */
    private void initViewPager() {
        LayoutInflater mLi = LayoutInflater.from(mContext);
        View view = null;
        viewPager = (ViewPager) findViewById(R.id.activity_task_how_to_do_viewpage);
        mListViews = new ArrayList<View>();
        gifImageViewList = new ArrayList<GifImageView>();
        /*添加view到list*/
        for (int i = 0; i < dataText.length; i++) {
            view = mLi.inflate(R.layout.activity_task_how_to_do_viewpager, null);
            GifImageView imageView = (GifImageView) view
                    .findViewById(R.id.activity_task_how_to_do_viewpager_image);
            ((TextView) view
                    .findViewById(R.id.activity_task_how_to_do_viewpager_number))
                    .setText((i + 1) + "/" + dataText.length);
            ((TextView) view
                    .findViewById(R.id.activity_task_how_to_do_viewpager_text))
                    .setText(dataText[i]);
            gifImageViewList.add(imageView);
            mListViews.add(view);
        }
        // The adapter reuses these prebuilt views instead of inflating per position.
        viewPager.setAdapter(new MyViewPagerAdapter(mListViews));
        viewPager
                .setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

                    @Override
                    public void onPageScrolled(int position, float positionOffset,
                                               int positionOffsetPixels) {

                        // Loads the GIF for this position from assets into that page's view, then
                        // sends On_Start; an IOException is only logged and skips On_Start, so the
                        // countdown is not restarted.
                        try {

                            GifDrawable gifFromAssets = new GifDrawable(getResources()
                                    .getAssets(), imageList[position]);
                            GifImageView i = gifImageViewList.get(position);
                            i.setImageDrawable(gifFromAssets);

                            Message message = new Message();
                            message.what = On_Start;
                            handler.sendMessage(message);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                });

    }

    /**
     * instantiateItem adds the prebuilt view and returns the view itself as its key, and
     * isViewFromObject matches by identity, so destroyItem removes that same instance and a later
     * instantiateItem can re-add it.
     */
    public class MyViewPagerAdapter extends PagerAdapter {
        private List<View> mListViews;


        public MyViewPagerAdapter(List<View> mListViews) {
            this.mListViews = mListViews;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            container.removeView(mListViews.get(position));
        }

        /*增加的时候*/
        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            container.addView(mListViews.get(position), 0);
            return mListViews.get(position);
        }

        @Override
        public int getCount() {
            return mListViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }


    }

}
