/*
 * Base Gson model holding the top-level errors array, which is null if the JSON omits it.
 */
package com.tellebex.squirrel.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ErrorResponse{
    @SerializedName("errors")
    private ArrayList<ErrorInfo> errors;

    public ArrayList<ErrorInfo> getErrors() {
        return errors;
    }
}
