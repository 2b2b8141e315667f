package com.bralevo.gameplatform.regulations.uk;

import android.content.Context;

import com.bralevo.gameplatform.regulations.uk.limit.IUKLimit;
import com.bralevo.gameplatform.regulations.uk.limit.JackpotLimit;
import com.bralevo.gameplatform.regulations.uk.limit.LossLimit;
import com.bralevo.gameplatform.regulations.uk.limit.SingleWinLimit;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the autoplay limits the UK player confirmed in the autoplay dialog, from
 * {@link #init} until {@link #reset()}.
 */
public class UKLimitsManager {

    private final List<IUKLimit> limits = new ArrayList<>();
    private JackpotLimit jackpotLimit;

    public UKLimitsManager(Context context) {
    }

    /**
     * Arms the limits of a new autoplay session; a single win or jackpot limit only when it is
     * switched on.
     */
    public synchronized void init(long lossLimitInCents, long singleWinLimitInCents, boolean singleWinOn,
                                  boolean jackpotWinOn, long totalBet) {
        limits.clear();
        jackpotLimit = null;
        limits.add(new LossLimit(lossLimitInCents));
        if (singleWinOn) {
            limits.add(new SingleWinLimit(singleWinLimitInCents));
        }
        if (jackpotWinOn) {
            jackpotLimit = new JackpotLimit();
            limits.add(jackpotLimit);
        }
    }

    public synchronized void reset() {
        limits.clear();
        jackpotLimit = null;
    }

    /**
     * @return copies of the limits, which can be updated without changing the session's state
     */
    public synchronized List<IUKLimit> getLimits() {
        List<IUKLimit> copies = new ArrayList<>(limits.size());
        for (IUKLimit limit : limits) {
            copies.add(limit.copy());
        }
        return copies;
    }

    public synchronized void updateLimitsWithDiff(long balanceChange) {
        for (IUKLimit limit : limits) {
            limit.update(balanceChange);
        }
    }

    public synchronized void updateJackpotWon(boolean jackpotWon) {
        if (jackpotLimit != null) {
            jackpotLimit.setJackpotWon(jackpotWon);
        }
    }

    public synchronized boolean isLimitReached() {
        for (IUKLimit limit : limits) {
            if (limit.isReached()) {
                return true;
            }
        }
        return false;
    }

    public synchronized List<IUKLimit> getReachedLimits() {
        List<IUKLimit> reached = new ArrayList<>();
        for (IUKLimit limit : limits) {
            if (limit.isReached()) {
                reached.add(limit);
            }
        }
        return reached;
    }
}
