/*
 * Fills a caller-supplied list with JackpotInfo entries read from an XML stream. parseInput visits
 * every start tag once and keeps only tags that have both a game and an amount attribute. find
 * looks for an entry for the same game already in the list, so several tags for one game add coin
 * sizes to one SparseArray. Because find searches the whole list, entries that were in it before
 * parsing started are merged as well.
 */
package com.bralevo.middle.jackpot;

import android.text.TextUtils;
import android.util.SparseArray;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Reads the external jackpot feed: every element with a "game" attribute is one jackpot, with its
 * "amount" for the coin size in "coinsize" (0 when absent), and optional "step" and "timestamp"
 * (seconds). Entries for the same game are merged into one JackpotInfo.
 */
public class JackpotPullParser {

    private static final String ATTR_GAME = "game";
    private static final String ATTR_AMOUNT = "amount";
    private static final String ATTR_COIN_SIZE = "coinsize";
    private static final String ATTR_STEP = "step";
    private static final String ATTR_TIMESTAMP = "timestamp";

    public void parseInput(InputStream in, List<JackpotManager.JackpotInfo> result) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        // With namespaces off, attributes are looked up by plain name with a null namespace.
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        // A null encoding lets the parser detect the encoding from the stream.
        parser.setInput(in, null);
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            String gameId = parser.getAttributeValue(null, ATTR_GAME);
            String amount = parser.getAttributeValue(null, ATTR_AMOUNT);
            if (TextUtils.isEmpty(gameId) || TextUtils.isEmpty(amount)) {
                continue;
            }
            // find scans the list linearly, so each matching tag costs up to the current list
            // size.
            JackpotManager.JackpotInfo info = find(result, gameId);
            if (info == null) {
                info = new JackpotManager.JackpotInfo();
                info.gameId = gameId;
                info.values = new SparseArray<>();
                result.add(info);
            }
            try {
                String coinSize = parser.getAttributeValue(null, ATTR_COIN_SIZE);
                // Example: coinsize "5" and amount "1234.6" store 1235 under key 5, and a missing
                // coinsize uses key 0. A repeated coin size for the same game overwrites the
                // earlier amount.
                int coin = TextUtils.isEmpty(coinSize) ? 0 : Integer.parseInt(coinSize.trim());
                info.values.put(coin, Math.round(Double.parseDouble(amount.trim())));
                String step = parser.getAttributeValue(null, ATTR_STEP);
                if (!TextUtils.isEmpty(step)) {
                    // step and timestamp belong to the whole game, so for each the last tag that
                    // carries it wins.
                    info.step = Double.parseDouble(step.trim());
                }
                String timestamp = parser.getAttributeValue(null, ATTR_TIMESTAMP);
                if (!TextUtils.isEmpty(timestamp)) {
                    // Seconds become the milliseconds that calculateFakeJackpotIncrease compares
                    // with currentTimeMillis, for example 60 becomes 60000.
                    info.timeStamp = Long.parseLong(timestamp.trim()) * 1000L;
                }
            } catch (NumberFormatException e) {
                // Any malformed number aborts the whole parse with the parser position attached.
                // Entries added before that point stay in result.
                throw new XmlPullParserException("Bad jackpot value for " + gameId + ": " + e.getMessage(), parser, e);
            }
        }
    }

    private static JackpotManager.JackpotInfo find(List<JackpotManager.JackpotInfo> list, String gameId) {
        for (JackpotManager.JackpotInfo info : list) {
            if (gameId.equals(info.gameId)) {
                return info;
            }
        }
        return null;
    }
}
