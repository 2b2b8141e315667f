package com.bralevo.middle.data.content;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bralevo.unified.commons.model.filter.FilteredItem;

import java.util.List;

import rx.Observable;

/**
 * Decides which content items may be shown for the current user state, country and language.
 * Reactive variants re-evaluate whenever login or deposit state changes, while the list and
 * single-item variants use a snapshot of the current state.
 */
public interface ContentFilter {

    <T extends FilteredItem> Observable<List<T>> filter(final @NonNull List<T> input);

    <T extends FilteredItem> Observable<List<T>> filter(final @NonNull Observable<List<T>> input);

    /**
     * Filters and returns new list without items that are prohibited to show for current user state,
     * current country or language etc..
     *
     * @param sourceList list of filtered items that need to be filtered
     * @param <T>        class that extends {@link FilteredItem},
     *                   e.g. {@link com.bralevo.unified.commons.model.GameInfo}
     * @return new list with filtered items
     */
    @NonNull
    <T extends FilteredItem> List<T> filterItems(final @NonNull List<T> sourceList);

    /**
     * Filters and returns new list without items that are prohibited to show for current user state,
     * current country or language etc..
     *<p>
     * Additional {@code predicate} is applied if specified.
     *
     * @param sourceList source list of filtered items
     * @param predicate predicate what items you need to get;
     *                  To return all items you can pass {@code null} parameter or
     *                  Predicate that always returns {@code true}
     * @param <T>        class that extends {@link FilteredItem},
     *                   e.g. {@link com.bralevo.unified.commons.model.GameInfo}
     * @return new list with filtered items
     */
    @NonNull
    <T extends FilteredItem> List<T> filterItems(final @NonNull List<T> sourceList,
                                                 @Nullable Predicate<T> predicate);

    /**
     * Emits {@code item} each time the user login state changes if it's allowed to be shown.
     *
     * @param item item to get if it's allowed to be shown
     * @return same {@code item} if it's allowed to show or {@link Observable#error(Throwable)}
     * observable with {@link ItemNotAllowedException} otherwise
     */
    <T extends FilteredItem> Observable<T> filterItem(final T item);

    /**
     * Returns {@code item} if it's allowed to be shown
     *
     * @param item item to get if it's allowed to be shown
     * @return same {@code item} if it's allowed to be shown or {@code null} otherwise
     */
    @Nullable
    <T extends FilteredItem> T filter(final T item);

    /**
     * Additional condition an item must satisfy to be kept by {@link #filterItems(List, Predicate)}.
     *
     * @param <T> type of checked items
     */
    public static interface Predicate<T extends FilteredItem> {

        /**
         * Returns true to keep the item. It is checked before the visibility rules, so a false
         * result drops the item whatever its filter says.
         */
        boolean call(T item);
    }

    /**
     * Emitted as the error of the observable from filterItem when the item is not allowed for the
     * current parameters. It ends that stream, so later state changes are not observed.
     */
    class ItemNotAllowedException extends Exception {

    }
}
