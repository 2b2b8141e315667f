package com.bralevo.gameplatform.regulations.uk.limit;

import java.util.Comparator;

/**
 * Orders reached limits for the message: loss first, then single win, then jackpot.
 */
public class UKLimitComparator implements Comparator<IUKLimit> {

    @Override
    public int compare(IUKLimit first, IUKLimit second) {
        return first.getPriority() < second.getPriority() ? -1 : (first.getPriority() == second.getPriority() ? 0 : 1);
    }
}
