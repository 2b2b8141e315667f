/*
 * A slot game request describing one spin: a spin type string, a total bet and coins per line as
 * longs, and the selected line numbers as a list, plus the window id set through the parent's
 * setter. Nothing here ties the total bet to the coins per line or to the number of lines.
 */
package com.bralevo.casino.gateway.game.messages.slotgames;

import com.bralevo.casino.common.types.game.MessagesEnumCasino;
import com.bralevo.casino.gateway.game.messages.AbstractGameRequest;
import java.util.List;

/**
 * Spins the reels.
 */
public class SpinRequest extends AbstractGameRequest {

    private static final long serialVersionUID = 1L;

    public static final Integer ID = MessagesEnumCasino.CasinoSpinRequest.getId();

    private String spinType;
    private long totalBet;
    private long coinsPerLine;
    /**
     * Kept as the caller's list, not copied; null when the no-argument constructor is used.
     */
    private List<Integer> selectedLines;

    public SpinRequest() {
        super(ID);
    }

    public SpinRequest(String windowId, String spinType, long totalBet, long coinsPerLine, List<Integer> selectedLines) {
        super(ID);
        setWindowId(windowId);
        this.spinType = spinType;
        this.totalBet = totalBet;
        this.coinsPerLine = coinsPerLine;
        this.selectedLines = selectedLines;
    }

    public String getSpinType() {
        return spinType;
    }

    public void setSpinType(String spinType) {
        this.spinType = spinType;
    }

    public long getTotalBet() {
        return totalBet;
    }

    public void setTotalBet(long totalBet) {
        this.totalBet = totalBet;
    }

    public long getCoinsPerLine() {
        return coinsPerLine;
    }

    public void setCoinsPerLine(long coinsPerLine) {
        this.coinsPerLine = coinsPerLine;
    }

    public List<Integer> getSelectedLines() {
        return selectedLines;
    }

    public void setSelectedLines(List<Integer> selectedLines) {
        this.selectedLines = selectedLines;
    }

    @Override
    public String toString() {
        // For type "normal", bet 200, 10 per line and an ArrayList holding 1 and 2, this yields
        // "SpinRequest [spinType=normal, totalBet=200, coinsPerLine=10, selectedLines=[1, 2], "
        // followed by the parent's text and "]".
        return "SpinRequest [spinType=" + spinType + ", totalBet=" + totalBet + ", coinsPerLine=" + coinsPerLine + ", selectedLines=" + selectedLines + ", " + super.toString() + "]";
    }
}
