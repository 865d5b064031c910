/* Stand-in for the band SDK's SyncTask (com.dalrerel.sdk). */
package com.dalrerel.sdk;

import cn.dalrerel.sdk.CommandApi;
import cn.dalrerel.sdk.bong.RawDataHandler;

import com.dalrerel.ble.BleManager;
import com.dalrerel.ble.x.request.XReadRequest;
import com.dalrerel.ble.x.request.XReadResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * One sync: reads the band's sport records, then its heart records, of a time range, and computes
 * and stores the blocks from them.
 */
class SyncTask {
    private final BleManager bleManager;
    private final ResultCallback callback;

    SyncTask(BleManager bleManager, ResultCallback callback) {
        this.bleManager = bleManager;
        this.callback = callback;
    }

    /**
     * @param startTime start in milliseconds
     * @param endTime   end in milliseconds
     */
    void start(final long startTime, final long endTime) {
        read(CommandApi.syncSportDataByTimeRead(startTime, endTime), new Step() {
            @Override
            void done(final List<byte[]> sport) {
                read(CommandApi.syncHeartDataByTimeRead(startTime, endTime), new Step() {
                    @Override
                    void done(List<byte[]> heart) {
                        try {
                            RawDataHandler.computeBongBlocks(sport, heart, new ArrayList<byte[]>(), endTime / 1000, startTime / 1000);
                        } catch (RuntimeException e) {
                            callback.onError(e);
                            return;
                        }
                        callback.finished();
                    }
                });
            }
        });
    }

    private void read(byte[] command, final Step step) {
        bleManager.addRequest(new XReadRequest(command, new XReadResponse() {
            @Override
            public void onCommandSuccess() {
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }

            @Override
            public void onReceive(List<byte[]> value) {
                step.done(value);
            }

            @Override
            public void onReceivePerFrame(byte[] value) {
            }
        }));
    }

    private abstract static class Step {
        abstract void done(List<byte[]> frames);
    }
}
