/* Stand-in for the Youzan shop SDK's AbsAuthEvent (com.youzan.sdk.event). */
package com.youzan.sdk.event;

import android.content.Context;
import android.view.View;

import com.youzan.androidsdk.bridge.GetUserInfoHandler;

/** The page asks for the shop user; needLogin when the user has to sign in if there is none. */
public abstract class AbsAuthEvent extends GetUserInfoHandler implements BrowserEvent {
    private View view;

    public abstract void call(View view, boolean needLogin);

    @Override
    public void call(Context context, boolean loginIfNonexistent) {
        call(view, loginIfNonexistent);
    }

    @Override
    public void setView(View view) {
        this.view = view;
    }
}
