/*
 * Carries the outcome of a spin as a list of integers, kept by reference.
 */
package com.bralevo.casino.common.types.game.response;

import com.bralevo.core.common.types.api.IInfo;
import java.util.List;

/**
 * Result of a spin.
 */
public class SpinInfo implements IInfo {

    private static final long serialVersionUID = 1L;

    /**
     * Each Integer element may be null. The list itself is null after the no-arg constructor until
     * setResults is called.
     */
    private List<Integer> results;

    public SpinInfo() {
    }

    public SpinInfo(List<Integer> results) {
        this.results = results;
    }

    public List<Integer> getResults() {
        return results;
    }

    public void setResults(List<Integer> results) {
        this.results = results;
    }

    @Override
    public String toString() {
        return "SpinInfo [results=" + results + "]";
    }
}
