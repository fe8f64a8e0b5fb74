/*
 * Gson fills one lesson of the schedules reply through the SerializedName keys, and the getters
 * pass the raw values on without conversion. Start and end times stay strings exactly as the
 * server sends them. A key missing from the JSON leaves its field at null, 0 or 0L. Which join
 * data a caller needs depends on platform.
 */
package com.tellebex.squirrel.model.im;

import com.google.gson.annotations.SerializedName;

/**
 * One lesson of the schedule. platform "agora" uses agora_info, any other the IM user and token.
 */
public class ScheduleItem {
    @SerializedName("id")
    private long id;
    @SerializedName("lesson_name")
    private String lessonName;
    @SerializedName("start_time")
    private String startTime;
    @SerializedName("end_time")
    private String endTime;
    @SerializedName("student_name")
    private String studentName;
    @SerializedName("teacher_name")
    private String teacherName;
    @SerializedName("status")
    private int status;
    @SerializedName("platform")
    private String platform;
    /**
     * Null when the reply has no agora_info, so code handling a lesson on another platform must
     * not dereference it.
     */
    @SerializedName("agora_info")
    private AgoraInfo agoraInfo;
    @SerializedName("im_username")
    private String imUsername;
    @SerializedName("im_token")
    private String imToken;

    public long getId() {
        return id;
    }

    public String getLessonName() {
        return lessonName;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public int getStatus() {
        return status;
    }

    public String getPlatform() {
        return platform;
    }

    public AgoraInfo getAgoraInfo() {
        return agoraInfo;
    }

    public String getImUsername() {
        return imUsername;
    }

    public String getImToken() {
        return imToken;
    }
}
