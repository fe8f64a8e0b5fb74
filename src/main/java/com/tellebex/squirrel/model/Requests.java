/*
 * Request bodies serialized by Gson: one carries mobile, code and client, the other only mobile.
 * The JSON keys equal the field names.
 */
package com.tellebex.squirrel.model;

import com.google.gson.annotations.SerializedName;

public interface Requests {
    class VerifyCodeRequest {
        @SerializedName("mobile")
        public String mobile;
        @SerializedName("code")
        public String code;
        @SerializedName("client")
        public String client;

    }

    class MobileRequest {
        @SerializedName("mobile")
        public String mobile;
    }
}
