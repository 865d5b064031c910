/*
 * Registers each activity with a shared activity stack on create and removes it on destroy, and
 * reports app start, resume and pause to Umeng push and analytics. Subclasses also get
 * support-fragment lookup and a reflective status bar height cached statically.
 */
package com.zendaza.dongya.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.galrarix.manger.ScreenManger;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.lang.reflect.Field;

public class BaseActivity extends AppCompatActivity {
	protected final String className = this.getClass().getCanonicalName();
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the removal in onDestroy.
        ScreenManger.getScreenManger().addActivity(this);
        PushAgent.getInstance(this).onAppStart();

        PushAgent.getInstance(this);
        
    }
    
    @Override
    protected void onStart() {
        super.onStart();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Must stay paired with MobclickAgent.onPause for session tracking.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ScreenManger.getActivityStack().remove(this);
    }

    /**
     *  获取fragment
     */
    public Fragment getFragment(int id) {
        return this.getSupportFragmentManager().findFragmentById(id);
    }

    /**
     * Shared by all instances; stays 0 until a read succeeds and keeps the last good value when a
     * later read fails.
     */
    private static int statusBarHeight;

    public int getStatusBarHeight(){
        try {
            // Any reflection or lookup failure is only printed, and the cached value is returned.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            // The field holds a resource id, converted to pixels next.
            int x = Integer.parseInt(field.get(o).toString());
            statusBarHeight = getApplicationContext().getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return statusBarHeight;
    }
    
}
