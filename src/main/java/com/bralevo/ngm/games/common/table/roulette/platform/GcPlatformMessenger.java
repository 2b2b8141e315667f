/*
 * Sends insufficient-balance requests to the parent frame through the remote messenger. It
 * delivers the answer later through Project.runLater, either to a given handler or as a fired
 * event. It also turns the golden chip bonus data in a config node into lists of three integers.
 */
package com.bralevo.ngm.games.common.table.roulette.platform;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.games.common.core.platform.PlatformMessenger;
import com.bralevo.ngm.games.common.table.roulette.platform.events.InsufficientBalanceResponseEvent;
import com.bralevo.ngm.messenger.api.IMessageCallback;
import com.bralevo.ngm.messenger.api.IRemoteMessenger;
import com.bralevo.ngm.uicore.project.Events;
import com.bralevo.ngm.uicore.project.JMM;
import com.bralevo.ngm.uicore.project.Project;
import com.bralevo.utils.concurrent.Handler;
import com.bralevo.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class GcPlatformMessenger extends PlatformMessenger {

    /**
     * Positions of the three colon-separated fields within one golden chip entry.
     */
    protected static final int GC_VALUE_INDEX = 0;
    protected static final int GC_AMOUNT_INDEX = 1;
    protected static final int GC_BONUS_ID_INDEX = 2;

    /**
     * Kept so sendInsufficientBalanceRequest can test for null and take the no-messenger path.
     */
    private final IRemoteMessenger<String> messenger;

    public GcPlatformMessenger(final IRemoteMessenger<String> messenger) {
        super(messenger);
        this.messenger = messenger;
    }

    @Override
    public void sendInsufficientBalanceRequest(long bet) {
        // The default path wraps the raw response string in an InsufficientBalanceResponseEvent
        // and fires it.
        sendInsufficientBalanceRequest(bet, new Handler<String>() {
            @Override
            public void handle(String response) {
                Events.fire(new InsufficientBalanceResponseEvent(response));
            }
        });
    }

    public void sendInsufficientBalanceRequest(long bet, final Handler<String> callback) {
        if (messenger != null) {
            // The JSON is built by concatenation; bet is a long, so it appears as a bare number,
            // for example "bet": 500.
            sendRequest(PARENT, "{\"classifier\":\"IInsufficientBalanceRequest\", \"bet\": " + bet + "}", new IMessageCallback<String>() {
                @Override
                public void done(String response) {
                    handleCallback(callback, response);
                }
            });
        } else {
            // With no messenger the callback still runs, with a null response, so handlers must
            // accept null.
            handleCallback(callback, null);
        }
    }

    protected <T> void handleCallback(final Handler<T> callback, final T result) {
        if (callback != null) {
            // Deferring through Project.runLater makes the callback run after the current call
            // returns on both paths; a null callback is ignored.
            Project.runLater(new Runnable() {
                @Override
                public void run() {
                    callback.handle(result);
                }
            });
        }
    }

    /**
     * Each entry is "value:amount:bonusId", and the value is scaled by 100 and rounded, e.g.
     * "2.5:3:17" gives [250, 3, 17]. Any parse failure stops the loop and returns the entries
     * parsed so far, possibly none.
     */
    public List<List<Integer>> parseGoldenChipsV2(JMObject<JMNode> cfg) {
        List<List<Integer>> result = new ArrayList<>();
        try {
            String[] gcBonusArray = JMM.stringArray(cfg.get("bonusData"));
            for (String s : gcBonusArray) {
                String[] values = s.split(":");
                List<Integer> bonusResult = new ArrayList<>(3);
                // Rounding after scaling absorbs floating-point error; for example, 0.29 * 100 is
                // 28.999999999999996 and rounds to 29.
                Integer value = (int) Math.round(Double.parseDouble(values[GC_VALUE_INDEX]) * 100);
                Integer amount = Integer.parseInt(values[GC_AMOUNT_INDEX]);
                Integer bonusId = Integer.parseInt(values[GC_BONUS_ID_INDEX]);
                bonusResult.add(value);
                bonusResult.add(amount);
                bonusResult.add(bonusId);
                result.add(bonusResult);
            }
        } catch (Throwable e) {
            // Only a fixed message is logged; the exception itself is dropped and the entries
            // parsed so far are returned.
            Logger.error("[PlatformMessenger] Cannot parse golden chips");
        }
        return result;
    }
}
