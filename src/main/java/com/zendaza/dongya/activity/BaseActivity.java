package com.zendaza.dongya.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.g;

import com.umeng.a.c;
import com.umeng.message.PushAgent;

import java.lang.reflect.Field;

public class BaseActivity extends g {
	protected final String className = this.getClass().getCanonicalName();
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        c.b(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        c.a(this);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     *  获取fragment
     */
    public Fragment getFragment(int id) {
        return this.i().a(id);
    }

    private static int statusBarHeight;

    public int getStatusBarHeight(){
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(o).toString());
            statusBarHeight = getApplicationContext().getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return statusBarHeight;
    }
    
}
