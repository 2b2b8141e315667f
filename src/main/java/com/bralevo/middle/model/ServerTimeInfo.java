package com.bralevo.middle.model;

import com.google.gson.annotations.SerializedName;

/**
 * The server's time as sent in the live server time response, as text in the server's time format.
 */
public class ServerTimeInfo {
    @SerializedName("time")
    public String time;
}
