/*
 * Describes the operating system by kind, architecture, version and distribution, and compares the
 * version with a minimum, number by number. The type starts as UNKNOWN and the other fields start
 * unset; the Modifiable subclass is how a platform fills them in.
 */
package com.bralevo.ngm.uicore.platform.device;

/**
 * The operating system the game runs on.
 */
public class OS {

    public enum Type {
        ANDROID, IOS, WINDOWS, MACOS, LINUX, UNKNOWN
    }

    protected Type type = Type.UNKNOWN;
    protected String arch;
    protected String version;
    protected String distr;

    public Type getType() {
        return type;
    }

    public String getVersion() {
        return version;
    }

    /**
     * True when the OS version is the given version or later ("5.0" matches "5.1.1" and "6").
     */
    public boolean isVersionApplicable(String minVersion) {
        // An unknown version never meets a minimum.
        if (version == null) {
            return false;
        }
        // Any run of non-digits separates parts, so "5.1.1" gives 5, 1, 1; a leading non-digit
        // yields an empty first part, which is read as 0.
        String[] have = version.split("[^0-9]+"), need = minVersion.split("[^0-9]+");
        for (int i = 0; i < need.length; i++) {
            // Parts missing from the version count as 0, so "6" against "6.0" compares 6 with 6
            // and then 0 with 0, and matches.
            int h = i < have.length && !have[i].isEmpty() ? Integer.parseInt(have[i]) : 0;
            int n = need[i].isEmpty() ? 0 : Integer.parseInt(need[i]);
            // The first differing part decides: "5.1.1" against "5.0" stops at 1 > 0 and matches,
            // while "4.4" against "5.0" stops at 4 < 5 and fails.
            if (h != n) {
                return h > n;
            }
        }
        return true;
    }

    @Override
    public String toString() {
        return type + " " + version + " (" + arch + ", " + distr + ")";
    }

    public static class Modifiable extends OS {
        public void setType(Type type) {
            this.type = type;
        }

        public void setArch(String arch) {
            this.arch = arch;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public void setDistr(String distr) {
            this.distr = distr;
        }
    }
}
