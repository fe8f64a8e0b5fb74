// Stand-in for the NetEase NIM SDK (not served): a request's outcome, handed to the callback that the
// app sets, on the main thread.
package com.netease.nimlib.sdk;

public class InvocationFuture<T> {
    private final T result;
    private final int code;

    public InvocationFuture(T result, int code) {
        this.result = result;
        this.code = code;
    }

    public void setCallback(final RequestCallback<T> callback) {
        NIMClient.post(new Runnable() {
            @Override
            public void run() {
                // Unlike the SDK, this never calls onException for a thrown error.
                if (code == 200) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailed(code);
                }
            }
        });
    }
}
