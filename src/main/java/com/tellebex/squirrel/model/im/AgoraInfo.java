/*
 * Gson maps a lesson's agora_info object here, and only user_id is read, as a long.
 */
package com.tellebex.squirrel.model.im;

import com.google.gson.annotations.SerializedName;

/**
 * A lesson's Agora details: the numeric user id to join its channel as.
 */
public class AgoraInfo {
    @SerializedName("user_id")
    private long userId;

    public long getUserId() {
        return userId;
    }
}
