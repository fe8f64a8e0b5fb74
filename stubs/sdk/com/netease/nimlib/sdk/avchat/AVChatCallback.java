// Stand-in for the NetEase NIM SDK's AVChat (not served): the result of an AV chat request.
package com.netease.nimlib.sdk.avchat;

public interface AVChatCallback<T> {
    void onSuccess(T result);

    void onFailed(int code);

    void onException(Throwable exception);
}
