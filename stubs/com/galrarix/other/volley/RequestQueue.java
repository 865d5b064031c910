/* Stand-in for Volley's RequestQueue, in the copy of Volley that the app keeps in its own package (com.galrarix.other.volley). */
package com.galrarix.other.volley;

import android.os.Handler;
import android.os.Looper;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs requests on worker threads through a Network and hands their replies to the main thread.
 */
public class RequestQueue {

    private final Network mNetwork;
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(4);
    private final Set<Request<?>> mCurrentRequests = ConcurrentHashMap.newKeySet();
    private final ResponseDelivery mDelivery = new ResponseDelivery() {
        private final Handler mHandler = new Handler(Looper.getMainLooper());

        @Override
        public void postResponse(Request<?> request, Response<?> response) {
            postResponse(request, response, null);
        }

        @Override
        public void postResponse(final Request<?> request, final Response<?> response, final Runnable runnable) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(request, response);
                    if (runnable != null) {
                        runnable.run();
                    }
                }
            });
        }

        @Override
        public void postError(Request<?> request, VolleyError error) {
            postResponse(request, Response.error(error));
        }
    };

    public RequestQueue(Network network) {
        mNetwork = network;
    }

    public <T> Request<T> add(final Request<T> request) {
        mCurrentRequests.add(request);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    NetworkResponse networkResponse = mNetwork.performRequest(request);
                    mDelivery.postResponse(request, request.parseNetworkResponse(networkResponse));
                } catch (VolleyError error) {
                    mDelivery.postError(request, error);
                } catch (RuntimeException e) {
                    mDelivery.postError(request, new VolleyError(e));
                }
            }
        });
        return request;
    }

    /**
     * Cancels every request whose tag is the given one.
     */
    public void cancelAll(Object tag) {
        for (Request<?> request : mCurrentRequests) {
            // Here a null tag cancels untagged requests and equal tags match too, unlike Volley,
            // which throws on null and matches by identity only.
            if (request.getTag() == tag || (tag != null && tag.equals(request.getTag()))) {
                request.cancel();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private <T> void deliver(Request<T> request, Response<?> response) {
        mCurrentRequests.remove(request);
        if (request.isCanceled()) {
            return;
        }
        if (response.isSuccess()) {
            request.deliverResponse((T) response.result);
        } else {
            request.deliverError(response.error);
        }
    }
}
