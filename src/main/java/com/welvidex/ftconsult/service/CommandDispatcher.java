/*
 * Carries one server command, with its result code, text parameter and payload, from the client
 * callback onto the service's handler thread, where run passes the values unchanged to
 * dispatchCommand.
 */
package com.welvidex.ftconsult.service;

import com.welvidex.ftchat.message.JsonSerializable;

class CommandDispatcher implements Runnable {
    final ConsultService service;
    final int command;
    final int status;
    final String parameter;
    final JsonSerializable data;

    CommandDispatcher(ConsultService service, int command, int status, String parameter, JsonSerializable data) {
        this.service = service;
        this.command = command;
        this.status = status;
        this.parameter = parameter;
        this.data = data;
    }

    @Override
    public void run() {
        service.dispatchCommand(command, status, parameter, data);
    }
}
