/*
 * Logs in on a background thread. On success it stores the session in ConsultApi and opens
 * ConsultTempActivity with the account and app key; on failure it shows the exception message as a
 * toast.
 */
package com.welvidex.ftconsult;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.welvidex.ftconsult.api.ConsultApi;

final class LoginTask extends AsyncTask<Void, Void, String> {

    final String phoneNum;
    final String appKey;
    final String userId;
    final String appId;
    final Context context;
    final String account;
    /**
     * Set by request on the background thread. A null here in showResult marks the login as
     * successful, even when the result string itself is null.
     */
    Exception error;

    LoginTask(String phoneNum, String appKey, String userId, String appId, Context context, String account) {
        this.phoneNum = phoneNum;
        this.appKey = appKey;
        this.userId = userId;
        this.appId = appId;
        this.context = context;
        this.account = account;
    }

    protected String request(Void... ign) {
        try {
            ConsultApi.getInstance().setAddress(ConsultSDK.address);
            return ConsultApi.getInstance().login(phoneNum, appKey, userId, appId);
        } catch (Exception e) {
            error = e;
            return null;
        }
    }

    @Override
    protected String doInBackground(Void... params) {
        return request(params);
    }

    @Override
    protected void onPostExecute(String result) {
        showResult(result);
    }

    protected void showResult(String result) {
        if (error == null) {
            ConsultApi.getInstance().setLoginResult(result);
            ConsultApi.getInstance().setPhoneNum(phoneNum);
            // appKey is passed as start_platformKey, which ConsultTempActivity reads as its
            // platformKey.
            Intent intent = new Intent(context, ConsultTempActivity.class).putExtra("start_params_account", account).putExtra("start_platformKey", appKey);
            // Starting an activity from a Context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } else {
            Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
