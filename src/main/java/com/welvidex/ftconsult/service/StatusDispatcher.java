/*
 * Moves one connection status code from the client callback onto the service's handler, where run
 * calls handleStatus.
 */
package com.welvidex.ftconsult.service;

class StatusDispatcher implements Runnable {
    final ConsultService service;
    final int status;
    StatusDispatcher(ConsultService service, int status) {
        this.service = service;
        this.status = status;
    }
    @Override
    public void run() {
        service.handleStatus(status);
    }
}
