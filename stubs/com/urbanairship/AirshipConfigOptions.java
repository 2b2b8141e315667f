// Stand-in for the Urban Airship SDK's AirshipConfigOptions (com.urbanairship.android:urbanairship-sdk),
// which no registry this build uses serves: the app keys, log level and production flag the SDK is started with.
package com.urbanairship;

/**
 * Holds only these six settings. The SDK's class has many more options and a builder that can also
 * load them from a properties file.
 */
public class AirshipConfigOptions {

    public final String developmentAppKey;
    public final String developmentAppSecret;
    public final String productionAppKey;
    public final String productionAppSecret;
    public final int developmentLogLevel;
    public final boolean inProduction;

    private AirshipConfigOptions(Builder builder) {
        this.developmentAppKey = builder.developmentAppKey;
        this.developmentAppSecret = builder.developmentAppSecret;
        this.productionAppKey = builder.productionAppKey;
        this.productionAppSecret = builder.productionAppSecret;
        this.developmentLogLevel = builder.developmentLogLevel;
        this.inProduction = builder.inProduction;
    }

    public static class Builder {
        private String developmentAppKey;
        private String developmentAppSecret;
        private String productionAppKey;
        private String productionAppSecret;
        private int developmentLogLevel;
        private boolean inProduction;

        public Builder setDevelopmentAppKey(String key) {
            this.developmentAppKey = key;
            return this;
        }

        public Builder setDevelopmentAppSecret(String secret) {
            this.developmentAppSecret = secret;
            return this;
        }

        public Builder setDevelopmentLogLevel(int level) {
            this.developmentLogLevel = level;
            return this;
        }

        public Builder setProductionAppKey(String key) {
            this.productionAppKey = key;
            return this;
        }

        public Builder setProductionAppSecret(String secret) {
            this.productionAppSecret = secret;
            return this;
        }

        public Builder setInProduction(boolean inProduction) {
            this.inProduction = inProduction;
            return this;
        }

        public AirshipConfigOptions build() {
            return new AirshipConfigOptions(this);
        }
    }
}
