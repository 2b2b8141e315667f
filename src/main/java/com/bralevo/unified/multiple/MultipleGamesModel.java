/*
 * Holds the in-memory state of the multi-game screen: which layout id sits in the big, right and
 * left slots, whether play is in real mode, whether a third game is allowed, and one LayoutState
 * per layout. Slot getters look up the LayoutState of whatever layout the slot holds at that
 * moment, so swapping slot ids through the setters moves the game's state along with it without
 * copying anything.
 */
package com.bralevo.unified.multiple;

import java.util.HashMap;
import java.util.Map;

public class MultipleGamesModel implements MultipleGamesContract.Model {
    /**
     * Each field holds a layout id (1 to 3); after swaps they stay a permutation of the three ids
     * only if callers swap values in pairs, as the presenter does.
     */
    private int bigLayout, rightSmallLayout, leftSmallLayout;
    private boolean isRealMode;
    /**
     * Keyed by layout id, never by slot, so the state stays attached to the game view when slots
     * are reassigned.
     */
    private Map<Integer, MultipleGamesContract.LayoutState> layoutStates;
    private boolean isThirdGameEnabled;

    /**
     * Starts with layout 1 big, 2 on the right and 3 on the left, all closed; a state is created
     * for all three layouts even when the third game is disabled.
     */
    public MultipleGamesModel(boolean isRealMode, boolean isThirdGameEnabled) {
        this.bigLayout = MultipleGamesContract.LAYOUT_FIRST;
        this.rightSmallLayout = MultipleGamesContract.LAYOUT_SECOND;
        this.leftSmallLayout = MultipleGamesContract.LAYOUT_THIRD;
        this.isRealMode = isRealMode;
        this.isThirdGameEnabled = isThirdGameEnabled;
        this.layoutStates = new HashMap<>();

        layoutStates.put(bigLayout, new MultipleGamesContract.LayoutState());
        layoutStates.put(rightSmallLayout, new MultipleGamesContract.LayoutState());
        layoutStates.put(leftSmallLayout, new MultipleGamesContract.LayoutState());
    }

    @Override
    public int getBigLayout() {
        return bigLayout;
    }

    @Override
    public void setBigLayout(int bigLayout) {
        this.bigLayout = bigLayout;
    }

    @Override
    public int getRightSmallLayout() {
        return rightSmallLayout;
    }

    @Override
    public void setRightSmallLayout(int rightSmallLayout) {
        this.rightSmallLayout = rightSmallLayout;
    }

    @Override
    public int getLeftSmallLayout() {
        return leftSmallLayout;
    }

    @Override
    public void setLeftSmallLayout(int leftSmallLayout) {
        this.leftSmallLayout = leftSmallLayout;
    }

    @Override
    public boolean isRealMode() {
        return isRealMode;
    }

    @Override
    public void setRealMode(boolean realMode) {
        isRealMode = realMode;
    }

    @Override
    public boolean isThirdGameEnabled() {
        return isThirdGameEnabled;
    }

    /**
     * Resolves through the current big layout id, so after a swap such as big=2 this returns the
     * state stored under key 2.
     */
    @Override
    public MultipleGamesContract.LayoutState getBigLayoutState() {
        return layoutStates.get(bigLayout);
    }

    @Override
    public MultipleGamesContract.LayoutState getRightSmallLayoutState() {
        return layoutStates.get(rightSmallLayout);
    }

    @Override
    public MultipleGamesContract.LayoutState getLeftSmallLayoutState() {
        return layoutStates.get(leftSmallLayout);
    }

    @Override
    public MultipleGamesContract.LayoutState getLayoutState(int layout) {
        // Returns null for an id other than the three put in by the constructor.
        return layoutStates.get(layout);
    }

    @Override
    public Map<Integer, MultipleGamesContract.LayoutState> getLayotStates() {
        // Returns the live map itself, so callers that change its entries change the model.
        return layoutStates;
    }
}
