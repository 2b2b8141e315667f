/*
 * Builds a parcelable tree of advisor tabs from GameAdvisorData. `create` walks the root tabs
 * through an optional filter, and `processDataTab` turns each tab into a GamesItem, WebItem or
 * nested TabsItem, recursing into sub-tabs. The first root item and the first child of each
 * TabsItem start out selected. All item kinds share the Item base, which parcels every field in
 * one fixed order. `Item.CREATOR` peeks at the leading type int to rebuild the matching subclass,
 * so nested lists come back with their concrete types and selection flags.
 */
package com.bralevo.unified.gameadvisor;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bralevo.middle.lobby.LobbyRepository;
import com.bralevo.middle.model.gameadvisor.GameAdvisorData;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.commons.model.LobbyGameInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

public class GameAdvisorModel implements Parcelable {

    /**
     * Joined with the tab id to form the I18N key; for example, tab id "top" gives
     * "LOBBY_GAME_ADVISOR_TAB_top".
     */
    private static final String KEY_TAB_NAME_PREFIX = "LOBBY_GAME_ADVISOR_TAB_";

    public static final int ITEM_TYPE_TABS = 1;
    public static final int ITEM_TYPE_WEB = 2;
    public static final int ITEM_TYPE_GAMES = 3;

    @IntDef({ITEM_TYPE_TABS, ITEM_TYPE_WEB, ITEM_TYPE_GAMES})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ItemType {
    }

    /**
     * A null tabList yields a model with an empty root list. The filter is applied only to root
     * tabs; a rejected tab is skipped together with its sub-tabs.
     */
    @NonNull
    public static GameAdvisorModel create(@NonNull LobbyRepository lobbyRepository, @NonNull String gameId,
                                          @NonNull GameAdvisorData data,
                                          @Nullable Func1<GameAdvisorData.Tab, Boolean> tabFilter) {
        List<Item> itemList = new ArrayList<Item>(data.tabList != null ? data.tabList.size() : 0);
        if (data.tabList != null) {
            for (GameAdvisorData.Tab tab : data.tabList) {
                if (tabFilter == null || tabFilter.call(tab)) {
                    processDataTab(lobbyRepository, gameId, tab, itemList);
                }
            }
        }
        // Only the first root item is marked selected; an empty list leaves nothing selected.
        if (!itemList.isEmpty()) {
            itemList.get(0).setSelected(true);
        }
        return new GameAdvisorModel(itemList);
    }

    /**
     * Appends at most one item per tab, chosen by precedence: a non-empty game list wins over a
     * url, and a url wins over sub-tabs. A tab with none of these, or whose sub-tabs all produce
     * nothing, adds no item.
     */
    private static void processDataTab(@NonNull LobbyRepository lobbyRepository, @NonNull String gameId,
                                       @NonNull GameAdvisorData.Tab tab, @NonNull List<Item> itemList) {
        String nameKey = KEY_TAB_NAME_PREFIX + tab.id;
        // The check below treats a result equal to the key itself as a missing translation.
        String name = I18N.get(nameKey);
        // No translation found: fall back to the tab's own name, then its id
        if (nameKey.equals(name)) {
            if (!TextUtils.isEmpty(tab.name)) {
                name = tab.name;
            } else {
                // With neither name nor id, the name becomes "", so Item never receives a null
                // name.
                name = tab.id != null ? tab.id : "";
            }
        }
        if (tab.gameList != null && !tab.gameList.isEmpty()) {
            List<LobbyGameInfo> gameInfoList = new ArrayList<LobbyGameInfo>();
            for (GameAdvisorData.Game game : tab.gameList) {
                // The game this advisor is shown for is left out of its own suggestions.
                if (!gameId.equals(game.id)) {
                    LobbyGameInfo gameInfo = lobbyRepository.getLobbyGame(game.id);
                    // Ids the repository does not know are dropped silently.
                    if (gameInfo != null) {
                        gameInfoList.add(gameInfo);
                    }
                }
            }
            // Added even when every game was filtered out, so the list can be empty.
            itemList.add(new GamesItem(name, gameInfoList));
        } else if (tab.url != null) {
            itemList.add(new WebItem(name, tab.url));
        } else if (tab.tabList != null && !tab.tabList.isEmpty()) {
            List<Item> subItemList = new ArrayList<Item>(tab.tabList.size());
            for (GameAdvisorData.Tab subTab : tab.tabList) {
                // Sub-tabs are not passed through the tab filter.
                processDataTab(lobbyRepository, gameId, subTab, subItemList);
            }
            if (!subItemList.isEmpty()) {
                itemList.add(new TabsItem(name, subItemList));
            }
        }
    }

    public static final Creator<GameAdvisorModel> CREATOR = new Creator<GameAdvisorModel>() {
        @Override
        public GameAdvisorModel createFromParcel(Parcel in) {
            return new GameAdvisorModel(in);
        }

        @Override
        public GameAdvisorModel[] newArray(int size) {
            return new GameAdvisorModel[size];
        }
    };

    private final List<Item> rootItemList;

    private GameAdvisorModel(@NonNull List<Item> rootItemList) {
        this.rootItemList = rootItemList;
    }

    private GameAdvisorModel(@NonNull Parcel in) {
        // Rebuilds the root items through Item.CREATOR, so each comes back as its written
        // subclass.
        rootItemList = in.createTypedArrayList(Item.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(rootItemList);
    }

    @NonNull
    public List<Item> getRootItemList() {
        return rootItemList;
    }

    /**
     * Carries the fields for all three kinds; the ones a kind does not use stay null. Subclasses
     * only add typed getters.
     */
    public static class Item implements Parcelable {

        public static final Creator<Item> CREATOR = new Creator<Item>() {
            @Override
            public Item createFromParcel(Parcel in) {
                // The item type leads what writeToParcel writes; it picks the subclass to read back.
                int position = in.dataPosition();
                int itemType = in.readInt();
                // Rewinds so that the subclass constructor's super(in) reads itemType again as its
                // first field.
                in.setDataPosition(position);
                switch (itemType) {
                    case ITEM_TYPE_TABS:
                        return new TabsItem(in);
                    case ITEM_TYPE_WEB:
                        return new WebItem(in);
                    case ITEM_TYPE_GAMES:
                        return new GamesItem(in);
                    default:
                        // An unrecognised type is rebuilt as a plain Item.
                        return new Item(in);
                }
            }

            @Override
            public Item[] newArray(int size) {
                return new Item[size];
            }
        };

        /**
         * Marks that a TabsItem has no active sub-item.
         */
        protected static final int NONE_SELECTED_INDEX = -1;

        private final int itemType;
        private final String name;
        protected final List<Item> itemList;
        protected final String url;
        protected final List<LobbyGameInfo> gameInfoList;

        private boolean isSelected;
        protected int activeSubItemIndex;

        protected Item(@ItemType int itemType, @NonNull String name, @Nullable List<Item> itemList,
                       @Nullable String url, @Nullable List<LobbyGameInfo> gameInfoList) {
            this.itemType = itemType;
            this.name = name;
            this.itemList = itemList;
            this.url = url;
            this.gameInfoList = gameInfoList;
            isSelected = false;
            activeSubItemIndex = NONE_SELECTED_INDEX;
        }

        protected Item(@NonNull Parcel in) {
            itemType = in.readInt();
            name = in.readString();
            // Sub-items come back as the TabsItem, WebItem or GamesItem that was written.
            itemList = in.createTypedArrayList(CREATOR);
            url = in.readString();
            gameInfoList = in.createTypedArrayList(LobbyGameInfo.CREATOR);
            isSelected = in.readByte() != 0;
            activeSubItemIndex = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The write order must match the Parcel constructor exactly, and itemType must come first
         * for CREATOR's peek to work.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(itemType);
            dest.writeString(name);
            dest.writeTypedList(itemList);
            dest.writeString(url);
            dest.writeTypedList(gameInfoList);
            dest.writeByte((byte) (isSelected ? 1 : 0));
            dest.writeInt(activeSubItemIndex);
        }

        public int getItemType() {
            return itemType;
        }

        @NonNull
        public String getName() {
            return name;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }

    public static class TabsItem extends Item {

        /**
         * The first child is flagged selected, but activeSubItemIndex stays -1, so
         * getActiveSubItem returns null until setActiveSubItem is called.
         */
        private TabsItem(@NonNull String name, @NonNull List<Item> itemList) {
            super(ITEM_TYPE_TABS, name, itemList, null, null);
            if (!itemList.isEmpty()) {
                itemList.get(0).setSelected(true);
            }
        }

        private TabsItem(@NonNull Parcel in) {
            super(in);
        }

        @NonNull
        public List<Item> getSubItemList() {
            return itemList;
        }

        @Nullable
        public Item getActiveSubItem() {
            return activeSubItemIndex != NONE_SELECTED_INDEX ? itemList.get(activeSubItemIndex) : null;
        }

        public void setActiveSubItem(@Nullable Item activeSubItem) {
            // indexOf gives -1 for null or a foreign item, which clears the active index and
            // deselects every child. For example, with three children and the second one passed
            // in, the index becomes 1 and children 0 and 2 are deselected.
            activeSubItemIndex = itemList.indexOf(activeSubItem);
            for (int i = 0; i < itemList.size(); i++) {
                itemList.get(i).setSelected(i == activeSubItemIndex);
            }
        }
    }

    public static class WebItem extends Item {

        private WebItem(@NonNull String name, @NonNull String url) {
            super(ITEM_TYPE_WEB, name, null, url, null);
        }

        private WebItem(@NonNull Parcel in) {
            super(in);
        }

        @NonNull
        public String getUrl() {
            return url;
        }
    }

    public static class GamesItem extends Item {

        private GamesItem(@NonNull String name, @NonNull List<LobbyGameInfo> gameInfoList) {
            super(ITEM_TYPE_GAMES, name, null, null, gameInfoList);
        }

        private GamesItem(@NonNull Parcel in) {
            super(in);
        }

        /**
         * Can be empty when all of the tab's games were excluded.
         */
        public List<LobbyGameInfo> getGameInfoList() {
            return gameInfoList;
        }
    }
}
