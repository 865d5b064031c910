package com.galrarix.app.my;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.galrarix.lib.base.unit.RCToast;
import com.galrarix.manger.BaseActivity;
import com.zendaza.dongya.R;

/**
 * 东鸦客服: the app's customer service, opened from the my page. Each row copies one of the
 * service's contact ids (the same ones the login hint gives) to the clipboard.
 */
public class MyDYServiceActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_dy_service);
        mRcHeadUtil.setTitle(getString(R.string.my_dy_service));
        // Each row copies a fixed id written here, so changing a contact means changing these
        // literals.
        findViewById(R.id.my_dy_service_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copy("1000000001");
            }
        });
        findViewById(R.id.my_dy_service_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copy("example-service");
            }
        });
    }

    /**
     * Puts the id on the system clipboard as plain text, replacing what was there, then confirms
     * with a centred toast.
     */
    private void copy(String id) {
        ClipboardManager cb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        cb.setText(id);
        RCToast.Center(mContext, "复制成功");
    }
}
