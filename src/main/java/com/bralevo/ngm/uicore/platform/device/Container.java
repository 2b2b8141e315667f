package com.bralevo.ngm.uicore.platform.device;

/**
 * What hosts the game: an application or a browser.
 */
public class Container {

    public String getTitle() {
        return "Application";
    }

    /**
     * A web browser host.
     */
    public static class Browser extends Container {

        private final String userAgent;

        public Browser(String userAgent) {
            this.userAgent = userAgent == null ? "" : userAgent;
        }

        @Override
        public String getTitle() {
            return "Browser";
        }

        public boolean isSafari() {
            return userAgent.contains("Safari") && !userAgent.contains("Chrome");
        }
    }
}
