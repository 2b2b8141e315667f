package com.ixmelor.sdk;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Creates the Ixmelor route selector.
 */
public class ProxyCallable implements Callable {
    public static final String className = ProxyCallable.class.getSimpleName();
    private ConfigFetcher networkState;
    private int mode;
    private List<String> mobileBlacklist;
    private List<String> wifiBlacklist;
    private Map<String, List<String>> headers;
    private Proxy proxy;

    /**
     * The proxy is built once here from proxyPort. A port of zero or less means no proxy is ever
     * installed.
     */
    public ProxyCallable(ConfigFetcher networkState, int proxyPort, int mode, Map<String, List<String>> hostBlocks, List<String> blacklistedHostsMobile, List<String> blacklistedHostsWifi) {
        this.networkState = networkState;
        this.proxy = createProxy(proxyPort);
        this.mode = mode;
        this.headers = hostBlocks;
        this.mobileBlacklist = blacklistedHostsMobile;
        this.wifiBlacklist = blacklistedHostsWifi;
    }

    /**
     * Returns an HTTP proxy on loopback at the given port, or null when the port is not positive.
     * The address is left unresolved so no lookup happens.
     */
    public static Proxy createProxy(int proxyPort) {
        if (proxyPort > 0) {
            return new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved("127.0.0.1", proxyPort));
        }
        return null;
    }

    /**
     * Always returns a new selector. It becomes the JVM-wide default only when a proxy exists and
     * no IxmelorProxySelector is installed yet.
     */
    public final IxmelorProxySelector createSelector() {
        IxmelorProxySelector npSelector = new IxmelorProxySelector(this.networkState, this.mode, this.headers, this.mobileBlacklist, this.wifiBlacklist);

        if (this.proxy != null) {
            // Connect proxy listening on loopback interface of the device.
            // Do not add Ixmelor route selector if one already exists.
            ProxySelector curSelector = ProxySelector.getDefault();
            if (!(curSelector instanceof IxmelorProxySelector)) {
                // The proxy is set only on a selector that is installed. A returned selector that
                // was not installed has no proxy, so its select always gives the direct route.
                npSelector.setProxy(this.proxy);
                ProxySelector.setDefault(npSelector);
            }
        }
        return npSelector;
    }

    @Override
    public Object call() {
        return createSelector();
    }
}
