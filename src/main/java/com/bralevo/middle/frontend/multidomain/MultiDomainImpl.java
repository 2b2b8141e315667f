/*
 * Chooses the domain that replaces the placeholder in URLs and server addresses, and keeps the
 * candidate domains in the "multi_domain" preferences as one semicolon-joined string. init()
 * stores the network manager and resolves a domain: the session value, then the stored list or
 * installer list probed by socket, then the built-in domain. It then refreshes the stored list
 * from the server. processUrl() and enabled() read storedDomain and skipUrlProcessing, which are
 * set there, and checkInitializationByOgw() can replace the domain later. init() must run before
 * updateDomains(), because getDomains() needs the network manager.
 */
package com.bralevo.middle.frontend.multidomain;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.bralevo.middle.data.Repository;
import com.bralevo.middle.frontend.FENetworkManager;
import com.bralevo.middle.frontend.entity.BootstrapData;
import com.bralevo.middle.frontend.entity.BootstrapRequest;
import com.bralevo.middle.frontend.multidomain.entity.MultiDomainRequest;
import com.bralevo.middle.frontend.multidomain.entity.MultiDomainRequestData;
import com.bralevo.middle.frontend.multidomain.entity.MultiDomainResponse;
import com.bralevo.middle.model.config.InstallerConfig;
import com.bralevo.middle.model.config.LicenseeEnvironmentConfig;
import com.bralevo.middle.network.Network;
import com.bralevo.middle.network.NetworkImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Single;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;

public class MultiDomainImpl implements MultiDomain {

    /**
     * Property key that carries the casino name in the bootstrap request for domains.
     */
    public static final String CASINO_NAME = "casinoName";
    public static final String DOMAIN_PLACEHOLDER = "[superdomain]";
    /**
     * Preferences key for the candidate list, e.g. "a.com;b.net".
     */
    public static final String STORED_LIST = "storedList";
    private final Context context;
    private final Repository repository;
    private final SharedPreferences sharedPreferences;
    private FENetworkManager networkManager;
    /**
     * Domain for the current session; null until init resolves one.
     */
    private String storedDomain;
    /**
     * True when no domain could be found. It makes processUrl return URLs unchanged and enabled()
     * return false, and only checkInitializationByOgw clears it.
     */
    private boolean skipUrlProcessing;

    public MultiDomainImpl(Context context, Repository repository) {
        this.context = context;
        this.repository = repository;
        this.sharedPreferences = context.getSharedPreferences("multi_domain", Context.MODE_PRIVATE);
    }

    @Override
    public Single<Void> init(FENetworkManager feNetworkManager) {
        this.networkManager = feNetworkManager;
        // The domain is dropped here; the side effects all happen in doOnSuccessDomain, and
        // callers learn only that init finished.
        return getDomain().doOnSuccess(doOnSuccessDomain).map(new Func1<String, Void>() {
            @Override
            public Void call(String domain) {
                return null;
            }
        });
    }

    @Override
    public void updateDomains() {
        // Runs without waiting: errors are ignored and the previous stored list is kept.
        getDomains().subscribe(new Action1<MultiDomainResponse>() {
            @Override
            public void call(MultiDomainResponse multiDomainResponse) {
                List<String> domainsList = multiDomainResponse.data.superDomains;
                // A null or empty server list leaves the stored list as it was rather than erasing
                // it.
                if (domainsList != null && !domainsList.isEmpty()) {
                    sharedPreferences.edit().putString(STORED_LIST, concatListToString(domainsList)).apply();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        });
    }

    @Override
    public String processUrl(String url) {
        return skipUrlProcessing || storedDomain == null ? url : replaceWithDomain(url, storedDomain);
    }

    @Override
    public boolean enabled() {
        return storedDomain != null && !skipUrlProcessing;
    }

    private Action1<String> doOnSuccessDomain = new Action1<String>() {
        @Override
        public void call(String domain) {
            // getDomain emits null when no candidate connected or none was configured; the
            // built-in domain is then tried, and if that is also null, URL processing is switched
            // off.
            storedDomain = domain != null ? domain : repository.getLicenseeEnvironmentConfig().getBuiltInDomain();
            if (storedDomain == null) {
                skipUrlProcessing = true;
            }

            // Safe only because init assigned networkManager before subscribing; each successful
            // init refreshes the stored list.
            updateDomains();
        }
    };

    @Override
    public String convertUrlIdToMultiDomain(String urlId) {
        // For example "lobby" becomes "lobby_multi".
        return urlId + "_multi";
    }

    @Override
    public Single<String> checkInitializationByOgw() {
        // The current session domain is tried first, then every entry of the stored list.
        List<String> domains = new ArrayList<>();
        if (storedDomain != null) {
            domains.add(storedDomain);
        }
        String storedList = sharedPreferences.getString(STORED_LIST, null);
        if (!TextUtils.isEmpty(storedList)) {
            domains.addAll(splitDomainList(storedList));
        }
        return new OgwDomainResolver(context, repository).getAvailableDomain(domains)
                .doOnSuccess(new Action1<String>() {
                    @Override
                    public void call(String domain) {
                        // A null result leaves both the previous domain and the skip flag
                        // unchanged.
                        if (domain != null) {
                            storedDomain = domain;
                            skipUrlProcessing = false;
                        }
                    }
                });
    }

    /**
     * if domain for current session already stored, returns it.
     * if there's a domain list saved, will try to choose a domain
     * else will use a domain from installer config
     *
     * @return chosen domain
     */
    private Single<String> getDomain() {
        // On a repeated init the session domain is returned without probing.
        if (!TextUtils.isEmpty(storedDomain)) {
            // enabled
            return Single.just(storedDomain);
        } else {
            // not yet enabled
            String storedList = sharedPreferences.getString(STORED_LIST, null);
            InstallerConfig installerConfig = repository.getInstallerConfig();

            // A stored list takes priority over the installer config list.
            if (!TextUtils.isEmpty(storedList)) {
                List<String> domains = splitDomainList(storedList);
                return getWorkingDomain(domains);
            } else if (installerConfig != null && !TextUtils.isEmpty(installerConfig.getData().getDomainsList())) {

                String installerConfigDomainList = installerConfig.getData().getDomainsList();
                List<String> domains = splitDomainList(installerConfigDomainList);
                return getWorkingDomain(domains);

            } else {
                // first launch
                // get built in domain and use it most likely
                // if no domain was specified in built in config, will return null
                // and try to use built-in ogw address, but skip multi domain URLs
                String builtInDomain = repository.getLicenseeEnvironmentConfig().getBuiltInDomain();
                if (builtInDomain != null) {
                    return Single.just(builtInDomain);
                } else {
                    // The flag is set here already, and doOnSuccessDomain keeps it because the
                    // built-in domain is null there too.
                    skipUrlProcessing = true;
                    return Single.just(null);
                }
            }
        }
    }

    /**
     * Probes each domain in order by connecting a socket to the configured address with the
     * placeholder replaced, and returns the first that reports connected, or null. The blocking
     * connect runs on the subscribing thread, since no scheduler is set. One Network instance is
     * reused for every attempt, and any exception moves on to the next domain.
     */
    private Single<String> getWorkingDomain(final List<String> domains) {
        return Single.fromCallable(new Func0<String>() {
            @Override
            public String call() {
                Network connectivityNetwork = new NetworkImpl(repository, null, context);
                LicenseeEnvironmentConfig environmentConfig = repository.getLicenseeEnvironmentConfig();
                String address = environmentConfig.getAddress();
                for (String domain : domains) {
                    try {
                        connectivityNetwork.connect(context,
                                environmentConfig.getPort(),
                                replaceWithDomain(address, domain),
                                environmentConfig.isSslEnabled(),
                                2).toBlocking().value();
                        if (connectivityNetwork.isConnected()) {
                            return domain;
                        }
                    } catch (Exception e) {
                        // continue
                    }
                }
                return null;
            }
        });
    }

    private static String replaceWithDomain(String address, String domain) {
        // A null address stays null instead of throwing.
        return address != null ? address.replace(MultiDomainImpl.DOMAIN_PLACEHOLDER, domain) : null;
    }

    private Single<MultiDomainResponse> getDomains() {
        // Throws at once, before any Single exists, if init() has not supplied the network
        // manager.
        if (networkManager == null) {
            throw new IllegalStateException("Not Inited");
        }
        BootstrapData bootstrapData = new BootstrapData();
        bootstrapData.addProperty(new BootstrapData.Property(CASINO_NAME, repository.getLicenseeEnvironmentConfig().getCasinoName()));
        // Wraps a multi-domain message, plus a casino-name property, in a bootstrap request with
        // fixed correlation ids.
        MultiDomainRequest multiDomainRequest = new MultiDomainRequest("corelationIdForMultidomain", new MultiDomainRequestData());
        bootstrapData.addMessage(multiDomainRequest);
        BootstrapRequest bootstrapRequest = new BootstrapRequest("corelationIdForBootstrap", bootstrapData);
        return networkManager.postRequest(bootstrapRequest, MultiDomainResponse.class);
    }


    @NonNull
    private List<String> splitDomainList(String domainList) {
        // split drops trailing empty strings, so "a;b;" gives [a, b]. An empty string would give
        // [""], but callers check for empty first. The list is fixed-size.
        return Arrays.asList(domainList.split(";"));
    }

    /**
     * Reverses splitDomainList: [a, b] becomes "a;b", with no trailing separator.
     */
    private String concatListToString(@NonNull List<String> domainsList) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < domainsList.size(); i++) {
            sb.append(domainsList.get(i));
            if (i != domainsList.size() - 1)
                sb.append(";");
        }
        return sb.toString();
    }
}
