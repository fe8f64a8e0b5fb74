// Stand-in for the NetEase NIM SDK's AVChat (not served): engine parameters, kept as key and value.
package com.netease.nimlib.sdk.avchat.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class AVChatParameters {
    public static final String KEY_AUDIO_HIGH_QUALITY = "audio_high_quality";
    public static final String KEY_VIDEO_CAPTURE_ORIENTATION = "video_capture_orientation";
    public static final String KEY_SESSION_MULTI_MODE_USER_ROLE = "session_multi_mode_user_role";

    private final Map<String, Object> values = new LinkedHashMap<>();

    public void set(String key, Object value) {
        values.put(key, value);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
