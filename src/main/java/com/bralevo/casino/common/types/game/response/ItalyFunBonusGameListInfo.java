/*
 * Wraps a single list of strings, held as the concrete ArrayList type.
 */
package com.bralevo.casino.common.types.game.response;

import com.bralevo.core.common.types.api.IInfo;
import java.util.ArrayList;

/**
 * Games the Italian fun bonus may be played in.
 */
public class ItalyFunBonusGameListInfo implements IInfo {

    private static final long serialVersionUID = 1L;

    /**
     * The list passed in is kept by reference, not copied, so later changes made by the caller or
     * through getParams show in this object.
     */
    private ArrayList<String> params;

    public ItalyFunBonusGameListInfo() {
    }

    public ItalyFunBonusGameListInfo(ArrayList<String> params) {
        this.params = params;
    }

    public ArrayList<String> getParams() {
        return params;
    }

    public void setParams(ArrayList<String> params) {
        this.params = params;
    }

    @Override
    public String toString() {
        // A null list prints as params=null; otherwise the output uses ArrayList's own format,
        // such as [a, b].
        return "ItalyFunBonusGameListInfo [params=" + params + "]";
    }
}
