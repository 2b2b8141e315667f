/*
 * Extends the base game data with what a lobby shows: name, description, game type, icons,
 * last-played time and layout flags. Instances come from the Builder fed by a GameInfo, from the
 * copy constructor, or from a Parcel. writeToParcel sends the parent's fields first through super
 * and then this class's own. The nested Icons holds one Uri per icon size or role and is parcelled
 * inside the game. Both Parcel constructors must read in exactly the order their writeToParcel
 * writes.
 */
package com.bralevo.unified.commons.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LobbyGameInfo extends GameInfo implements Parcelable {
    private String name;
    private String description;
    private Icons icons;
    private Uri loadingIcon;
    private long lastPlayedDate;
    /**
     * Starts true and stays so unless the Builder, the copy constructor or a parcel sets it.
     */
    private boolean iconWithBg = true;
    private boolean playIconBottomRight = false;
    private String gameType;
    private boolean suggestedGame;

    public LobbyGameInfo() {
    }

    public String getName() {
        return name;
    }

    public String getGameType() {
        return gameType;
    }

    public String getDescription() {
        return description;
    }

    public Icons getIcons() {
        return icons;
    }

    public Uri getLoadingIcon() {
        return loadingIcon;
    }

    public long getLastPlayedDate() {
        return lastPlayedDate;
    }

    public void setLastPlayedDate(long lastPlayedDate) {
        this.lastPlayedDate = lastPlayedDate;
    }

    /**
     * The Builder has no setter for suggestedGame, so this method and the parcel are the ways it
     * changes.
     */
    public void setSuggestedGame(boolean suggestedGame) {
        this.suggestedGame = suggestedGame;
    }

    /**
     * Copies field by field. Reference fields such as icons, loadingIcon and categories are shared
     * with the source rather than duplicated.
     */
    public LobbyGameInfo(LobbyGameInfo lobbyGameInfo) {
        this.id = lobbyGameInfo.id;
        this.engineType = lobbyGameInfo.engineType;
        this.jackpotId = lobbyGameInfo.jackpotId;
        this.filter = lobbyGameInfo.filter;
        this.categories = lobbyGameInfo.categories;
        this.name = lobbyGameInfo.name;
        this.description = lobbyGameInfo.description;
        this.gameType = lobbyGameInfo.gameType;
        this.icons = lobbyGameInfo.icons;
        this.loadingIcon = lobbyGameInfo.loadingIcon;
        this.lastPlayedDate = lobbyGameInfo.lastPlayedDate;
        this.iconWithBg = lobbyGameInfo.iconWithBg;
        this.playIconBottomRight = lobbyGameInfo.playIconBottomRight;
    }

    /**
     * Reads parent fields via super, then name, description, icons, lastPlayedDate, iconWithBg,
     * gameType and suggestedGame, the same order writeToParcel uses. Changing one side without the
     * other makes later fields read from the wrong bytes.
     */
    protected LobbyGameInfo(Parcel in) {
        super(in);
        name = in.readString();
        description = in.readString();
        // The Icons class loader lets the parcel recreate the nested object; an icons value
        // written as null reads back as null.
        icons = in.readParcelable(Icons.class.getClassLoader());
        lastPlayedDate = in.readLong();
        // Booleans travel as ints, 1 for true and 0 for false, and any non-zero value reads back
        // as true.
        iconWithBg = in.readInt() != 0;
        gameType = in.readString();
        suggestedGame = in.readInt() != 0;
    }

    @Override
    public int describeContents() {
        // Nothing here writes file descriptors, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must come first to match the super(in) call that opens the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(name);
        dest.writeString(description);
        // Icons writes its own twelve Uri values here through its writeToParcel.
        dest.writeParcelable(icons, 0);
        dest.writeLong(lastPlayedDate);
        dest.writeInt(iconWithBg ? 1 : 0);
        dest.writeString(gameType);
        dest.writeInt(suggestedGame ? 1 : 0);
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild instances and arrays from
     * a Parcel.
     */
    public static final Creator<LobbyGameInfo> CREATOR = new Creator<LobbyGameInfo>() {
        public LobbyGameInfo createFromParcel(Parcel in) {
            return new LobbyGameInfo(in);
        }

        public LobbyGameInfo[] newArray(int size) {
            return new LobbyGameInfo[size];
        }
    };

    public boolean isIconWithBg() {
        return iconWithBg;
    }

    public boolean isPlayIconBottomRight() {
        return playIconBottomRight;
    }

    public boolean isSuggestedGame() {
        return suggestedGame;
    }

    /**
     * Builds a LobbyGameInfo on top of an existing GameInfo. Each setter changes the single
     * instance held here and returns the builder for chaining.
     */
    public static class Builder {

        private final LobbyGameInfo gameInfo = new LobbyGameInfo();

        /**
         * Takes id, categories, engine type, jackpot id and filter from the source through its
         * getters; lobby fields keep their defaults until set.
         */
        public Builder(final GameInfo gameInfo) {
            this.gameInfo.id = gameInfo.getId();
            this.gameInfo.categories = gameInfo.getCategories();
            this.gameInfo.engineType = gameInfo.getEngineType();
            this.gameInfo.jackpotId = gameInfo.getJackpotId();
            this.gameInfo.filter = gameInfo.getFilter();
        }

        public Builder setName(final String name) {
            gameInfo.name = name;
            return this;
        }

        public Builder setGameType(final String gameType) {
            gameInfo.gameType = gameType;
            return this;
        }

        public Builder setDescription(final String description) {
            gameInfo.description = description;
            return this;
        }

        public Builder setIcons(final Icons icons) {
            gameInfo.icons = icons;
            return this;
        }

        public Builder setLoadingIcon(final Uri loadingIcon) {
            gameInfo.loadingIcon = loadingIcon;
            return this;
        }

        public Builder setLastPlayedDate(final long lastPlayedDate) {
            gameInfo.lastPlayedDate = lastPlayedDate;
            return this;
        }

        public Builder setIconWithBg(final boolean iconWithBg) {
            gameInfo.iconWithBg = iconWithBg;
            return this;
        }

        public Builder setPlayIconBottomRight(boolean playIconBottomRight) {
            gameInfo.playIconBottomRight = playIconBottomRight;
            return this;
        }

        /**
         * Returns the same instance on every call, so setters used after build still change an
         * object already handed out.
         */
        public LobbyGameInfo build() {
            return gameInfo;
        }

    }

    /**
     * Holds one Uri per icon kind, readable through a getter per field or through getIcon with a
     * type string.
     */
    public static class Icons implements Parcelable {
        public static final String TYPE_5X5 = "5x5";
        public static final String TYPE_10X10 = "10x10";
        public static final String TYPE_15X10 = "15x10";
        public static final String TYPE_15X20 = "15x20";
        public static final String TYPE_20X10 = "20x10";
        public static final String TYPE_30X05 = "30x5";
        public static final String TYPE_30X10 = "30x10";
        public static final String TYPE_5X5_BG = "5x5_bg";
        public static final String TYPE_GM = "g_m";
        public static final String TYPE_MAIN = "main";
        public static final String TYPE_BONUS = "bonus";
        public static final String TYPE_BIG_WIN = "big_win";

        /**
         * Source retention only, so the string passed to getIcon is not checked at runtime.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface Type {
        }

        /**
         * Fields start as Uri.EMPTY, so a known icon that was never set returns Uri.EMPTY. The
         * full constructor and the parcel can still store null.
         */
        Uri icon5x5 = Uri.EMPTY;
        Uri icon10x10 = Uri.EMPTY;
        Uri icon15x10 = Uri.EMPTY;
        Uri icon15x20 = Uri.EMPTY;
        Uri icon20x10 = Uri.EMPTY;
        Uri icon30x05 = Uri.EMPTY;
        Uri icon30x10 = Uri.EMPTY;
        Uri icon5x5Bg = Uri.EMPTY;
        Uri iconGM = Uri.EMPTY;
        Uri iconMain = Uri.EMPTY;
        Uri iconBonus = Uri.EMPTY;
        Uri iconBigWin = Uri.EMPTY;

        public Icons() {
        }

        /**
         * Arguments follow the field and parcel order, and each is stored as given, null included.
         */
        public Icons(final Uri icon5x5,
                     final Uri icon10x10,
                     final Uri icon15x10,
                     final Uri icon15x20,
                     final Uri icon20x10,
                     final Uri icon30x05,
                     final Uri icon30x10,
                     final Uri icon5x5Bg,
                     final Uri iconGM,
                     final Uri iconMain,
                     final Uri iconBonus,
                     final Uri iconBigWin) {
            this.icon5x5 = icon5x5;
            this.icon10x10 = icon10x10;
            this.icon15x10 = icon15x10;
            this.icon15x20 = icon15x20;
            this.icon20x10 = icon20x10;
            this.icon30x05 = icon30x05;
            this.icon30x10 = icon30x10;
            this.icon5x5Bg = icon5x5Bg;
            this.iconGM = iconGM;
            this.iconMain = iconMain;
            this.iconBonus = iconBonus;
            this.iconBigWin = iconBigWin;
        }

        /**
         * Reads the twelve Uris in the order writeToParcel writes them; each written null comes
         * back as null.
         */
        protected Icons(Parcel in) {
            icon5x5 = in.readParcelable(Uri.class.getClassLoader());
            icon10x10 = in.readParcelable(Uri.class.getClassLoader());
            icon15x10 = in.readParcelable(Uri.class.getClassLoader());
            icon15x20 = in.readParcelable(Uri.class.getClassLoader());
            icon20x10 = in.readParcelable(Uri.class.getClassLoader());
            icon30x05 = in.readParcelable(Uri.class.getClassLoader());
            icon30x10 = in.readParcelable(Uri.class.getClassLoader());
            icon5x5Bg = in.readParcelable(Uri.class.getClassLoader());
            iconGM = in.readParcelable(Uri.class.getClassLoader());
            iconMain = in.readParcelable(Uri.class.getClassLoader());
            iconBonus = in.readParcelable(Uri.class.getClassLoader());
            iconBigWin = in.readParcelable(Uri.class.getClassLoader());
        }

        /**
         * Returns the Uri for a matching constant, or null when the string matches none. For
         * example, getIcon("5x5_bg") yields icon5x5Bg and getIcon("7x7") yields null. A null type
         * throws NullPointerException, as a switch on a null String does.
         */
        public Uri getIcon(@Icons.Type final String type) {
            Uri icon = null;
            switch (type) {
                case TYPE_5X5: {
                    icon = icon5x5;
                    break;
                }
                case TYPE_10X10: {
                    icon = icon10x10;
                    break;
                }
                case TYPE_5X5_BG: {
                    icon = icon5x5Bg;
                    break;
                }
                case TYPE_15X10: {
                    icon = icon15x10;
                    break;
                }
                case TYPE_15X20: {
                    icon = icon15x20;
                    break;
                }
                case TYPE_20X10: {
                    icon = icon20x10;
                    break;
                }
                case TYPE_30X05: {
                    icon = icon30x05;
                    break;
                }
                case TYPE_30X10: {
                    icon = icon30x10;
                    break;
                }
                case TYPE_GM: {
                    icon = iconGM;
                    break;
                }
                case TYPE_MAIN: {
                    icon = iconMain;
                    break;
                }
                case TYPE_BONUS: {
                    icon = iconBonus;
                    break;
                }

                case TYPE_BIG_WIN: {
                    icon = iconBigWin;
                    break;
                }
                default: {
                    break;
                }
            }
            return icon;
        }

        public Uri getIcon5x5() {
            return icon5x5;
        }

        public Uri getIcon10x10() {
            return icon10x10;
        }

        public Uri getIcon15x10() {
            return icon15x10;
        }

        public Uri getIcon15x20() {
            return icon15x20;
        }

        public Uri getIcon20x10() {
            return icon20x10;
        }

        public Uri getIcon30x05() {
            return icon30x05;
        }

        public Uri getIcon30x10() {
            return icon30x10;
        }

        public Uri getIcon5x5Bg() {
            return icon5x5Bg;
        }

        public Uri getIconGM() {
            return iconGM;
        }

        public Uri getIconMain() {
            return iconMain;
        }

        public Uri getIconBonus() {
            return iconBonus;
        }

        public Uri getIconBigWin() {
            return iconBigWin;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Flag 0 writes each Uri plainly; this order is the contract with the Parcel
            // constructor.
            dest.writeParcelable(icon5x5, 0);
            dest.writeParcelable(icon10x10, 0);
            dest.writeParcelable(icon15x10, 0);
            dest.writeParcelable(icon15x20, 0);
            dest.writeParcelable(icon20x10, 0);
            dest.writeParcelable(icon30x05, 0);
            dest.writeParcelable(icon30x10, 0);
            dest.writeParcelable(icon5x5Bg, 0);
            dest.writeParcelable(iconGM, 0);
            dest.writeParcelable(iconMain, 0);
            dest.writeParcelable(iconBonus, 0);
            dest.writeParcelable(iconBigWin, 0);
        }

        /**
         * Used when LobbyGameInfo reads its icons through readParcelable.
         */
        public static final Creator<Icons> CREATOR = new Creator<Icons>() {
            @Override
            public Icons createFromParcel(Parcel in) {
                return new Icons(in);
            }

            @Override
            public Icons[] newArray(int size) {
                return new Icons[size];
            }
        };
    }
}
