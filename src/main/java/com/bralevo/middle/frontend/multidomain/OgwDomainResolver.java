/*
 * Finds a working domain by opening a socket to the licensee server address with each domain put
 * in place of the placeholder. It uses the configured port and SSL flag and goes through the list
 * in order. The first domain that connects is emitted, and null if none does or the list is empty.
 * The connect is made blocking with toBlocking, and no scheduler is chosen here, so the
 * subscriber's thread waits for every attempt. Exceptions are logged and skipped, so one failing
 * domain does not end the search.
 */
package com.bralevo.middle.frontend.multidomain;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bralevo.middle.data.Repository;
import com.bralevo.middle.model.config.LicenseeEnvironmentConfig;
import com.bralevo.middle.network.Network;
import com.bralevo.middle.network.NetworkImpl;
import com.bralevo.unified.utils.Logger;

import java.util.List;

import rx.Single;
import rx.functions.Func0;

final class OgwDomainResolver implements DomainResolver {

    private static final String LOG_TAG = "OgwDomainResolver";
    private final Repository repository;
    private final Context context;

    OgwDomainResolver(@NonNull Context context, @NonNull Repository repository) {
        this.context = context;
        this.repository = repository;
    }

    @Override
    public Single<String> getAvailableDomain(final @NonNull List<String> domainList) {
        return Single.fromCallable(new Func0<String>() {
            @Override
            public String call() {
                // A single Network instance serves every attempt; success is judged by
                // isConnected() after each connect.
                Network connectivityNetwork = new NetworkImpl(repository, null, context);
                LicenseeEnvironmentConfig environmentConfig = repository.getLicenseeEnvironmentConfig();
                String address = environmentConfig.getAddress();
                for (String domain : domainList) {
                    try {
                        // Check socket connectivity with domain replaced
                        connectivityNetwork.connect(context, environmentConfig.getPort(), MultiDomainUtils.replaceWithDomain(address, domain),
                                environmentConfig.isSslEnabled(), 2).toBlocking().value();
                        // connect can finish without an exception yet not be connected; that
                        // domain is then passed over silently.
                        if (connectivityNetwork.isConnected()) {
                            Logger.i(LOG_TAG, "Working domain selected: " + domain);
                            return domain;
                        }
                    } catch (Exception e) {
                        // continue
                        Logger.i(LOG_TAG, "Cannot access domain: " + domain);
                    }
                }
                return null;
            }
        });
    }
}
