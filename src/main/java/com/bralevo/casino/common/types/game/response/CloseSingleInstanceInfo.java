/*
 * Answer to closing another instance of a game. It carries the code of a broken game.
 */
package com.bralevo.casino.common.types.game.response;

import com.bralevo.core.common.types.api.IInfo;

/**
 * Answer to closing another instance of a game.
 */
public class CloseSingleInstanceInfo implements IInfo {

    private static final long serialVersionUID = 1L;

    /**
     * A string code that may be null when built empty.
     */
    private String brokenGameCode;

    public CloseSingleInstanceInfo() {
    }

    public CloseSingleInstanceInfo(String brokenGameCode) {
        this.brokenGameCode = brokenGameCode;
    }

    public String getBrokenGameCode() {
        return brokenGameCode;
    }

    public void setBrokenGameCode(String brokenGameCode) {
        this.brokenGameCode = brokenGameCode;
    }

    @Override
    public String toString() {
        return "CloseSingleInstanceInfo [brokenGameCode=" + brokenGameCode + "]";
    }
}
