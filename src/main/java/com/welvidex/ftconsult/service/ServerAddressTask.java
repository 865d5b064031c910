/*
 * Looks up the chat server address for the service's platform key in the background. Back on the
 * main thread, it either starts the command client on that address or ends the consult. Starting
 * the client leads to the connection status callbacks that the service turns into a login.
 */
package com.welvidex.ftconsult.service;

import android.os.AsyncTask;

import com.welvidex.ftchat.CommandClient;
import com.welvidex.ftconsult.api.ConsultApi;
import com.welvidex.ftconsult.data.ServerInfo;

class ServerAddressTask extends AsyncTask<Void, Void, ServerInfo>{
    final ConsultService service;
    final CommandClient client;
    Exception error;

    ServerAddressTask(ConsultService service, CommandClient client) {
        this.service = service;
        this.client = client;
    }

    @Override
    protected ServerInfo doInBackground(Void... params) {
        try {
            return ConsultApi.getInstance().getServerInfo(service.platformKey);
        } catch (Exception e) {
            error = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(ServerInfo serverInfo) {
        // A thrown error and a null result take the same path: a message, fail code 2, then
        // endConsult with a notification.
        if (error == null) {
            if (serverInfo == null) {
                service.broadcastMessage("获取服务地址失败");
                service.setFailCode(2);
                service.endConsult(true);
            } else {
                client.start(serverInfo.getIp(), serverInfo.getPort());
            }
        } else {
            service.broadcastMessage("获取服务地址失败");
            service.setFailCode(2);
            service.endConsult(true);
        }
    }
}
