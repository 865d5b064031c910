/* Stand-in for the Youzan shop SDK's AbsShareEvent (com.youzan.sdk.event). */
package com.youzan.sdk.event;

import android.content.Context;
import android.view.View;

import com.youzan.androidsdk.bridge.ShareDataHandler;
import com.youzan.androidsdk.model.share.ShareDetail;
import com.youzan.sdk.model.goods.GoodsShareModel;

/** The page shares goods. */
public abstract class AbsShareEvent extends ShareDataHandler implements BrowserEvent {
    private View view;

    public abstract void call(View view, GoodsShareModel data);

    @Override
    public void call(Context context, ShareDetail data) {
        call(view, new GoodsShareModel(data));
    }

    @Override
    public void setView(View view) {
        this.view = view;
    }
}
