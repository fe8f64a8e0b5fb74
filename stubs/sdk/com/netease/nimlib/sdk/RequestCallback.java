// Stand-in for the NetEase NIM SDK (not served): the result of an asynchronous request.
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {
    void onSuccess(T result);

    void onFailed(int code);

    void onException(Throwable exception);
}
