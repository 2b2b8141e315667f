/*
 * Replaces every "[superdomain]" placeholder in an address with the given domain and passes a null
 * address through; shared by the domain resolvers.
 */
package com.bralevo.middle.frontend.multidomain;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

final class MultiDomainUtils {

    static final String DOMAIN_PLACEHOLDER = "[superdomain]";

    private MultiDomainUtils() {}

    @Nullable
    static String replaceWithDomain(@Nullable String address, @NonNull String domain) {
        return address != null ? address.replace(MultiDomainUtils.DOMAIN_PLACEHOLDER, domain) : null;
    }
}
