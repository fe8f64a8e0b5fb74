/*
 * Gson model of one server error: err_no is the code AppUtils matches, and err_msg is the text it
 * joins.
 */
package com.tellebex.squirrel.model;

import com.google.gson.annotations.SerializedName;

public class ErrorInfo {
    @SerializedName("err_no")
    private String errNo;
    @SerializedName("err_msg")
    private String errMsg;

    public String getErrNo() {
        return errNo;
    }


    public String getErrMsg() {
        return errMsg;
    }
}
