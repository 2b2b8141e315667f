/*
 * Holds the description of one game (code, display name, two core flags, wheel icon Uri and
 * downloaded state) and makes it Parcelable, so it can be passed inside an Intent or Bundle.
 * getCoreClass derives the game's entry class name from the code. writeToParcel writes the fields
 * in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in that
 * same order.
 */
package com.bralevo.gameplatform;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.bralevo.ngm.games.common4.core.context.GameContext;

public class PlatformGameInfo implements Parcelable {

    private String gameCode;

    private String gameName;
    private boolean core2Common32;
    private boolean core2Common40;

    private Uri wheelIcon;

    private boolean downloaded;

    public PlatformGameInfo() {}

    /**
     * Short form for an already downloaded game with no wheel icon. core2Common40 keeps its
     * default of false.
     */
    public PlatformGameInfo(String gameCode, String gameName, boolean core2Common32) {
        this(gameCode, gameName, core2Common32, null, true);
    }

    public PlatformGameInfo(String gameCode, String gameName, boolean core2Common32, Uri wheelIcon, boolean downloaded) {
        this.gameCode = gameCode;
        this.gameName = gameName;
        this.core2Common32 = core2Common32;
        this.wheelIcon = wheelIcon;
        this.downloaded = downloaded;
    }

    /**
     * The only constructor that also sets core2Common40. The other constructors leave it false.
     */
    public PlatformGameInfo(String gameCode, String gameName, boolean core2Common32, boolean core2Common40, Uri wheelIcon, boolean downloaded) {
        this.gameCode = gameCode;
        this.gameName = gameName;
        this.core2Common32 = core2Common32;
        this.core2Common40 = core2Common40;
        this.wheelIcon = wheelIcon;
        this.downloaded = downloaded;
    }

    /**
     * Builds the class name from the game code, e.g. "abc" gives
     * "com.bralevo.ngm.android.abc.GameAbc".
     */
    public String getCoreClass() {
        return "com.bralevo.ngm.android." + gameCode + ".Game" + capitalize(gameCode);
    }

    private String capitalize(String s) {
        return (s != null && s.length() > 1) ? gameCode.substring(0, 1).toUpperCase() + gameCode.substring(1) : "";
    }

    public String getGameCode() {
        return gameCode;
    }

    public String getGameName() {
        return gameName;
    }

    public boolean isCore2Common32() {
        return true;
    }

    public boolean isCore2Common40() {
        return GameContext.user() != null;
    }

    public void setCore2Common32(boolean core2Common32) {
        this.core2Common32 = core2Common32;
    }

    public void setCore2Common40(boolean core2Common40) {
        this.core2Common40 = core2Common40;
    }

    public Uri getWheelIcon() {
        return wheelIcon;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor exactly. The
        // downloaded flag is written last.
        dest.writeString(this.gameCode);
        // Booleans travel as one byte each, 1 or 0. The reader treats any nonzero byte as true.
        dest.writeByte(this.core2Common32 ? (byte) 1 : (byte) 0);
        dest.writeByte(this.core2Common40 ? (byte) 1 : (byte) 0);
        // The Uri is written as a nested Parcelable, so the reader needs a class loader that can
        // resolve Uri.
        dest.writeParcelable(this.wheelIcon, 0);
        dest.writeString(this.gameName);
        dest.writeByte(this.downloaded ? (byte) 1 : (byte) 0);
    }

    /**
     * Android looks up this static field when it rebuilds the object from a parcel. newArray only
     * allocates an empty array of the requested size.
     */
    public static final Creator<PlatformGameInfo> CREATOR = new Creator<PlatformGameInfo>() {
        public PlatformGameInfo createFromParcel(Parcel source) {
            return new PlatformGameInfo(source);
        }

        public PlatformGameInfo[] newArray(int size) {
            return new PlatformGameInfo[size];
        }
    };

    /**
     * Reads gameCode, both core flags, wheelIcon, gameName and downloaded, in the exact order
     * writeToParcel wrote them. Changing one side without the other shifts every later field.
     */
    protected PlatformGameInfo(Parcel in) {
        this.gameCode = in.readString();
        this.core2Common32 = in.readByte() != 0;
        this.core2Common40 = in.readByte() != 0;
        this.wheelIcon = in.readParcelable(Uri.class.getClassLoader());
        this.gameName = in.readString();
        this.downloaded = in.readByte() != 0;
    }
}
