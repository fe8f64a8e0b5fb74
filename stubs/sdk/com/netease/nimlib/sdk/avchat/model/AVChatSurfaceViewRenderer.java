// Stand-in for the NetEase NIM SDK's AVChat (not served): the view a video stream is drawn in. Nothing is drawn.
package com.netease.nimlib.sdk.avchat.model;

import android.content.Context;
import android.view.SurfaceView;

public class AVChatSurfaceViewRenderer extends SurfaceView {
    public AVChatSurfaceViewRenderer(Context context) {
        super(context);
    }
}
