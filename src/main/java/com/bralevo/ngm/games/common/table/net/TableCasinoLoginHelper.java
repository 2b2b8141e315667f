package com.bralevo.ngm.games.common.table.net;

import com.bralevo.casino.gateway.game.messages.TableGameLoginRequest;
import com.bralevo.core.messages.api.ResponseMessage;
import com.bralevo.ngm.games.common.core.context.GameContext;
import com.bralevo.ngm.games.common.core.model.GameMode;
import com.bralevo.ngm.games.common.core.model.user.GameLimits;
import com.bralevo.ngm.games.common.core.model.user.SelectableGameLimits;
import com.bralevo.ngm.games.common.core.net.CasinoLoginHelper;
import com.bralevo.ngm.games.common.table.model.config.TableGameConfiguration;
import com.bralevo.utils.concurrent.Callback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class TableCasinoLoginHelper<T extends ResponseMessage> extends CasinoLoginHelper<T> {

    protected GameMode actualGameMode;

    private boolean wasBroken = false;

    protected TableGameConfiguration config = (TableGameConfiguration) GameContext.config();

    public TableCasinoLoginHelper(Class<T> brokenDataClass) {
        super(brokenDataClass);
    }

    @Override
    protected void performLogin() {
        // While limits are not selected yet, login runs in demo and offline mode. The real mode
        // and broken flag are saved here and restored once limits are selected.
        SelectableGameLimits<?> limits = (SelectableGameLimits<?>) userContext.getGameData().getLimits();

        if (limits.isSelected()) {
            if (actualGameMode != null) {
                userContext.setGameMode(actualGameMode);
                networkManager.setOffline(userContext.isOfflineMode());
                userContext.getGameData().setBroken(wasBroken);

                wasBroken = false;
                actualGameMode = null;
            }
        } else {
            // The check on actualGameMode makes the save run once, so repeated logins before
            // selection cannot overwrite the saved real mode with DEMO.
            if (actualGameMode == null) {
                actualGameMode = userContext.getGameMode();
                userContext.setGameMode(GameMode.DEMO);
                wasBroken = userContext.getGameData().isBroken();
                userContext.getGameData().setBroken(false);
                networkManager.setOffline(true);
            }
        }

        updateCoinSizes(limits);

        timeout.start(TableGameLoginRequest.class);
        gameService.tableGameLogin(
                userContext.getGameData().getGameCode(),
                config.getGameTechnology(),
                limits.getMinBet(),
                limits.getMaxBet(),
                limits.get().getMinPosBet(),
                limits.get().getMaxPosBet(),
                userContext.getGameData().getGameVersion(),
                0
        );
    }

    protected List<Integer> getCurrencyCoinSizes() {
        List<Integer> coinSizes = config.getCoinSizes();
        Map<String, List<Integer>> currencyCoinSizes = config.getCurrencyCoinSizes();
        if (currencyCoinSizes != null && !currencyCoinSizes.isEmpty()) {
            String currency = userContext.getBalance().getCurrency().toUpperCase();
            if (currencyCoinSizes.get(currency) != null) {
                coinSizes = currencyCoinSizes.get(currency);
            } else {
                coinSizes = currencyCoinSizes.get(TableGameConfiguration.DEFAULT_CURRENCY_COIN_SIZES);
            }
        }
        // The list is sorted in place, which also reorders the list held in the configuration.
        Collections.sort(coinSizes);
        return coinSizes;
    }

    protected void updateCoinSizes(GameLimits limits) {
        List<Integer> coins = getCurrencyCoinSizes();
        List<Integer> supportedCoins = config.getCoinSizes();
        Collections.sort(supportedCoins);
        int minBet;
        // A min or max of 0 means no limit, so the smallest or largest supported coin is used
        // instead. Values above the int range would be truncated by the cast.
        if (limits.getMinBet() == 0) {
            minBet = supportedCoins.get(0);
        } else {
            minBet = (int) limits.getMinBet();
        }
        int maxBet;
        if (limits.getMaxBet() == 0) {
            maxBet = supportedCoins.get(supportedCoins.size() - 1);
        } else {
            maxBet = (int) limits.getMaxBet();
        }
        // Greedy split of minBet into supported coins, largest first, ending at the coin that
        // divides the remainder to zero. For example, minBet 15 with coins 1, 5, 10 leaves 5 after
        // the 10 coin, so minCoin becomes 5. If no coin fits, the leftover remainder stays.
        int minCoin = minBet;
        for (int i = supportedCoins.size() - 1; i >= 0; i-- ) {
            int coin = supportedCoins.get(i);
            while (minCoin >= coin) {
                minCoin -= coin;
            }
            if (minCoin == 0) {
                minCoin = coin;
                break;
            }
        }
        //"minCoin" at this point must be minimal coin or higher.
        int from = 0;
        //find first allowed coin.
        while (from < coins.size() && coins.get(from) < minCoin) {
            from++;
        }
        //"from" index must point to the first allowed coin.
        int visibleCount = config.getChips().getVisibleChipCount();
        int to = from;
        // Takes at most visibleCount coins starting from the first one of at least minCoin, and
        // stops before any coin above maxBet.
        while (to < coins.size() && to - from < visibleCount && coins.get(to) <= maxBet) {
            to++;
        }
        //"to" index must point to the index of the first not visible coin.
        int showAdditionalChips = config.getShowAdditionalTableChips();
        //adjust if the displayed coins count less than visibleCount
        if (showAdditionalChips > 0 && to - from < visibleCount) {
            from = to - visibleCount;
            if (from < 0) {
                from = 0;
            }
        }
        //adjust if the displayed coins count less than visibleCount
        if (showAdditionalChips == 2 && to - from < visibleCount) {
            to = from + visibleCount;
            if (to >= coins.size()) {
                to = coins.size();
            }
        }
        List<Integer> result = new ArrayList<>();
        while (from < to && from < coins.size()) {
            result.add(coins.get(from++));
        }
        // Throws if no coin fits between the limits, so the coin set is never empty.
        if (result.isEmpty()) {
            throw new IllegalArgumentException(
                    "Resulting coins set is empty. Seems like wrong configuration."
                    + "\n min bet: " + minBet
                    + "\n max bet: " + maxBet
                    + "\n currency: " + userContext.getBalance().getCurrency()
                    + "\n coins: " + Arrays.toString(coins.toArray())
                    + "\n supported coins: " + Arrays.toString(supportedCoins.toArray())
            );
        }
        limits.setCoinSizes(result);
    }

    /** A game left before its limits were selected gives the connection back in its own mode. */
    @Override
    public void logout() {
        if (actualGameMode != null) {
            userContext.setGameMode(actualGameMode);
            networkManager.setOffline(userContext.isOfflineMode());
            userContext.getGameData().setBroken(wasBroken);
            wasBroken = false;
            actualGameMode = null;
        }
        super.logout();
    }

    @Override
    public void login(Callback<T> loginCallback) {
        // Once limits are initialized, the base login is skipped and this class's performLogin
        // runs directly as a first login.
        if (!userContext.getGameData().getLimits().isInitialized()) {
            super.login(loginCallback);
        } else {
            this.loginCallback = loginCallback;
            firstLogin = true;
            performLogin();
        }
    }
}
