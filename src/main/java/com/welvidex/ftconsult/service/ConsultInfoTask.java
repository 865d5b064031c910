/*
 * Fetches the consult information for one doctor account in the background, together with the
 * service's platform key. On success the service stores it and broadcasts notification 1. On
 * failure the error is kept and only the task reference is cleared.
 */
package com.welvidex.ftconsult.service;

import android.os.AsyncTask;

import com.welvidex.ftconsult.api.ConsultApi;
import com.welvidex.ftconsult.data.DoctorInfo;

class ConsultInfoTask extends AsyncTask<Void,Void,DoctorInfo> {
    final ConsultService service;
    final String platformKey;
    Exception error;
    ConsultInfoTask(ConsultService service, String platformKey) {
        this.service =service;
        this.platformKey = platformKey;
    }
    @Override
    protected DoctorInfo doInBackground(Void... params) {
        try {
            return ConsultApi.getInstance().getDoctorInfo(platformKey, service.platformKey);
        } catch (Exception e) {
            error = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(DoctorInfo consultInfo) {
        // Cleared in both outcomes so that setDoctorAccount and onDestroy no longer cancel a
        // finished task.
        service.fetchTask = null;
        if (error == null) {
            service.consultInfo = consultInfo;
            service.broadcastNotification(1);
        }
    }
}
