/*
 * Decides whether FilteredItem objects may be shown by checking each item's filter against a
 * snapshot of the user state, the repository's current country code and the I18N current locale.
 * The synchronous methods take that snapshot once per call through currentParameters. The
 * Observable methods instead take it from parametersChanges and re-run the check against the same
 * item source on every emission. An item passes when it has no filter, or when its user-state,
 * language and country checks all pass, in that order.
 */
package com.bralevo.middle.data.content;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bralevo.middle.data.Repository;
import com.bralevo.middle.userservice.UserService;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.commons.model.UserState;
import com.bralevo.unified.commons.model.filter.FilteredItem;
import com.bralevo.unified.commons.model.filter.Visibility;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

public class ContentFilterImpl implements ContentFilter {

    private UserService userService;
    private Repository repository;

    public ContentFilterImpl(UserService userService, Repository repository) {
        this.userService = userService;
        this.repository = repository;
    }

    /**
     * Drops each user state whose isLoggedIn and withDeposit both equal those of the previous
     * state. A state update that changes only other fields emits nothing, while logging in or
     * gaining a deposit emits once. A change of country or locale alone therefore never triggers
     * re-filtering downstream.
     */
    private Observable<UserState> loginStateChanges() {
        return userService.getUserStateObservable()
                .distinctUntilChanged(new Func2<UserState, UserState, Boolean>() {
                    @Override
                    public Boolean call(UserState userState, UserState userState2) {
                        return userState.isLoggedIn == userState2.isLoggedIn && userState.withDeposit == userState2.withDeposit;
                    }
                });
    }

    /**
     * Country and locale are read when each surviving state arrives, so every emission carries the
     * values current at that moment.
     */
    private Observable<Parameters> parametersChanges() {
        return loginStateChanges().map(new Func1<UserState, Parameters>() {
            @Override
            public Parameters call(UserState userState) {
                return new Parameters(userState, repository.getCurrentCountryCode(), I18N.get().getCurrentLocale());
            }
        });
    }

    /**
     * Reads the service's current user state directly rather than the de-duplicated stream, for
     * one-off synchronous checks.
     */
    private Parameters currentParameters() {
        return new Parameters(userService.getUserState(), repository.getCurrentCountryCode(), I18N.get().getCurrentLocale());
    }

    @Override
    public <T extends FilteredItem> Observable<T> filterItem(final T item) {
        // The item is emitted on each parameter emission where it passes. The first emission where
        // it fails turns into an error that terminates the whole stream, so a later login change
        // cannot bring the item back.
        return parametersChanges()
                .flatMap(new Func1<Parameters, Observable<T>>() {
                    @Override
                    public Observable<T> call(Parameters parameters) {
                        return filterItem(item, parameters) ? Observable.just(item) : Observable.<T>error(new ItemNotAllowedException());
                    }
                });
    }

    @Override
    public <T extends FilteredItem> Observable<List<T>> filter(List<T> input) {
        // Observable.from iterates input again each time the parameter stream emits, so each
        // emission yields a freshly filtered copy of the list as it is at that moment.
        return filterItemsObservable(Observable.from(input));
    }

    @Override
    public <T extends FilteredItem> Observable<List<T>> filter(Observable<List<T>> input) {
        // The flattened source is resubscribed on every parameter emission. Because toList waits
        // for completion, input must complete for any list to be emitted.
        return filterItemsObservable(input.flatMapIterable(new Func1<List<T>, Iterable<T>>() {
            @Override
            public Iterable<T> call(List<T> filteredItems) {
                return filteredItems;
            }
        }));
    }

    @NonNull
    public <T extends FilteredItem> List<T> filterItems(final @NonNull List<T> sourceList) {
        // A null predicate means only the user-state, language and country rules decide.
        return filterItems(sourceList, null);
    }

    @NonNull
    public <T extends FilteredItem> List<T> filterItems(final @NonNull List<T> sourceList,
                                                        @Nullable Predicate<T> predicate) {
        List<T> filteredItems = new ArrayList<>();
        // Taken once, so every item in a single call is judged against the same state, country and
        // language.
        Parameters parameters = currentParameters();
        for (T item : sourceList) {
            // The caller's predicate runs first, so items it rejects never reach the content
            // checks. Source order is kept, and an empty source yields an empty list.
            if (predicate != null && !predicate.call(item)) {
                continue;
            }

            if (filterItem(item, parameters)) {
                filteredItems.add(item);
            }
        }
        return filteredItems;
    }

    @Nullable
    public <T extends FilteredItem> T filter(final T item) {
        // A null item returns null without reading any parameters.
        return item != null && filterItem(item, currentParameters()) ? item : null;
    }

    private <T extends FilteredItem> Observable<List<T>> filterItemsObservable(
            final Observable<T> items) {
        return parametersChanges()
                .flatMap(new Func1<Parameters, Observable<List<T>>>() {
                    @Override
                    public Observable<List<T>> call(Parameters parameters) {
                        // Each parameter emission produces exactly one list, holding the items
                        // that pass under that emission's parameters.
                        return items.filter(filterFunc(parameters))
                                .toList();
                    }
                });
    }

    /**
     * Binds the parameters of one emission into a predicate usable with Observable.filter.
     */
    private Func1<FilteredItem, Boolean> filterFunc(@NonNull final Parameters parameters) {
        return new Func1<FilteredItem, Boolean>() {
            @Override
            public Boolean call(FilteredItem filteredItem) {
                return filterItem(filteredItem, parameters);
            }
        };
    }

    private <T extends FilteredItem> boolean filterItem(@NonNull final T item,
                                                        @NonNull final Parameters parameters) {
        com.bralevo.unified.commons.model.filter.Filter filter = item.getFilter();
        // && binds tighter than ||, so this reads as filter == null || (state && language &&
        // country), and later checks are skipped once one fails. For example, a filter allowing
        // only loggedIn, checked for a logged-out user, returns false without looking at language
        // or country.
        return filter == null || filterByUserState(filter, parameters.userState)
                && filterByLanguage(filter, parameters.language)
                && filterByCountry(filter, parameters.country);
    }

    private boolean filterByUserState(@NonNull com.bralevo.unified.commons.model.filter.Filter filter,
                                      @NonNull UserState userState) {
        boolean result = true;
        Visibility allowedUserState = filter.getAllowedUserState();
        // A null allowed state means no restriction. Any Visibility value not listed in the switch
        // also leaves the result true.
        if (allowedUserState != null) {
            switch (allowedUserState) {
                case loggedOut:
                    result = !userState.isLoggedIn;
                    break;
                case loggedIn:
                    result = userState.isLoggedIn;
                    break;
                case loggedInWithDeposit:
                    // Both flags are required: a logged-in user without a deposit fails here.
                    result = userState.isLoggedIn && userState.withDeposit;
                    break;
            }
        }
        return result;
    }

    private boolean filterByLanguage(@NonNull com.bralevo.unified.commons.model.filter.Filter filter,
                                     @NonNull String language) {
        boolean result = true;
        Set<String> allowedLanguages = filter.getAllowedLanguages();
        Set<String> blockedLanguages = filter.getBlockedLanguages();
        // A non-null allow list takes priority and the block list is then ignored. With allowed
        // {"en","de"} and language "fr" the item fails, and an empty allow set rejects every
        // language.
        if (allowedLanguages != null) {
            result = allowedLanguages.contains(language);
        } else if (blockedLanguages != null && blockedLanguages.contains(language)) {
            result = false;
        }
        return result;
    }

    private boolean filterByCountry(@NonNull com.bralevo.unified.commons.model.filter.Filter filter,
                                    @Nullable String country) {
        boolean result = true;
        // A null country skips both country lists, so the country check passes. Language has no
        // such escape because it is required to be non-null.
        if (country != null) {
            Set<String> allowedCountries = filter.getAllowedCountries();
            Set<String> blockedCountries = filter.getBlockedCountries();
            if (allowedCountries != null) {
                result = allowedCountries.contains(country);
            } else if (blockedCountries != null && blockedCountries.contains(country)) {
                result = false;
            }
        }
        return result;
    }

    /**
     * Immutable snapshot of the three inputs, so one filtering pass sees consistent values.
     */
    private static class Parameters {
        @NonNull
        final UserState userState;
        @Nullable
        final String country;
        @NonNull
        final String language;

        Parameters(@NonNull UserState userState, @Nullable String country, @NonNull String language) {
            this.userState = userState;
            this.country = country;
            this.language = language;
        }
    }
}
