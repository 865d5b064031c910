/*
 * Shows the user's invite code, the number of invited friends and the reward coin count, fetched
 * with a GET to "invite/code/". A code cached in preferences fills the label first, then the
 * request overwrites it and caches the new code. Tapping the write row opens InviteFriendsDialog
 * with the fetched "hic" value once a fetch has succeeded, and otherwise fetches again. Tapping
 * the share image renders a layout holding the code into a bitmap and hands it to ShareDialog.
 */
package com.galrarix.app.my;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrarix.app.my.dialog.InviteFriendsDialog;
import com.galrarix.bean.Bean;
import com.galrarix.network.IResponseData;
import com.galrarix.lib.base.network.RCRequestNetwork;
import com.galrarix.other.volley.Request;
import com.galrarix.lib.base.unit.RCFontCustom;
import com.galrarix.lib.base.unit.RCLog;
import com.galrarix.lib.sdk.share.share.ShareDialog;
import com.galrarix.manger.BaseActivity;
import com.galrarix.prefernces.PreferncesUserInfo;
import com.zendaza.dongya.R;

import org.json.JSONObject;

public class MyInviteFriendsActivity extends BaseActivity {

    private TextView write_invite_number, invite_friends_number,
            invite_reward_number, my_invite_number_code;
    private ImageView iv_invite_friends;
    /**
     * Holds the "hic" value from the last successful fetch. have_file_in_number tells a loaded
     * value of 0 apart from no fetch yet.
     */
    public int file_in_number = 0;
    private boolean have_file_in_number = false;

    /**
     * Measuring with UNSPECIFIED lets the inflated, detached view take its own preferred size. It
     * is then laid out at the origin so the drawing cache has something to render.
     */
    private Bitmap convertViewToBitmap(View view) {
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        return bitmap;
    }

    private void getInviteCode() {
        mRcHandler.sendMessage(1);
        Bean bean = new Bean();
        bean.setActionName("invite/code/");
        RCRequestNetwork.NetWorkGetData(mContext, bean,
                Request.Method.GET, new IResponseData() {
                    @Override
                    public void getDataErrorListener(String errorMsg, int code) {
                        // A failed fetch only ends the loading state. The labels keep the cached
                        // code and their layout text.
                        mRcHandler.sendMessage(0);
                    }

                    @Override
                    public void getDataSucceedListener(JSONObject result) {
                        // optInt gives 0 for a missing "coin", "count" or "hic" key, so those
                        // labels show "0" rather than failing.
                        JSONObject inviteCodeObject = result.optJSONObject("result");

                        invite_reward_number.setText(inviteCodeObject.optInt("coin")
                                + "");
                        invite_friends_number.setText(inviteCodeObject.optInt("count")
                                + "");
                        my_invite_number_code.setText(inviteCodeObject.optString("code"));
                        have_file_in_number = true;
                        file_in_number = inviteCodeObject.optInt("hic");
                        RCLog.e("code----"+inviteCodeObject.optString("code"));
                        // Cached so the next visit can show the code before the request finishes.
                        PreferncesUserInfo.saveUserInviteCode(inviteCodeObject.optString("code"));

                        mRcHandler.sendMessage(0);
                    }
                });
    }

    private View getShareView(String invite_code) {
        View layout = LayoutInflater.from(mContext).inflate(R.layout.view_invite_share_layout, null);
        ((TextView) layout.findViewById(R.id.invite_share_number)).setText(invite_code);
        return layout;
    }

    private void initView() {
        write_invite_number = (TextView) findViewById(R.id.goto_write_other_invite_number);
        invite_friends_number = (TextView) findViewById(R.id.invite_friends_number);
        invite_reward_number = (TextView) findViewById(R.id.invite_reward_number);
        my_invite_number_code = (TextView) findViewById(R.id.my_invite_number_code);
        iv_invite_friends = (ImageView) findViewById(R.id.iv_invite_friends);

        RCFontCustom.getRomanFont(mContext, invite_friends_number);
        RCFontCustom.getRomanFont(mContext, invite_reward_number);
        RCFontCustom.getRomanFont(mContext, my_invite_number_code);
        if (!PreferncesUserInfo.getUserInviteCode().equals("")) {
            my_invite_number_code.setText(PreferncesUserInfo.getUserInviteCode());
        }
        getInviteCode();

        write_invite_number.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Before any successful fetch both conditions are false, so the tap refetches
                // instead of opening the dialog with a value that was never loaded.
                if (file_in_number != 0 || have_file_in_number) {


                    InviteFriendsDialog inviteFriendsDialog = new InviteFriendsDialog(
                            MyInviteFriendsActivity.this, file_in_number);
                    inviteFriendsDialog.show();
                } else {
                    getInviteCode();
                }

            }

        });
        iv_invite_friends.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Nothing is shared until a code is on screen, whether from the cache or the
                // fetch.
                if (my_invite_number_code.getText().toString().trim()
                        .equals("")) {
                    return;
                }
                ShareDialog shareDialog = new ShareDialog(mContext, convertViewToBitmap(getShareView(my_invite_number_code.getText().toString().trim())));
                shareDialog.show();
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_invite_friends);
        mRcHeadUtil.setTitle(getString(R.string.my_invite_friends));
        initView();
    }

}
