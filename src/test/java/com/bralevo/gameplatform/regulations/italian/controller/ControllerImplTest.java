/*
 * Runs ControllerImpl against two recording fakes, one for the view and one for the data source,
 * and checks which dialog a bring-money click ends in. Each test adds its own balance and
 * transferred amount on top of the shared limit, mode 0 and no free spins.
 */
package com.bralevo.gameplatform.regulations.italian.controller;

import com.bralevo.gameplatform.Fakes;
import com.bralevo.gameplatform.regulations.italian.data.DataSource;
import com.bralevo.gameplatform.regulations.italian.ui.GameView;
import com.bralevo.unified.commons.dialogs.italy.ItalyModel;

import org.junit.Before;
import org.junit.Test;

import rx.Single;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/**
 * Italian regulation: money is brought to the game table only up to the session limit, and only
 * from a balance that can pay for the chosen mode.
 */
public class ControllerImplTest {

    private static final long LIMIT = 50_000L;

    private final Fakes.Recorder view = new Fakes.Recorder();
    private final Fakes.Recorder data = new Fakes.Recorder();
    private Controller controller;

    @Before
    public void setUp() {
        data.answer("getLimit", LIMIT)
                .answer("getSelectedGameMode", 0)
                .answer("hasFreeSpins", false);
        controller = new ControllerImpl(Fakes.fake(GameView.class, view), Fakes.fake(DataSource.class, data));
    }

    @Test
    public void bringMoneyAtTheSessionLimitOnlyShowsTheLimit() {
        // This balance has 10_000 in its first field, the field that is zero in noRealMoney below,
        // so money is available and only the limit can stop the transfer.
        ItalyModel.Balance balance = new ItalyModel.Balance(10_000L, 0L, 0L);
        data.answer("updateUserBalance", Single.just(balance))
                .answer("getBalance", balance)
                .answer("getTransferredAmount", LIMIT);

        controller.onBringMoneyClick();

        // A transferred amount equal to LIMIT counts as reached. The dialog gets the limit itself,
        // no bring-money dialog opens, and the loading view is hidden exactly once.
        assertArrayEquals(new Object[]{LIMIT}, view.lastArguments("showReachedLimitDialog"));
        assertEquals(0, view.count("showBringRealMoneyDialog"));
        assertEquals(1, view.count("hideLoadingView"));
    }

    @Test
    public void bringMoneyBelowTheLimitNeedsRealMoneyForRealMode() {
        ItalyModel.Balance noRealMoney = new ItalyModel.Balance(0L, 2_000L, 0L);
        data.answer("updateUserBalance", Single.just(noRealMoney))
                .answer("getBalance", noRealMoney)
                .answer("getTransferredAmount", LIMIT - 1);

        // LIMIT - 1 leaves room for 1 more unit, so the limit check passes and the balance
        // decides. With the first field at 0, the controller picks the insufficient-balance
        // dialog.
        controller.onBringMoneyClick();

        assertEquals(0, view.count("showReachedLimitDialog"));
        assertEquals(0, view.count("showBringRealMoneyDialog"));
        assertEquals(1, view.count("showInsufficientBalanceForBringMoneyDialog"));
    }
}
