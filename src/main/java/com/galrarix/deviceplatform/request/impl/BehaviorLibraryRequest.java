package com.galrarix.deviceplatform.request.impl;

import android.content.Context;

import com.galrarix.deviceplatform.dto.behaviorlibrary.RCBehaviorLibraryDTO;
import com.galrarix.deviceplatform.request.listener.behaviorlibrary.BehaviorLibraryCallback;
import com.galrarix.deviceplatform.request.listener.behaviorlibrary.RCBehaviorLibraryListener;

/**
 * The behaviour library query under the callback names of the record screens.
 */
public class BehaviorLibraryRequest {
    /**
     * The shared impl, fixed to the application context of its first caller.
     */
    private final RCBehaviorLibraryImpl impl;

    private BehaviorLibraryRequest(Context context) {
        impl = RCBehaviorLibraryImpl.getInstance(context);
    }

    public static BehaviorLibraryRequest getInstance(Context context) {
        // A new wrapper on each call; only the impl behind it is shared.
        return new BehaviorLibraryRequest(context);
    }

    public void requestBehaviorLibrary(String deviceId, String conductId, String dataTime,
                                       final BehaviorLibraryCallback callback) {
        impl.getBehaviorListDetailData(deviceId, conductId, dataTime, new RCBehaviorLibraryListener() {
            @Override
            public void getDataSuccess(RCBehaviorLibraryDTO data) {
                callback.onSuccess(data);
            }

            @Override
            public void getDataError(int errorCode, String errorMsg) {
                // Passed through as is, code before message.
                callback.onFail(errorCode, errorMsg);
            }
        });
    }
}
