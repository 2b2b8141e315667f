/*
 * Gson-mapped installer settings: a config version plus a data block of lobby colours, names, logo
 * URL and domains. tryToInitFromInternalCard loads this object from config.json in the app's
 * internal files directory and stores it in the repository.
 */
package com.bralevo.middle.model.config;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.bralevo.middle.data.Repository;
import com.bralevo.utils.IoUtils;

import java.io.File;
import java.io.FileInputStream;

public class InstallerConfig {

    public static final String INTENT_KEY = "configJson";
    public static final String FILE_NAME = "config.json";

    @SerializedName("configVersion")
    private String configVersion;

    @SerializedName("data")
    private InstallerConfig.Data data;

    public String getConfigVersion() {
        return configVersion;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        @SerializedName("lobbytextColor")
        private String lobbyTextColor;

        @SerializedName("lobbyBGColor")
        private String lobbyBackGroundColor;

        @SerializedName("licenseeName")
        private String licenseeName;

        @SerializedName("lobbyLogoURL")
        private String lobbyLogoURL;

        @SerializedName("affiliateName")
        private String affiliateName;

        @SerializedName("crefferer")
        private String cRefferer;

        @SerializedName("domainsList")
        private String domainsList;

        public String getLobbyTextColor() {
            return lobbyTextColor;
        }

        public String getLobbyBackGroundColor() {
            return lobbyBackGroundColor;
        }

        public String getLicenseeName() {
            return licenseeName;
        }

        public String getLobbyLogoURL() {
            return lobbyLogoURL;
        }

        public String getAffiliateName() {
            return affiliateName;
        }

        public String getcRefferer() {
            return cRefferer;
        }

        public String getDomainsList() {
            return domainsList;
        }
    }

    /**
     * Reads, parses and stores the config, then deletes the file, so later calls find no file and
     * change nothing. An empty file parses to null with Gson, and that null is still passed to
     * setInstallerConfig before the file is deleted.
     */
    public static void tryToInitFromInternalCard(Context context, Repository repository) {
        File configJsonFile = new File(context.getFilesDir().getAbsolutePath(), FILE_NAME);
        try {
            final String json = IoUtils.readStream(new FileInputStream(configJsonFile));
            InstallerConfig installerConfig = new Gson().fromJson(json, InstallerConfig.class);
            repository.setInstallerConfig(installerConfig);
            configJsonFile.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
