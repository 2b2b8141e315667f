/*
 * Derives the chip values shown on the roulette table from the currency's coin list, the
 * configured default coins and the bet limits, and stores them on the limits object. The
 * no-argument updateCoinSizes reads the limits from the user context and delegates to the
 * overriding method. That method takes the min and max bet from the selected RouletteLimits when
 * there are any, otherwise from the GameLimits passed in. It splits the min bet into coins to find
 * the first currency coin it starts from, collects coins up to the max bet and the visible count,
 * and may pad the list from below or above.
 */
package com.bralevo.ngm.games.common.table.roulette;

import com.bralevo.casino.common.types.game.response.LimitsData;
import com.bralevo.casino.common.types.game.response.RouletteLimits;
import com.bralevo.core.messages.api.ResponseMessage;
import com.bralevo.ngm.games.common.core.context.GameContext;
import com.bralevo.ngm.games.common.core.model.user.GameLimits;
import com.bralevo.ngm.games.common.core.model.user.SelectableGameLimits;
import com.bralevo.ngm.games.common.table.net.TableCasinoLoginHelper;
import com.bralevo.ngm.games.common.table.roulette.project.RouletteGame;
import com.bralevo.utils.log.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RouletteLoginHelper<T extends ResponseMessage> extends TableCasinoLoginHelper<T> {

    public RouletteLoginHelper(Class<T> brokenDataClass) {
        super(brokenDataClass);
    }

    public void updateCoinSizes() {
        if (userContext != null && userContext.getGameData() != null) {
            // The cast expects the game data limits to be SelectableGameLimits; any other
            // GameLimits type throws ClassCastException here.
            SelectableGameLimits<?> limits = (SelectableGameLimits<?>) userContext.getGameData().getLimits();
            if (limits != null) {
                updateCoinSizes(limits);
            }
        }
    }

    @Override
    protected void updateCoinSizes(GameLimits limits) {
        // Both lists are read as sorted ascending: index 0 is taken as the smallest coin and the
        // last index as the largest.
        final List<Integer> currencyCoins = getCurrencyCoinSizes();
        List<Integer> defaultCoins = config.getCoinSizes();

        int minBet;
        int maxBet;
        RouletteLimits rouletteLimits = null;

        // Limits selected in the game context take precedence; the passed-in limits are only read
        // when nothing is selected.
        SelectableGameLimits<RouletteLimits> selectableLimits = GameContext.limits();
        if (selectableLimits != null) {
            rouletteLimits = selectableLimits.getSelected();
        }

        if (rouletteLimits != null) {
            minBet = getMinBet(rouletteLimits, defaultCoins);
            maxBet = getMaxBet(rouletteLimits, defaultCoins);
        } else {
            // set minBet from game limits, falling back to the smallest default coin
            if(limits.getMinBet() == 0) {
                // A zero min bet counts as unset, so the smallest default coin is used; an empty
                // default list makes this get throw.
                minBet = defaultCoins.get(0);
            } else {
                minBet = (int)limits.getMinBet();
            }

            // set maxBet from game limits, falling back to the biggest default coin
            if(limits.getMaxBet() == 0) {
                maxBet = defaultCoins.get(defaultCoins.size() - 1);
            } else {
                maxBet = (int)limits.getMaxBet();
            }
        }

        //get addends of bet from default coins
        List<Integer> addends = getAddends(defaultCoins, minBet);
        //get earliest coin from currency coins, if currency coins have earlier suitable coin for bet
        int startIndex = getMinCoinIndex(addends, currencyCoins);
        //check that can form an addends from casino coins
        if(currencyCoins.get(startIndex) > minBet && startIndex > 0) {
            //get playable coins and decompose current bet according to this coins
            List<Integer> currencyCoinsThatCanBeShowed = new ArrayList<>(defaultCoins);
            // retainAll keeps, in default order, only the default coins that also occur among the
            // currency coins. minBet is then split again over just those coins, and the lower of
            // the two start indices is kept.
            currencyCoinsThatCanBeShowed.retainAll(currencyCoins);
            List<Integer> altAddends = getAddends(currencyCoinsThatCanBeShowed, minBet);
            //choose minimal coin index
            int altStartIndex = getMinCoinIndex(altAddends, currencyCoins);
            startIndex = Math.min(startIndex, altStartIndex);
        }

        int visibleCoinCount = config.getVisibleCoinCount();
        final List<Integer> coinSizes = new ArrayList<>();

        // Walks currency coins upward from startIndex and stops at the first coin above maxBet or
        // once visibleCoinCount coins are held; a visible count of 0 leaves the list empty.
        for (int i = startIndex; i < currencyCoins.size(); i++) {
            if(coinSizes.size() == visibleCoinCount){
                break;
            }
            int coinValue = currencyCoins.get(i);
            if (coinValue <= maxBet) {
                coinSizes.add(coinValue);
            } else {
                break;
            }
        }

        // Mode 1 pads with coins below startIndex, and mode 2 also pads with coins above; any
        // other value keeps the list as collected.
        int showAdditionalChips =  config.getShowAdditionalTableChips();
        if (showAdditionalChips == 1 || showAdditionalChips == 2) {
            if (coinSizes.size() < visibleCoinCount) {
                if (startIndex > 0) {
                    //add coins from start of list
                    while (coinSizes.size() < visibleCoinCount) {
                        if (startIndex > 0) {
                            startIndex--;
                            coinSizes.add(currencyCoins.get(startIndex));
                        } else {
                            break;
                        }
                    }
                    // Lower coins were appended after higher ones, so sorting restores ascending
                    // order.
                    Collections.sort(coinSizes);
                }

                if (showAdditionalChips == 2 && coinSizes.size() < visibleCoinCount) {
                    //add coins from end of list
                    int i = coinSizes.size() - 1;
                    // This loop only runs once startIndex has reached 0: either it was 0 from the
                    // start, or padding from below ran down to 0 without filling the list. So
                    // coinSizes equals currency coins 0 to size-1, and i is the currency index of
                    // the largest coin held. Coins added here are not checked against maxBet.
                    while (coinSizes.size() < visibleCoinCount) {
                        if(i >= currencyCoins.size() - 1){
                            break;
                        }
                        i++;
                        coinSizes.add(currencyCoins.get(i));
                    }
                }
            }
        }

        // An empty list is reported to the platform as a fatal error before the exception is
        // thrown, so limits are never given empty coin sizes.
        if(coinSizes.isEmpty()){
            Logger.error("[RouletteLoginHelper] Coin size is empty. Seems like wrong configuration. Min Currency coin size: " + currencyCoins.toString());
            RouletteGame.cp().sendGameErrorNotification(true);
            throw new IllegalArgumentException("Coin size is empty. Seems like wrong configuration. Min Currency coin size: " + currencyCoins.toString());
        }

        limits.setCoinSizes(coinSizes);
    }

    /**
     * Greedy split that walks coins from last to first, taking each coin while the remainder still
     * covers it; any leftover below the smallest usable coin is added as its own addend. Example:
     * coins [1,5,25] and minBet 32 give [25,5,1,1]; coins [5,10] and minBet 3 give [3]; minBet 0
     * gives an empty list.
     */
    private List<Integer> getAddends(List<Integer> coins, int minBet){
        List<Integer> addends = new ArrayList<>();

        int sum = minBet;
        for(int i = coins.size() - 1; i >= 0; i--){
            int coin = coins.get(i);
            //pick the desired coin until it is bigger or equal to the current remain ("sum")
            while (sum>=coin){
                addends.add(coin);
                sum = sum-coin;
            }
        }
        //if min bet is smaller then min default chip size and its bigger then zero if we add it to addends
        if(sum > 0){
            addends.add(sum);
        }

        return addends;
    }

    /**
     * Sorts the addends in place and returns the index of the first currency coin at least as
     * large as the smallest addend. It returns 0 when the addends are empty or no coin is large
     * enough. Example: addends [25,5] and currency [2,5,10] give index 1.
     */
    private int getMinCoinIndex(List<Integer> addends, List<Integer> currencyCoins){
        int startIndex = 0;
        if(!addends.isEmpty()) {
            Collections.sort(addends);
            for (int i = 0; i < currencyCoins.size(); i++) {
                if (currencyCoins.get(i) >= addends.get(0)) {
                    startIndex = i;
                    break;
                }
            }
        }
        return startIndex;
    }

    /**
     * Smallest positive min bet across all limit entries; null and non-positive values are
     * skipped, and the first default coin is used when none qualifies.
     */
    private int getMinBet(RouletteLimits rouletteLimits, List<Integer> defaultCoinSizes) {
        Long result = null;
        for (LimitsData limitsData : rouletteLimits.getLimits().values()) {
            Long minBet = limitsData.getMinBet();
            if (minBet != null && minBet > 0) {
                if (result == null || minBet < result) {
                    result = minBet;
                }
            }
        }
        return result != null ? result.intValue() : defaultCoinSizes.get(0);
    }

    /**
     * Largest positive max bet across all limit entries, falling back to the last default coin;
     * intValue truncates values beyond the int range.
     */
    private int getMaxBet(RouletteLimits rouletteLimits, List<Integer> defaultCoinSizes) {
        Long result = null;
        for (LimitsData limitsData : rouletteLimits.getLimits().values()) {
            Long maxBet = limitsData.getMaxBet();
            if (maxBet != null && maxBet > 0) {
                if (result == null || maxBet > result) {
                    result = maxBet;
                }
            }
        }
        return result != null ? result.intValue() : defaultCoinSizes.get(defaultCoinSizes.size() - 1);
    }
}
