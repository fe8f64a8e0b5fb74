/*
 * Gson model adding a schedules list to the inherited errors list; either one is null when its key
 * is absent.
 */
package com.tellebex.squirrel.model;

import com.google.gson.annotations.SerializedName;

import com.tellebex.squirrel.model.im.ScheduleItem;

import java.util.List;

public class ScheduleResponse extends ErrorResponse {
    @SerializedName("schedules")
    private List<ScheduleItem> schedules;

    public List<ScheduleItem> getSchedules() {
        return schedules;
    }
}
