/*
 * Builds the offline server's spin handling for slot games, on top of the shared casino offline
 * setup. Each spin request gets a list of responses. When a jackpot-style cheat code is set and
 * jackpots are supported, a jackpot notification comes first. A spin response always follows, with
 * one stop per reel. Stops come from a pending cheat code, which is used once and then cleared.
 * Otherwise they are drawn at random from the reels of the current reel set.
 */
package com.bralevo.ngm.games.common4.slot.net;

import com.bralevo.casino.common.types.game.response.SpinInfo;
import com.bralevo.casino.gateway.game.messages.slotgames.SpinRequest;
import com.bralevo.casino.gateway.game.messages.slotgames.SpinResponse;
import com.bralevo.core.messages.api.ResponseMessage;
import com.bralevo.ngm.games.common4.core.net.CasinoOfflineConfigurator;
import com.bralevo.ngm.games.common4.core.net.OfflineServer;
import com.bralevo.ngm.games.common4.slot.model.common.Reel;
import com.bralevo.ngm.games.common4.slot.model.config.SlotGameConfiguration;
import com.bralevo.ngm.games.common4.slot.project.SlotGame;

import java.util.ArrayList;
import java.util.List;

public class SlotCasinoOfflineConfigurator extends CasinoOfflineConfigurator {

    /**
     * A cheat code ending with this suffix asks for a jackpot notification, but only when the
     * configuration supports jackpots.
     */
    public static final String MARVEL_CHEAT = "marvel_jackpot";

    /**
     * Kept with the slot-specific type so the reel sets and the jackpot flag can be read without
     * casting.
     */
    protected SlotGameConfiguration config;

    public SlotCasinoOfflineConfigurator(SlotGameConfiguration config) {
        super(config);
        this.config = config;
    }

    @Override
    public OfflineServer configureServer(OfflineServer offlineServer) {
        // The shared setup runs first, and then the spin creator is added to the same server.
        super.configureServer(offlineServer);

        addSpinResponseCreator(offlineServer);

        return offlineServer;
    }

    protected void addSpinResponseCreator(OfflineServer offlineServer) {

        offlineServer.addResponseCreator(SpinRequest.class, new OfflineServer.ResponseCreator<SpinRequest, ResponseMessage>() {
            @Override
            public List<ResponseMessage> createResponse(SpinRequest request) {

                List<ResponseMessage> responses = new ArrayList<>();

                // This must run before getReelStops, because getReelStops clears the cheat code
                // and the jackpot check would then see null.
                ResponseMessage marvelJackpot = getJackpotNotification(request);
                if (marvelJackpot != null) {
                    responses.add(marvelJackpot);
                }

                SpinResponse spinResponse = new SpinResponse(new SpinInfo());
                spinResponse.getData().setResults(getReelStops(request));

                responses.add(spinResponse);

                return responses;
            }
        });
    }

    /**
     * A pending cheat code wins over random stops and is cleared after one use, so the next spin
     * is random again.
     */
    protected List<Integer> getReelStops(SpinRequest request) {

        List<Integer> reelStops = null;

        if (getCheatCode() != null) {
            reelStops = cheatCodeToReelStops(getCheatCode());
            setCheatCode(null);
        }

        // Also covers a cheat code that parses to null, which cheatCodeToReelStops returns for an
        // empty string.
        if (reelStops == null) {

            reelStops = generateReelStops(getReels(request));
        }

        return reelStops;
    }

    /**
     * Needs a non-null cheat code; getJackpotNotification checks for null before calling this.
     */
    protected boolean isJackpotCheat() {
        return config.isJackpotSupported() && getCheatCode().endsWith(MARVEL_CHEAT);
    }

    protected ResponseMessage getJackpotNotification(SpinRequest request) {
        return getCheatCode() != null && isJackpotCheat() ? super.getJackpotNotification() : null;
    }

    /**
     * Picks the reel list by the reel-set index held in the current slot game state.
     */
    protected List<Reel> getReels(SpinRequest request) {
        //TODO: allow to configure order and number of reel sets
        return config.getReels().get(SlotGame.state().getReelsSet());
    }

    /**
     * Drops everything up to and including the first "test ", then reads each run of digits as one
     * stop; for example, "test 3, 7 12" gives [3, 7, 12].
     */
    protected List<Integer> cheatCodeToReelStops(String cheatCode) {

        List<Integer> reelStops;

        if (cheatCode == null || cheatCode.isEmpty()) {

            reelStops = null;

        } else {

            String cheatStart = "test ";

            int testIndex = cheatCode.indexOf(cheatStart);
            if (testIndex >= 0) {
                cheatCode = cheatCode.substring(testIndex + cheatStart.length());
            }

            String[] values = cheatCode.split("[^0-9]+\\s*");
            reelStops = new ArrayList<>(values.length);
            for (String num : values) {
                reelStops.add(Integer.parseInt(num));
            }
        }

        return reelStops;
    }

    /**
     * Draws one stop per reel, uniform in the range from 0 up to the reel's length minus one.
     */
    protected List<Integer> generateReelStops(List<Reel> reels) {

        List<Integer> result = new ArrayList<>(reels.size());

        for (Reel reel : reels) {
            result.add(random.nextInt(reel.length()));
        }

        return result;
    }
}
