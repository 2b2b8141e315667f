/*
 * Carries the codes and totals returned for a regulator login: three strings, kept as given, and
 * two long totals, one an amount in cents and the other a total of FSBs. The full constructor sets
 * all five together, and the setters change them singly. The no-arg constructor leaves the strings
 * null and the totals zero.
 */
package com.bralevo.casino.common.types.game.response;

import com.bralevo.core.common.types.api.IInfo;

/**
 * Answer to a regulator login.
 */
public class RegulatorLoginInfo implements IInfo {

    private static final long serialVersionUID = 1L;

    private String aamsCode;
    private String ropCode;
    /**
     * Kept as raw text; nothing here parses the date or checks its format, so it holds whatever
     * the producer sent.
     */
    private String ropDate;
    /**
     * Whole cents avoid floating-point rounding: an amount of 12.34 is held as 1234.
     */
    private long totalTransferAmountInCents;
    private long totalTransferFSBs;

    public RegulatorLoginInfo() {
    }

    public RegulatorLoginInfo(String aamsCode, String ropCode, String ropDate, long totalTransferAmountInCents, long totalTransferFSBs) {
        this.aamsCode = aamsCode;
        this.ropCode = ropCode;
        this.ropDate = ropDate;
        this.totalTransferAmountInCents = totalTransferAmountInCents;
        this.totalTransferFSBs = totalTransferFSBs;
    }

    public String getAamsCode() {
        return aamsCode;
    }

    public void setAamsCode(String aamsCode) {
        this.aamsCode = aamsCode;
    }

    public String getRopCode() {
        return ropCode;
    }

    public void setRopCode(String ropCode) {
        this.ropCode = ropCode;
    }

    public String getRopDate() {
        return ropDate;
    }

    public void setRopDate(String ropDate) {
        this.ropDate = ropDate;
    }

    public long getTotalTransferAmountInCents() {
        return totalTransferAmountInCents;
    }

    public void setTotalTransferAmountInCents(long totalTransferAmountInCents) {
        this.totalTransferAmountInCents = totalTransferAmountInCents;
    }

    public long getTotalTransferFSBs() {
        return totalTransferFSBs;
    }

    public void setTotalTransferFSBs(long totalTransferFSBs) {
        this.totalTransferFSBs = totalTransferFSBs;
    }

    @Override
    public String toString() {
        // Null codes print as null, for example aamsCode=null.
        return "RegulatorLoginInfo [aamsCode=" + aamsCode + ", ropCode=" + ropCode + ", ropDate=" + ropDate + ", totalTransferAmountInCents=" + totalTransferAmountInCents + ", totalTransferFSBs=" + totalTransferFSBs + "]";
    }
}
