/*
 * Contract for the scene network calls: fetching heart-rate zones through a device-platform
 * listener, and uploading scene data either as a batch array or as a single object.
 */
package com.galrarix.platform.conduct.scene.request;

import com.galrarix.deviceplatform.request.listener.behaviorlibrary.RCSceneHealthHeartRateListener;
import com.galrarix.platform.base.listener.CPostListener;

import org.json.JSONArray;
import org.json.JSONObject;

public interface IRCSceneRequest {

    void getHealthHeartRate(RCSceneHealthHeartRateListener listener);

    void uploadSceneData(CPostListener requestListener, JSONArray data);

    void uploadSceneData(CPostListener listener, JSONObject object);

}
