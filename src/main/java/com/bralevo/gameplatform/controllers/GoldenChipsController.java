/*
 * Tracks the golden chips available to the current game, shows them on the right-menu golden chips
 * button and reports them to the game through the messenger. A server balance notification or a
 * request from the game leads to a balance-breakdown call once a scene change has been seen;
 * before that, a flag holds the request until the "game" scene arrives. A server response then
 * flows through processServerGoldenChipsUpdate, which sends either the version-2 bonus list or the
 * per-value map to the game, and then into updateUI on the main thread. The game can also push its
 * own chip JSON, which goes straight to updateUI without a notification.
 */
package com.bralevo.gameplatform.controllers;

import android.content.Context;

import com.bralevo.casino.client.game.proxy.api.IGameService;
import com.bralevo.casino.common.types.game.response.BalanceBreakdownInfo;
import com.bralevo.casino.common.types.game.response.BonusDataGCB;
import com.bralevo.casino.gateway.game.messages.BalanceBreakdownErrorResponse;
import com.bralevo.casino.gateway.game.messages.BalanceBreakdownResponse;
import com.bralevo.casino.gateway.game.messages.GoldenChipBalanceNotification;
import com.bralevo.core.client.api.IEventHandler;
import com.bralevo.gameplatform.ComponentProvider;
import com.bralevo.gameplatform.GameConfig;
import com.bralevo.gameplatform.NCGamePlatform;
import com.bralevo.gameplatform.R;
import com.bralevo.gameplatform.event.GameSceneChangedEvent;
import com.bralevo.gameplatform.event.goldenchipbonus.GoldenChipsRequestedEvent;
import com.bralevo.gameplatform.event.goldenchipbonus.GoldenChipsUpdatedGameEvent;
import com.bralevo.gameplatform.event.goldenchipbonus.ShowGoldenChipInfoPageEvent;
import com.bralevo.gameplatform.overlay.RightMenuInterface;
import com.bralevo.gameplatform.overlay.view.rightmenu.RightMenuItem;
import com.bralevo.unified.network.NCNetworkManager;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Controller for handling goldenchips information and usage.
 */

public class GoldenChipsController {
    private static final int GOLDEN_CHIP_VERSION_2 = 2;
    private final static String LOG_TAG = GoldenChipsController.class.getSimpleName();
    private final static RightMenuItem GOLDEN_CHIPS_BUTTON = RightMenuItem.GOLDEN_CHIPS;
    private static final String AVAILABLE_CHIPS = "availableChips";

    private final Context context;
    private final ComponentProvider componentProvider;
    private final RightMenuInterface rightMenu;
    private final GameConfig gameConfig;

    private boolean requestChipsOnSceneChange = false;
    private boolean gameLoaded = false;
    /**
     * Makes the first server update always show a notification; it is cleared after that update.
     */
    private boolean firstBonusUpdate = true;

    /**
     * Starts at the largest int, so the first updateUI can never count as an increase and notifies
     * only when forced.
     */
    int lastGoldenChipsCount = Integer.MAX_VALUE;

    public GoldenChipsController(Context context, ComponentProvider componentProvider) {
        this.context = context;
        this.componentProvider = componentProvider;
        this.rightMenu = componentProvider.getRightMenuController();
        this.gameConfig = componentProvider.getGameConfig();
    }

    /**
     * Subscribe to goldenchips requests and server notifications.
     */
    public void subscribe() {
        GameConfig.GameSettings gameSettings = gameConfig.getSettings();
        // Both the resource switch and the game settings must allow golden chips; otherwise
        // neither the network handler nor the event bus is registered.
        if (context.getResources().getBoolean(R.bool.com_pt_show_golden_chips)
                && gameSettings != null && gameSettings.isGoldenChipActive()) {
            subscribeToNetworkEvents();
            componentProvider.getEventBus().register(this);
        }
    }

    public void unSubscribe() {
        componentProvider.getEventBus().unregister(this);
    }

    /**
     * Register the event on network - get the chips on notification.
     */
    private void subscribeToNetworkEvents() {
        componentProvider.getNetworkManager().registerEventHandler(new IEventHandler<GoldenChipBalanceNotification>() {
            @Override
            public void onEvent(GoldenChipBalanceNotification responseMessage) {
                // gameLoaded turns true on any scene change. Before that, the server notification
                // only marks a request as pending.
                if (gameLoaded) {
                    requestBonuses();
                } else {
                    requestChipsOnSceneChange = true;
                }
            }
        }, GoldenChipBalanceNotification.class);
    }

    /**
     * React to the game event of goldenchips information.
     * @param event the game event
     */
    public void onEvent(GoldenChipsUpdatedGameEvent event) {
        try {
            updateUI(getChipsMapFromJson(event.getJson()), false);
        } catch (JSONException e) {
            // A parse failure is rethrown unchecked, and the message includes the game's JSON.
            throw new RuntimeException("Can not parse JSON from Game: " + event.getJson());
        }
    }

    /**
     * React to showing golden chips info page.
     * @param event showing goldenchips page.
     */
    public void onEvent(ShowGoldenChipInfoPageEvent event) {
        final String messageToGame = "{\"classifier\":\"GoldenChipInfoPageNotification\"}";
        componentProvider.getMessenger().request(messageToGame, null);
    }

    /**
     * React to scene changed event - if desired then ask server for bonus information.
     * @param event game scene came
     */
    public void onEvent(GameSceneChangedEvent event) {
        // Any scene marks the game as loaded. A pending request fires, and its flag is cleared,
        // only when the scene is named "game".
        gameLoaded = true;
        if (event.getGameScene().equals("game") && requestChipsOnSceneChange) {
            requestBonuses();
            requestChipsOnSceneChange = false;
        }
    }

    /**
     * On request from game - ask server for bonus information.
     * @param event request goldenchips info.
     */
    public void onEvent(GoldenChipsRequestedEvent event) {
        // The flag is set even when a request is made immediately, so the next "game" scene change
        // asks the server again.
        requestChipsOnSceneChange = true;
        if (gameLoaded) {
            requestBonuses();
        } else {
            requestChipsOnSceneChange = true;
        }
    }

    /**
     * Process server's goldenChips notification.
     * @param balanceInformation need parts of balance info.
     */
    private void processServerGoldenChipsUpdate(BalanceBreakdownInfo balanceInformation) {
        Map<Double, Integer> chipsMap = getChipsMapFromBonusInfo(balanceInformation);
        // Version 2 sends the raw bonus list filtered by the configured game code. Any other
        // version sends the per-value map built from the core helper's game id.
        if (gameConfig.getSettings().getGoldenChipVersion() == GOLDEN_CHIP_VERSION_2) {
            sendGoldenChipNotificationV2(balanceInformation.getGcbBonuses());
        } else {
            sendGoldenChipNotification(chipsMap);
        }
        // The UI is refreshed from the summed map whichever format was sent to the game.
        updateUI(chipsMap, firstBonusUpdate);
        firstBonusUpdate = false;
    }

    private void updateUI(final Map<Double, Integer> chipsMap, final boolean showNotification) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                double goldenChipsValue = 0;
                int goldenChipsCount = 0;
                // The count and the cash value are summed over all values. For example, {0.5→4,
                // 2.0→1} gives a count of 5 and a value of 4×0.5 + 1×2.0 = 4.0.
                for (Map.Entry<Double, Integer> entry : chipsMap.entrySet()) {
                    goldenChipsCount += entry.getValue();
                    goldenChipsValue += entry.getValue() * entry.getKey();
                }
                if (goldenChipsCount > 0) {
                    // A notification appears when it is forced or when the count has grown since
                    // the last update. With last 3 and now 5 it notifies; with now 2 it only
                    // updates the indicator.
                    if (showNotification || goldenChipsCount > lastGoldenChipsCount) {
                        rightMenu.showNotification(GOLDEN_CHIPS_BUTTON, getNotificationMessage(goldenChipsCount, goldenChipsValue));
                    }
                    rightMenu.updateIndicatorForButton(GOLDEN_CHIPS_BUTTON, goldenChipsCount);
                    rightMenu.setButtonVisibility(GOLDEN_CHIPS_BUTTON, true);
                } else {
                    rightMenu.setButtonVisibility(GOLDEN_CHIPS_BUTTON, false);
                }
                // The count is stored even when it is zero, so any later positive count counts as
                // an increase and notifies.
                lastGoldenChipsCount = goldenChipsCount;
            }
        });
    }

    /**
     * Build notification message with available goldenchips.
     * @param goldenChipsCount amount of chips
     * @param goldenChipsValue total cash value
     * @return formatted notification message
     */
    private String getNotificationMessage(int goldenChipsCount, double goldenChipsValue) {
        String rawMessage = context.getString(R.string.com_pt_golden_chips_notification);
        // The arguments are passed in the order count, currency sign, total value, to fill the
        // placeholders of the resource string.
        return MessageFormat.format(rawMessage, goldenChipsCount, NCGamePlatform.get().getLobby().getCurrencySign(),
                goldenChipsValue);
    }

    /**
     * Send goldenchips information back to game.
     * @param chipsMap available chips represented in a Map
     */
    private void sendGoldenChipNotification(Map<Double, Integer> chipsMap) {
        JSONObject request = new JSONObject();
        try {
            request.put("classifier", "GoldenChipNotification");
            JSONObject valuesMap = new JSONObject();
            for (Map.Entry<Double, Integer> entry : chipsMap.entrySet()) {
                // Keys are written with Double.toString, e.g. 2.0 becomes "2.0", which
                // getChipsMapFromJson reads back with Double.parseDouble.
                valuesMap.put(entry.getKey().toString(), entry.getValue());
            }
            request.put(AVAILABLE_CHIPS, valuesMap);
        } catch (Exception e) {
            // Any failure while building the JSON is turned into an unchecked exception, and
            // nothing is sent.
            throw new RuntimeException("Error while creating request GoldenChipNotification");
        }
        componentProvider.getMessenger().request(request.toString(), null);
    }

    /**
     * Send goldenchips information back to game - version 2 format.
     * @param bonusDataGCBs available chips expected is List<BonusDataGCB>
     */
    private void sendGoldenChipNotificationV2(List<BonusDataGCB> bonusDataGCBs) {
        JSONObject request = new JSONObject();
        try {
            request.put("classifier", "GoldenChipNotificationV2");
            JSONArray bonusData = new JSONArray();
            for (final BonusDataGCB bonus : bonusDataGCBs) {
                String gameId = gameConfig.getSettings().getGameCode();
                // Only bonuses whose game codes contain the configured game code are sent. Each is
                // written as "value:count:bonusId", e.g. a value of 0.5 with 4 chips gives
                // "0.5:4:" followed by the bonus id.
                if (bonus.getGameCodes().contains(gameId)) {
                    bonusData.put(String.format("%s:%s:%s", bonus.getGoldenCoinsValue(), bonus.getGoldenCoinsCounts(),
                            bonus.getBonusId()));
                }
            }
            request.put("bonusData", bonusData);
        } catch (Exception e) {
            throw new RuntimeException("Error while creating request GoldenChipNotificationV2");
        }
        componentProvider.getMessenger().request(request.toString(), null);
    }

    /**
     * Get the available chips from BalanceBreakdownInfo.
     * Chips could come in multiple bonuses and their amount need to be summed.
     * @param balanceInformation we search here for chips data
     * @return Map "chipValue - amount"
     */
    private Map<Double, Integer> getChipsMapFromBonusInfo(BalanceBreakdownInfo balanceInformation) {
        Map<Double, Integer> chipsMap = new HashMap<>();
        List<BonusDataGCB> goldenChipBonusListData = balanceInformation.getGcbBonuses();
        // Bonuses with the same chip value are merged. Two bonuses of value 1.0 with 3 and 2 chips
        // give {1.0→5}.
        for (int i = 0; i < goldenChipBonusListData.size(); i++) {
            BonusDataGCB bonus = goldenChipBonusListData.get(i);
            final String gameId = componentProvider.getCoreManager().getCoreHelper().getGameId();
            // The game id comes from the core helper and is read again on each pass. Bonuses for
            // other games are skipped.
            if (bonus.getGameCodes().contains(gameId)) {
                int count = bonus.getGoldenCoinsCounts();
                if (chipsMap.containsKey(bonus.getGoldenCoinsValue())) {
                    count += chipsMap.get(bonus.getGoldenCoinsValue());
                }
                chipsMap.put(bonus.getGoldenCoinsValue(), count);
            }
        }
        return chipsMap;
    }

    /**
     * Get the available chips from Json, received from game as part of request.
     * @param jsonObject with chips information
     * @return Map "chipValue - amount"
     * @throws JSONException if json can not be processed
     */
    private Map<Double, Integer> getChipsMapFromJson(JSONObject jsonObject) throws JSONException {
        Map<Double, Integer> chipsMap = new HashMap<>();

        // Without the availableChips key the map stays empty, and updateUI then hides the button.
        if (jsonObject.has(AVAILABLE_CHIPS)) {
            JSONObject availableChips = jsonObject.getJSONObject(AVAILABLE_CHIPS);
            Iterator it = availableChips.keys();
            while (it.hasNext()) {
                String key = (String) it.next();
                // getInt throws JSONException for a non-numeric count, and that exception reaches
                // the catch in onEvent.
                chipsMap.put(Double.parseDouble(key), availableChips.getInt(key));
            }
        }
        return chipsMap;
    }

    /**
     * Make a request to server to know player balances.
     */
    private void requestBonuses() {
        // The call asks for all bonuses of the current window id. A successful response's data
        // goes to processServerGoldenChipsUpdate, while a failure ends in an empty handler, so the
        // menu keeps its last state.
        componentProvider.getNetworkManager().apiCall(BalanceBreakdownResponse.class, BalanceBreakdownErrorResponse.class,
                new NCNetworkManager.NetworkCall() {
                    @Override
                    public void doNetworkCall(NCNetworkManager networkManager) {
                        networkManager.getServiceImplementation(IGameService.class)
                                .getAllBonuses(componentProvider.getCoreManager().getCoreHelper().getWindowId());
                    }
                })
                .subscribe(new Action1<BalanceBreakdownResponse>() {
                    @Override
                    public void call(BalanceBreakdownResponse balanceBreakdownResponse) {
                        processServerGoldenChipsUpdate(balanceBreakdownResponse.getData());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    /**
     * Run code in UI Thread.
     * @param runnable code to be run
     */
    private void runOnUiThread(final Runnable runnable) {
        // Subscribing on the main-thread scheduler makes the callable, and therefore the runnable,
        // run on the Android main thread. Exceptions it throws reach the empty error action.
        Single.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                runnable.run();
                return null;
            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }
}
