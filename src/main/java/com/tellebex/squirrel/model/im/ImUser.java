/*
 * Gson model reading im_second_username as a long, which stays 0 if the key is absent.
 */
package com.tellebex.squirrel.model.im;

import com.google.gson.annotations.SerializedName;

public class ImUser {
    @SerializedName("im_second_username")
    private long imSecondUsername;

    public long getImSecondUsername() {
        return imSecondUsername;
    }
}
