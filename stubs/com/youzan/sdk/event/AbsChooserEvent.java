/* Stand-in for the Youzan shop SDK's AbsChooserEvent (com.youzan.sdk.event). */
package com.youzan.sdk.event;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.youzan.androidsdk.bridge.FileChooserHandler;

/** The page asks for a file: the app starts the chooser and hands the result to receiveFile. */
public abstract class AbsChooserEvent extends FileChooserHandler implements BrowserEvent {
    private View view;

    public abstract void call(View view, Intent intent, int requestCode) throws ActivityNotFoundException;

    @Override
    public void call(Context context, Intent captureIntent, int requestId) {
        call(view, captureIntent, requestId);
    }

    @Override
    public void setView(View view) {
        this.view = view;
    }
}
