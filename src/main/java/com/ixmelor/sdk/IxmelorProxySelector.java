package com.ixmelor.sdk;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Ixmelor ProxySelector which routes requests from Java Apache, URL Connection and OkHttp
 * to the local Ixmelor HTTP proxy.
 */
public class IxmelorProxySelector extends ProxySelector {

    private static final String TAG = IxmelorProxySelector.class.getSimpleName();
    // List of host blocks.
    private Map<Pattern, List<Pattern>> hostPatterns = new HashMap<Pattern, List<Pattern>>();
    // Mobile network host blacklist.
    // Hosts which are always routed directly from the origin server.
    private List<Pattern> mobileBlacklist = new ArrayList<Pattern>();
    // Wifi network host blacklist.
    // Hosts which are always routed directly from the origin server.
    private List<Pattern> wifiBlacklist = new ArrayList<Pattern>();
    // List of proxies which can handle requests.
    private List<Proxy> activeProxies = new ArrayList<Proxy>();
    // Allow direct connections by default.
    private List<Proxy> directRoutes = new ArrayList<Proxy>();
    // Reference to source of correct network type to make routing decisions.
    private ConfigFetcher networkState;
    // Whether router is active.
    public boolean enabled = false;
    // Mode indicates how router treats domain blocks.
    private int mode;

    /**
     * Initializes a Ixmelor route selector which enables the SDK to redirect requests
     * from Java Apache, URL Connection and OkHttp to the local Ixmelor proxy.
     *
     * @param networkState  Source of the current connection type.
     * @param mode          Route selection mode: disabled, whitelist or blacklist.
     * @param blocks        Map for domain specific overrides to the selection mode.
     * @param mobileDomains List of domains which are always routed directly on mobile networks.
     * @param wifiDomains   List of domains which are always routed directly on wifi.
     */
    public IxmelorProxySelector(ConfigFetcher networkState, int mode, Map<String, List<String>> blocks, List<String> mobileDomains, List<String> wifiDomains) {
        if (blocks == null) {
            blocks = new HashMap<String, List<String>>();
        }

        if (mobileDomains == null) {
            mobileDomains = new ArrayList<String>();
        }

        if (wifiDomains == null) {
            wifiDomains = new ArrayList<String>();
        }

        this.networkState = networkState;
        this.mode = mode;

        if (this.mode != SdkConfig.FilterMode.DISABLED) {
            for (Map.Entry<String, List<String>> hostBlock : blocks.entrySet()) {
                String hostPattern = hostBlock.getKey();
                List<String> pathPatterns = hostBlock.getValue();

                List<Pattern> compiledPathPatterns = new ArrayList<Pattern>();
                for (int i = 0; i < pathPatterns.size(); i++) {
                    compiledPathPatterns.add(compilePattern(pathPatterns.get(i)));
                }

                this.hostPatterns.put(compilePattern(hostPattern), compiledPathPatterns);
            }
        }

        for (String host : mobileDomains) {
            this.mobileBlacklist.add(compilePattern(host));
        }

        for (String host : wifiDomains) {
            this.wifiBlacklist.add(compilePattern(host));
        }

        // NO_PROXY is the single direct route that select returns whenever it does not proxy.
        directRoutes.add(Proxy.NO_PROXY);
    }

    /**
     * Kinds of host rules.
     */
    public static final class HostRule {
        /** Rule follows the routing mode on every network. */
        public static final int ALL_NETWORKS = 1;

        /** Rule adds the host to the mobile blacklist. */
        public static final int MOBILE = 2;

        /** Rule adds the host to the wifi blacklist. */
        public static final int WIFI = 3;

        private static final int[] VALUES = new int[]{ALL_NETWORKS, MOBILE, WIFI};

        protected HostRule() {
        }

        public static int[] values() {
            // Returns a copy so callers cannot change the shared array.
            return VALUES.clone();
        }
    }

    /**
     * Static helper method for turning routing on and off from accelerated
     * or fallback domains discovered through Ixmelor API calls.
     *
     * @param hostPattern Domain to modify regex match.
     * @param ruleType    Domain pattern may be whitelisted or blacklisted or added to a list of domains meant to be avoided.
     */
    public static void applyHostRule(String hostPattern, int ruleType) {
        ProxySelector defSelector = ProxySelector.getDefault();

        if (defSelector != null && defSelector instanceof IxmelorProxySelector) {
            IxmelorProxySelector npSelector = (IxmelorProxySelector) defSelector;
            npSelector.applyRule(hostPattern, ruleType);
        }
    }

    /**
     * Adds the pattern unless one with the same regex text is already present, so repeated rules
     * do not pile up.
     */
    private static void addPattern(List<Pattern> patterns, Pattern pattern) {
        String matchString = pattern.toString();

        for (Pattern p : patterns) { // Is there a duplicate in list?
            if (p.toString().equals(matchString)) {
                return;
            }
        }

        patterns.add(pattern);
    }

    /**
     * When whitelisting, a host with no existing entry is added with an empty path list, which
     * matches every path. An existing entry keeps its paths. When not whitelisting, any entry with
     * the same regex text is removed.
     */
    private static void updatePattern(Map<Pattern, List<Pattern>> patterns, Pattern pattern, boolean shouldWhitelist) {
        String matchString = pattern.toString();

        for (Pattern p : patterns.keySet()) {
            if (p.toString().equals(matchString)) {
                if (!shouldWhitelist) {
                    // Removing during the key-set loop is safe only because the method returns
                    // right after.
                    patterns.remove(p);
                }
                return;
            }
        }

        if (shouldWhitelist) {
            patterns.put(pattern, new ArrayList<Pattern>());
        }
    }

    /**
     * Simple check for whether a request is destined to Ixmelor directly.
     *
     * @param host URL or host to check.
     * @return boolean
     */
    public static boolean isIxmelorHost(String host) {
        boolean isIxmelorHost = false;

        if (host != null) {
            // Because && binds tighter than ||, the loopback and keepalive checks hold whatever
            // the probe and test exclusions say.
            isIxmelorHost = (host.toLowerCase().contains("ixmelor.com") || host
                    .toLowerCase().contains("ixmelor.net"))
                    && !host.toLowerCase().contains("probe")
                    && !host.toLowerCase().contains("test")
                    || host.contains("http://127.0.0.1:")
                    || host.contains("_ixmelor_/_keepalive_");
        }

        return isIxmelorHost;
    }

    /**
     * Helper method for determining during a request's execution
     * whether the request is proxied.
     */
    public static boolean isProxied(URL url) {
        boolean isProxied;
        try {
            ProxySelector defSelector = ProxySelector.getDefault();

            if (defSelector != null && defSelector instanceof IxmelorProxySelector) {
                List<Proxy> proxies = defSelector.select(url.toURI());
                isProxied = proxies.size() > 0
                        && proxies.get(0).type() == Proxy.Type.HTTP;

            } else {
                isProxied = false;
            }

        } catch (URISyntaxException e) {
            isProxied = false;
        }

        return isProxied;
    }

    /**
     * Builds an anchored, lowercased regex. Each '*' matches one or more letters, digits, '-',
     * '_', '.' or '/'. For example "*.cdn.com" becomes ^[a-zA-Z0-9-_\.\/]+\.cdn\.com$.
     */
    private static Pattern compilePattern(String pattern) {
        StringBuilder builder = new StringBuilder();
        builder.append("^");
        for (char s : pattern.toLowerCase().toCharArray()) {
            if (s == '*') {
                builder.append("[a-zA-Z0-9-_\\.\\/]+");

            } else if (s == '.') {
                builder.append("\\.");

            } else if (s == '/') {
                builder.append("\\/");

            } else {
                // Other regex metacharacters are copied as is, so they keep their regex meaning.
                builder.append(s);
            }
        }
        builder.append("$");

        return Pattern.compile(builder.toString());
    }

    /**
     * Synchronized so that rule updates from different threads do not interleave. select reads the
     * same lists without taking the lock.
     */
    private synchronized void applyRule(String pattern, int ruleType) {
        Pattern p = compilePattern(pattern);
        switch (ruleType) {
            case HostRule.MOBILE:
                new StringBuilder("Adding ").append(pattern).append(" to mobile blacklist.");
                addPattern(this.mobileBlacklist, p);
                break;

            case HostRule.WIFI:
                new StringBuilder("Adding ").append(pattern).append(" to wifi blacklist.");
                addPattern(this.wifiBlacklist, p);
                break;

            case HostRule.ALL_NETWORKS:
                switch (this.mode) {
                    case SdkConfig.FilterMode.BLACKLIST:
                        new StringBuilder("Adding ").append(pattern).append(" to blacklist.");
                        // In blacklist mode the host map lists the hosts routed directly, so
                        // adding to it sends this host directly.
                        updatePattern(this.hostPatterns, p, true);
                        break;

                    case SdkConfig.FilterMode.WHITELIST:
                        new StringBuilder("Removing ").append(pattern).append(" from whitelist.");
                        // In whitelist mode the host map lists the proxied hosts, so removing this
                        // host sends it directly.
                        updatePattern(this.hostPatterns, p, false);
                        break;

                    case SdkConfig.FilterMode.DISABLED: // If rules change and we're off, turn on and blacklist this host.
                        new StringBuilder("Blacklisting ").append(pattern).append(".");
                        updatePattern(this.hostPatterns, p, true);
                        // Switching to BLACKLIST makes the newly added entry take effect in
                        // select.
                        this.mode = SdkConfig.FilterMode.BLACKLIST;
                        break;

                    default:
                        break;
                }
                break;
        }
    }

    /**
     * Associates a Ixmelor proxy on this route selector.
     *
     * @param proxy (Optional)
     *              To disable acceleration, pass null to remove set of proxies.
     */
    public final void setProxy(Proxy proxy) {
        this.activeProxies.clear();
        if (proxy != null) {
            this.activeProxies.add(proxy);
        }
    }

    /**
     * Whether a proxy has been associated with this selector.
     *
     * @return true if a proxy is set
     */
    public final boolean hasProxy() {
        return this.activeProxies.size() > 0;
    }

    /**
     * Connection failures are ignored.
     */
    @Override
    public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
    }

    /**
     * Check all the available proxies and apply any block patterns.
     */
    @Override
    public List<Proxy> select(URI uri) {
        try {
            if (uri == null) {
                return directRoutes;
            }

            boolean isIxmelor = true;
            String uriString = uri.toString();

            if (!this.enabled) {
                isIxmelor = false;

            } else if (!this.hasProxy()) {
                isIxmelor = false;

            } else if (uriString != null
                    && (uriString.toLowerCase().contains("ixmelor.com") || uriString
                    .toLowerCase().contains("ixmelor.net"))
                    && !uriString.toLowerCase().contains("probe")
                    && !uriString.toLowerCase().contains("test")) {
                // Ixmelor API hosts go directly, except URLs containing "probe" or "test", which
                // fall through to the host rules.
                isIxmelor = false;

            } else if (uriString.contains("http://127.0.0.1:")) {
                // Loopback proxy URLs are always proxied and skip every host rule.
                return this.activeProxies;

            } else {
                uriString.contains("_ixmelor_/_keepalive_");
            }

            if (!isIxmelor) {
                return directRoutes;
            }

            // Extract host and path from the URI.
            String host = uri.getHost();
            // For a URI without a host, host is null and the lowercase call below throws, so the
            // catch returns the direct route.
            String path = uri.getPath();

            boolean found = false;
            if (mode != SdkConfig.FilterMode.DISABLED) {
                for (Pattern p : hostPatterns.keySet()) {
                    Matcher matcher = p.matcher(host.toLowerCase());
                    if (matcher.matches()) {
                        if (hostPatterns.get(p).size() > 0) {
                            for (Pattern pathPattern : hostPatterns.get(p)) {
                                Matcher pathMatcher = pathPattern.matcher(path.toLowerCase());
                                if (pathMatcher.matches()) {
                                    found = true;
                                    break;
                                }
                            }

                        } else { // If no path specified, then it matches.
                            found = true;
                        }
                        // Only the first host pattern that matches is considered. If its paths do
                        // not match, no other host pattern is tried.
                        break;
                    }
                }
            }

            if (mode == SdkConfig.FilterMode.BLACKLIST && found) { // Host(/path) is blacklisted.
                return directRoutes;
            }

            if (mode == SdkConfig.FilterMode.WHITELIST) {
                if (!found) { // Host(/path) not whitelisted
                    return directRoutes;
                }
            }

            List<Pattern> denyList;
            NetworkUtils.ConnectionType connType = networkState.connectionType;

            // Any connection type other than WIFI uses the mobile blacklist.
            if (connType == NetworkUtils.ConnectionType.WIFI) {
                denyList = wifiBlacklist;

            } else {
                denyList = mobileBlacklist;
            }

            for (Pattern p : denyList) {
                Matcher match = p.matcher(host.toLowerCase());

                if (match.matches()) {
                    return directRoutes; // Host was in the deny list.
                }
            }

            return activeProxies;

        } catch (Exception e) {
            Logger.debug(TAG, "Error routing request", e);
            IxmelorSdk.getInstance().reportError(getClass(), e);
        }
        return directRoutes;
    }
}
