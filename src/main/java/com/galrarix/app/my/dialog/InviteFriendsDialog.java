package com.galrarix.app.my.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.galrarix.app.my.MyFilinInviteNumberActivity;
import com.galrarix.manger.BaseDialog;
import com.galrarix.prefernces.PreferncesUserInfo;
import com.zendaza.dongya.R;

/**
 * 填写好友邀请码: asked from the invite screen; goes on to the screen where a friend's code is
 * filled in, handing it the "hic" flag (0: no code filled in yet).
 */
public class InviteFriendsDialog extends BaseDialog {
    private final Activity activity;
    /**
     * 0 means no friend's code has been filled in yet. Any other value shows the already-filled
     * text.
     */
    private final int fileInNumber;

    public InviteFriendsDialog(Activity activity, int fileInNumber) {
        super(activity, R.style.MyDialogStyle, Gravity.CENTER);
        this.activity = activity;
        this.fileInNumber = fileInNumber;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_invite_friends);
        ((TextView) findViewById(R.id.dialog_invite_friends_text)).setText(fileInNumber == 0
                ? String.format(mContext.getString(R.string.my_fill_in_3), PreferncesUserInfo.getUserInviteCode())
                : mContext.getString(R.string.invite_already_filled));
        findViewById(R.id.dialog_invite_friends_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag goes on under the key "file_in_number", so the next screen must read
                // that key.
                activity.startActivity(new Intent(activity, MyFilinInviteNumberActivity.class)
                        .putExtra("file_in_number", fileInNumber));
                // Dismissed after the next screen is started, so the dialog does not stay behind
                // it.
                dismiss();
            }
        });
        findViewById(R.id.dialog_invite_friends_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
