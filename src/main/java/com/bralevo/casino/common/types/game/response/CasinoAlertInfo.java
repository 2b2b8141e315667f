/*
 * Carries a casino alert as a message string plus a list of string parameters, both changeable
 * through setters.
 */
package com.bralevo.casino.common.types.game.response;

import com.bralevo.core.common.types.api.IInfo;
import java.util.List;

/**
 * An alert of the casino with its message and parameters.
 */
public class CasinoAlertInfo implements IInfo {

    private static final long serialVersionUID = 1L;

    private String message;
    /**
     * Kept by reference and may be null. toString prints the list using its own toString.
     */
    private List<String> params;

    public CasinoAlertInfo() {
    }

    public CasinoAlertInfo(String message, List<String> params) {
        this.message = message;
        this.params = params;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<String> getParams() {
        return params;
    }

    public void setParams(List<String> params) {
        this.params = params;
    }

    @Override
    public String toString() {
        return "CasinoAlertInfo [message=" + message + ", params=" + params + "]";
    }
}
