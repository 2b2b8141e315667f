package com.bralevo.middle.model.config;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * Urls that an HTML5 game opens which the app turns into htcmd commands: a url matches a command
 * when it has the command's scheme, host and path and contains its inurl, each one that is set.
 */
public class CustomHtmlCmdConfig {
    @SerializedName("custom_html_cmds")
    public final List<CustomHtmlCmd> customHtmlCmds;

    public CustomHtmlCmdConfig(List<CustomHtmlCmd> customHtmlCmds) {
        this.customHtmlCmds = customHtmlCmds;
    }

    public static class CustomHtmlCmd {
        @SerializedName("scheme")
        public String scheme;
        @SerializedName("host")
        public String host;
        @SerializedName("path")
        public String path;
        @SerializedName("inurl")
        public String inurl;
        @SerializedName("action")
        public String action;
        /**
         * Sent with the command in place of the page url when set.
         */
        @SerializedName("data")
        public String data;
        /**
         * "key" and "value" of a query parameter to add to the command.
         */
        @SerializedName("param_map")
        public Map<String, String> paramMap;
    }
}
