package com.bralevo.middle.model.config;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Per-game parameters for demo play: the number of lines and the bets per line.
 */
public class GameInfoParamsConfig {
    @SerializedName("entries")
    public final List<Entry> entryList;

    public GameInfoParamsConfig(List<Entry> entryList) {
        this.entryList = entryList;
    }

    public static class Entry {
        @SerializedName("game_code")
        public String gameCode;
        @SerializedName("lines")
        public Integer lines;
        @SerializedName("bets_per_line")
        public long[] betsPerLine;
        @SerializedName("formatted_bets_per_line")
        public String formattedBetsPerLine;
    }
}
