/*
 * Sends slot game state to the parent frame as JSON strings built from JM nodes, and does so only
 * while sendGameState is on. The init message describes the reel layout, the paylines, the
 * symbols, the logo and the server type. State messages carry the balance, the bets, the autoplay
 * and free-spin counters, the bet-control availability and the game mode; they need the default
 * UI. Win messages list each round win and are sent only when a spin has a win or round wins. The
 * flag must be set before any send method is called, since none of them sends while it is false.
 * checkAnimationFinished is the one method that does not depend on the flag.
 */
package com.bralevo.ngm.games.common4.slot.platform;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMArray;
import com.bralevo.jmnode.nodes.JMNull;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.jmnode.nodes.JMValue;
import com.bralevo.jmnode.nodes.basic.JMBasicArray;
import com.bralevo.jmnode.nodes.basic.JMBasicObject;
import com.bralevo.jmnode.nodes.basic.JMNumber;
import com.bralevo.jmnode.nodes.basic.JMNumberArray;
import com.bralevo.ngm.games.common4.core.context.GameContext;
import com.bralevo.ngm.games.common4.core.platform.PlatformMessenger;
import com.bralevo.ngm.games.common4.slot.model.common.ISpinResult;
import com.bralevo.ngm.games.common4.slot.model.common.RoundWin;
import com.bralevo.ngm.games.common4.slot.model.common.Slot;
import com.bralevo.ngm.games.common4.slot.model.common.Symbol;
import com.bralevo.ngm.games.common4.slot.model.config.Feature;
import com.bralevo.ngm.games.common4.slot.model.state.ReelsSpinFeatureMode;
import com.bralevo.ngm.games.common4.slot.model.state.ReelsSpinMode;
import com.bralevo.ngm.games.common4.slot.project.SlotGame;
import com.bralevo.ngm.games.common4.slot.ui.DefaultUI;
import com.bralevo.ngm.games.common4.slot.ui.IUserInterface;
import com.bralevo.ngm.games.common4.slot.ui.widgets.BetControls;
import com.bralevo.ngm.messenger.api.IRemoteMessenger;
import com.bralevo.ngm.uicore.project.JMM;
import com.bralevo.ngm.uicore.project.Project;
import com.bralevo.ngm.uicore.project.Resources;
import com.bralevo.ngm.uicore.resources.Slice;
import com.bralevo.utils.log.Logger;

public class SlotPlatformMessenger
    extends PlatformMessenger {

    /**
     * Defaults to false, so nothing is sent to the parent until setSendGameState(true) is called.
     */
    private boolean sendGameState;

    public SlotPlatformMessenger(IRemoteMessenger<String> messenger) {
        super(messenger);
    }

    public boolean isSendGameState() {
        return sendGameState;
    }

    public void setSendGameState(boolean sendGameState) {
        this.sendGameState = sendGameState;
    }

    /**
     * Builds the static layout once from the slot configuration, the project config and the
     * resources.
     */
    public void sendInitState() {

        if (sendGameState) {

            JMObject<JMNode> result = new JMBasicObject<>();
            result.put("classifier", "setInitState");

            int[] reelsMatrix;
            // An explicit per-reel symbol matrix wins; otherwise each reel gets the display
            // height, so width 5 and height 3 give [3, 3, 3, 3, 3].
            if (SlotGame.config().getReelSymbolsMatrix() != null) {
                reelsMatrix = SlotGame.config().getReelSymbolsMatrix();
            } else {
                //reelCount + reelRows
                reelsMatrix = new int[SlotGame.config().getDisplayWidth()];
                for (int i = 0; i < reelsMatrix.length; i++) {
                    reelsMatrix[i] = SlotGame.config().getDisplayHeight();
                }
            }

            JMArray<JMNode> paylines = new JMBasicArray<>();
            // Copies each line's "definition" node from the project's "lines" config; when there
            // is no such entry, an empty payline array is sent.
            JMArray<JMObject<JMNode>> linesCfg = (JMArray) Project.config().get("lines");
            if (linesCfg != null) {
                for (JMObject<JMNode> node: linesCfg) {
                    paylines.add(node.get("definition"));
                }
            }

            JMArray<JMNode> symbols = new JMBasicArray<>();
            for (Symbol symbol : SlotGame.config().getSymbols().values()) {

                // The free-spins feature is looked up once per symbol; when it is not configured,
                // no symbol is reported as scatter.
                Feature fsFeature = SlotGame.config().getFeatures().get("free-spins");

                String type;
                // The wild check comes first, so a symbol that is both the wild and the free-spins
                // symbol is reported as "wild".
                if (symbol.getPayoutId() == SlotGame.config().getWildSymbolId()) {
                    type = "wild";
                } else if (fsFeature != null && fsFeature.getSymbol() != null && fsFeature.getSymbol() == symbol.getPayoutId()) {
                    type = "scatter";
                } else {
                    type = "general";
                }

                // The slice tells the parent where to cut the symbol image: the source URL, the
                // position and the size.
                JMBasicObject<JMNode> symbolSlice = new JMBasicObject<>();
                symbolSlice.put("url", symbol.getSlice().getSource().getUrl());
                symbolSlice.put("pos", JMM.jmNode(symbol.getSlice().pos()));
                symbolSlice.put("size", JMM.jmNode(symbol.getSlice().size()));

                JMBasicObject<JMNode> symbolCfg = new JMBasicObject<>();
                symbolCfg.put("ui_id", symbol.getId());
                symbolCfg.put("payout_id", symbol.getPayoutId());
                symbolCfg.put("type", type);
                symbolCfg.put("slice", symbolSlice);

                symbols.add(symbolCfg);
            }

            Slice logoSlice = Resources.slice("logo");
            // The logo is optional; without a "logo" slice the key is left out of the message.
            if (logoSlice != null) {
                result.put("logo", logoSlice.getSource().getUrl());
            }

            result.put("reels", new JMNumberArray(reelsMatrix));
            result.put("paylines", paylines);
            result.put("symbols", symbols);
            // The server type is sent by its enum constant name.
            result.put("serverType", GameContext.config().getServerType().name());

            sendRequest(PARENT, result.toString(), null);
        }
    }

    public void sendState(IUserInterface userInterface) {
        if (sendGameState) {
            // Only the default UI exposes the autoplay slider, the bet controls, the reels
            // controller and the buttons read below, so any other UI is logged and skipped.
            if (!(userInterface instanceof DefaultUI)) {
                Logger.warn("[SlotPlatformMessenger] Cannot send state: ui is not supported");
            } else {

                DefaultUI ui = (DefaultUI)userInterface;

                JMObject<JMNode> result = new JMBasicObject<>();
                result.put("classifier", "setState");

                // Stays JSON null when no autoplay mode is active, so the parent can tell "no
                // autoplay" apart from zero spins left.
                JMValue autoSpinsLeft = JMNull.NULL;
                ReelsSpinMode autoPlayMode = SlotGame.state().getAutoPlayMode();
                if (autoPlayMode != null) {
                    autoSpinsLeft = JMNumber.valueOf(autoPlayMode.getSpinsLeft());
                }

                JMBasicObject<JMNode> autoplaySliderState = new JMBasicObject<>();
                // Sends every slider position and the index currently selected.
                autoplaySliderState.put("autoPositions", new JMNumberArray(ui.getAutoplay().getSlider().getValues()));
                autoplaySliderState.put("currPosition", ui.getAutoplay().getSlider().getIndex());

                JMValue freeSpinsLeft = JMNull.NULL;
                ReelsSpinFeatureMode freeSpinsMode = SlotGame.state().getFreeSpinsMode();
                if (freeSpinsMode != null) {
                    freeSpinsLeft = JMNumber.valueOf(freeSpinsMode.getSpinsLeft());
                }
                String currentGameMode;
                // Re-spin is checked before free spins, so an active re-spin feature is reported
                // as "re_spin" even during free spins.
                if (SlotGame.state().isFeatureActive("re-spin")) {
                    currentGameMode = "re_spin";
                } else if (SlotGame.state().isFreeSpins()) {
                    currentGameMode = "free_spins";
                } else {
                    currentGameMode = "general";
                }

                result.put("balance", GameContext.user().getBalance().getAmount());
                result.put("balanceType", GameContext.user().getGameMode().ordinal());
                // Falls back to the configured demo currency sign when the money format has none.
                result.put("currency", GameContext.moneyFormat().getCurrencySign() != null
                        ? GameContext.moneyFormat().getCurrencySign()
                        : GameContext.config().getDemoCurrencySign());
                result.put("lineBet", SlotGame.engine().getBet().getBetPerLine());
                result.put("totalLines", SlotGame.engine().getBet().getLines());
                result.put("totalBet", SlotGame.engine().getBet().getTotalBet());
                result.put("turboMode", GameContext.settings().isTurbo());
                result.put("autoPlay", autoSpinsLeft);
                result.put("autoCurrentSpin", autoplaySliderState);
                result.put("fgSpin", freeSpinsLeft);

                // The coin-size buttons are reported only when coin sizes are supported; each flag
                // is true when its button is enabled.
                if (SlotGame.config().isCoinSizeSupported()) {
                    result.put("betPlusButton", !ui.getBetControls().get(BetControls.Control.COIN_SIZE_PLUS).isDisabled());
                    result.put("betMinusButton", !ui.getBetControls().get(BetControls.Control.COIN_SIZE_MINUS).isDisabled());
                }

                // The line buttons are reported only when the line count can change.
                if (!SlotGame.config().isFixedLines()) {
                    result.put("linePlusButton", !ui.getBetControls().get(BetControls.Control.LINES_PLUS).isDisabled());
                    result.put("lineMinusButton", !ui.getBetControls().get(BetControls.Control.LINES_MINUS).isDisabled());
                }

                result.put("reelState", ui.getReelsController().isReelsSpinning());
                result.put("gameMode", currentGameMode);
                result.put("buttonState", ui.getButtons().getState());

                sendRequest(PARENT, result.toString(), null);
            }
        }
    }

    public void sendSpinResult(ISpinResult spinResult) {
        // A spin with zero total win and no round wins sends nothing, and neither does a null
        // result.
        if (sendGameState && spinResult != null && (spinResult.getTotalWin() != 0 || !spinResult.getRoundWins().isEmpty())) {

            JMObject<JMNode> result = new JMBasicObject<>();
            result.put("classifier", "win");

            JMArray<JMNode> wins = new JMBasicArray<>();

            for (RoundWin win: spinResult.getRoundWins()) {

                JMArray<JMNode> slots = new JMBasicArray<>();
                for (Slot slot: win.getWinningSlots()) {
                    slots.add(new JMNumberArray(slot.getX(), slot.getY()));
                }

                JMBasicObject<JMNode> winCfg = new JMBasicObject<>();
                winCfg.put("line", win.getLineNumber() < 0 ? 0 :  win.getLineNumber());
                winCfg.put("positions", slots);
                // A win without a payout is sent with a null symbol.
                winCfg.put("winSymbol", win.getPayout() == null ? null : win.getPayout().getSymbolId());
                winCfg.put("lineWinAmount", win.getWin());

                wins.add(winCfg);
            }

            result.put("currency", GameContext.moneyFormat().getCurrencySign() != null
                    ? GameContext.moneyFormat().getCurrencySign()
                    : GameContext.config().getDemoCurrencySign());
            // The spin's win range is compared with the configured big-win level; reaching or
            // passing it gives "bigWin".
            result.put("winType", spinResult.getWinRange() >= SlotGame.config().getAnimationsConfig().getBigWinLevel()
                    ? "bigWin"
                    : "normalWin");
            result.put("winAmount", spinResult.getTotalWin());
            // Reports the accumulated win of the bonus and free-spin features, or 0 when a mode is
            // not active.
            result.put("fsbWin", getFeatureWin(SlotGame.state().getFSBonusMode()));
            result.put("fgWin", getFeatureWin(SlotGame.state().getFreeSpinsMode()));
            result.put("winLine", wins);

            sendRequest(PARENT, result.toString(), null);
        }
    }

    public void sendGameMenuState(String menuId, boolean opened) {
        if (sendGameState) {

            JMObject<JMNode> result = new JMBasicObject<>();
            result.put("classifier", opened ? "openMenu" : "closeMenu");
            result.put("menuType", menuId);

            sendRequest(PARENT, result.toString(), null);
        }
    }

    /**
     * Tells the platform the animation is done only when no feature is pending or active and
     * autoplay is off or has finished; this does not depend on sendGameState.
     */
    public void checkAnimationFinished() {
        if (    !SlotGame.state().isBeforeFeature()
            &&  !SlotGame.state().isAnyFeature()
            && (!SlotGame.state().isAutoPlay() || SlotGame.state().getAutoPlayMode().isCompleted())) {

            SlotGame.cp().animationFinished();
        }
    }

    /**
     * A null mode, meaning the feature is not running, counts as a win of 0.
     */
    protected long getFeatureWin(ReelsSpinFeatureMode mode) {
        return mode != null ? mode.getFeatureWin() : 0;
    }

}
