package com.bralevo.middle.frontend.multidomain;

import android.support.annotation.NonNull;

import java.util.List;

import rx.Single;

/**
 * Chooses a working domain among domainList; emits null when none works.
 */
interface DomainResolver {

    Single<String> getAvailableDomain(@NonNull List<String> domainList);
}
