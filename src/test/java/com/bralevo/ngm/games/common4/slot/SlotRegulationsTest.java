/*
 * Sends a regulations request through PlatformMessenger with a remote messenger that answers at
 * once with the string form of a prepared RegulationResponse. The messenger has to parse that
 * answer and write it into the Regulations and MoneyFormat held by GameContext, which are replaced
 * with fresh instances before the request. The assertions then read both objects back.
 */
package com.bralevo.ngm.games.common4.slot;

import com.bralevo.gameplatform.regulations.model.CurrencyFormat;
import com.bralevo.gameplatform.regulations.model.RegulationResponse;
import com.bralevo.ngm.games.common4.core.context.GameContext;
import com.bralevo.ngm.games.common4.core.model.MoneyFormat;
import com.bralevo.ngm.games.common4.core.model.Regulations;
import com.bralevo.ngm.games.common4.core.platform.PlatformMessenger;
import com.bralevo.ngm.messenger.api.IMessageCallback;
import com.bralevo.ngm.messenger.api.IRemoteMessenger;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The slot takes the regulations the platform answers with: the autoplay confirmation and the
 * player's money format, which the game's money formatter is made from.
 */
public class SlotRegulationsTest {

    @Test
    public void regulationsAnswerSetsAutoplayConfirmationAndMoneyFormat() {
        // The assertions below read back ',' as the decimal separator, '.' as the group separator
        // and false as the sign prefix from this format.
        CurrencyFormat currencyFormat = new CurrencyFormat(",", 2, ".", false);
        currencyFormat.setSymbol("€");
        final RegulationResponse platformAnswer = new RegulationResponse(new int[]{10, 25}, true, true, false, false,
                false, false, 0L, currencyFormat);
        platformAnswer.setCurrency("EUR");
        // Fresh instances mean the assertions can only pass on values written from this answer.
        GameContext.setRegulations(new Regulations());
        GameContext.setMoneyFormat(new MoneyFormat());

        new PlatformMessenger(new IRemoteMessenger<String>() {
            @Override
            public void sendRequest(String target, String message, IMessageCallback<String> callback) {
                // The callback runs synchronously with the response's toString text, so the
                // results are in place as soon as sendRegulationsRequest returns.
                callback.done(platformAnswer.toString());
            }
        }).sendRegulationsRequest();

        assertTrue(GameContext.regulations().isShowConfirmAutoplayDialog());
        MoneyFormat format = GameContext.moneyFormat();
        assertEquals("EUR", format.getCurrencyCode());
        assertEquals("€", format.getCurrencySign());
        assertEquals(",", format.getDecimalSeparator());
        assertEquals(".", format.getGroupSeparator());
        // The comparison is with Boolean.FALSE, so a null sign prefix would fail it.
        assertEquals(Boolean.FALSE, format.isSignPrefix());
    }
}
