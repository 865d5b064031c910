package com.mibera.sdk.healthclass.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galrarix.bean.Bean;
import com.galrarix.deviceplatform.app.RCVideoDisplayActivity;
import com.galrarix.lib.base.manage.RCBaseActivity;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.lib.base.unit.RCToast;
import com.galrarix.network.IResponseData;
import com.zendaza.dongya.R;

import org.json.JSONObject;

/**
 * A health class's video: reads the class given as "info_id" from the server and plays its video
 * in the video screen.
 */
public class RCHealthClassVideoActivity extends RCBaseActivity {

    public static void goActivity(Context context, int infoId) {
        context.startActivity(new Intent(context, RCHealthClassVideoActivity.class).putExtra("info_id", infoId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rc_view_framelayout);
        mRcHeadUtil.setTitle(getString(R.string.healthy_classroom));
        BeanHealthClass bean = new BeanHealthClass();
        bean.setActionName("dongya/health/info/video/");
        bean.info_id = getIntent().getIntExtra("info_id", 0);
        mRcHandler.sendMessage(1);
        RCRequestNetwork.NetWorkGetData(mContext, bean, Request.Method.GET, new IResponseData() {
            @Override
            public void getDataSucceedListener(JSONObject data) {
                mRcHandler.sendMessage(0);
                JSONObject info = data.optJSONObject("result");
                RCVideoDisplayActivity.goActivity(mContext, info.optString("title"), info.optString("image"),
                        info.optString("video_url"), info.optInt("video_time"));
                finishActivity();
            }

            @Override
            public void getDataErrorListener(String message, int code) {
                mRcHandler.sendMessage(0);
                RCToast.Center(mContext, message);
                finishActivity();
            }
        });
    }

    public static class BeanHealthClass extends Bean {
        public Integer info_id;
    }
}
