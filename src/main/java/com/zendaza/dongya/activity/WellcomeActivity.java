/*
 * Shows a swipeable intro, then sends the user to login or the main screen. onCreate records the
 * app version, then wires the pager. Swipes arrive through onPageChanged and taps through onClick,
 * and both pass through moveToPage, which keeps currentPage in step with the scroll layout. The
 * experience button picks the next activity from the stored user id and finishes this one, so Back
 * does not return here.
 */
package com.zendaza.dongya.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.galrarix.app.basic.LoginActivity;
import com.galrarix.app.home.MainActivity;
import com.zendaza.dongya.AppContext;
import com.zendaza.dongya.R;
import com.zendaza.dongya.util.TitleBarHelper;
import com.zendaza.dongya.view.MyScrollLayout;
import com.zendaza.dongya.view.OnViewChangeListener;

public class WellcomeActivity extends BaseActivity implements View.OnClickListener, OnViewChangeListener
{
    private MyScrollLayout scrollLayout;
    private Button btmExperienceBtn;
    /**
     * Set once from the scroll layout's child count; moveToPage rejects any index at or above it.
     */
    private int pageCount;
    private int currentPage;

    private AppContext appContext;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wellcome);

        initApp();
        initViews();
    }

    private void initApp()
    {
        // The cast only succeeds when the application class is AppContext.
        appContext = (AppContext) getApplicationContext();
        appContext.saveVersionCode();
    }

    private void initViews()
    {
        TitleBarHelper.setup((Activity) this, (View) null);

        //滚动图片
        scrollLayout = (MyScrollLayout) findViewById(R.id.scrollLayout);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll_dot);
        btmExperienceBtn = (Button) findViewById(R.id.btn_experience);

        pageCount = scrollLayout.getChildCount();
        currentPage = 0;
        scrollLayout.setOnViewChangeListener(this);

        btmExperienceBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int id = appContext.getUserId();
                Intent intent = new Intent();
                appContext.saveVersionCode();
                // An id of -1 or 0 both mean no signed-in user; -1 is rewritten to 0 before going
                // to login.
                if (id == -1 || id==0) {
                    appContext.setUserId(0);
                    intent.setClass(appContext, LoginActivity.class);
                } else {
                    intent.setClass(appContext, MainActivity.class);
                }

                startActivity(intent);
                finish();
            }
        });
    }

    private void moveToPage(int page)
    {
        // Out-of-range or unchanged pages are ignored: with three pages, only 0, 1 or 2 that
        // differ from currentPage move the layout.
        if (0 <= page && page <= pageCount - 1 && currentPage != page)
        {
            scrollLayout.setPosition(page);
            currentPage = page;
        }
    }

    @Override
    public void onPageChanged(int page)
    {
        moveToPage(page);
    }

    @Override
    public void onClick(View v)
    {
        // The tag must hold the target page index as an Integer.
        Integer integer = (Integer) v.getTag();
        moveToPage(integer);
        //直接跳转
        scrollLayout.snapToScreen(integer);
    }
}
