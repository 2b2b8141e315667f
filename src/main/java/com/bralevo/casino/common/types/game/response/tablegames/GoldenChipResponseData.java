/*
 * Holds a chip value and how many chips of that value there are, both as boxed longs, as one entry
 * of GoldenChipsResponseData.
 */
package com.bralevo.casino.common.types.game.response.tablegames;

import com.bralevo.core.common.types.api.IData;

/**
 * Golden chips of one value as the server restores them.
 */
public class GoldenChipResponseData implements IData {

    private static final long serialVersionUID = 1L;

    /**
     * Either field may be null, so check both before multiplying value by count, since unboxing
     * null throws NullPointerException. For value 5 and count 3, the chips total 15.
     */
    private Long value;
    private Long count;

    public GoldenChipResponseData() {
    }

    public GoldenChipResponseData(Long value, Long count) {
        this.value = value;
        this.count = count;
    }

    public Long getValue() {
        return value;
    }

    public void setValue(Long value) {
        this.value = value;
    }

    public Long getCount() {
        return count;
    }

    public void setCount(Long count) {
        this.count = count;
    }

    @Override
    public String toString() {
        return "GoldenChipResponseData [value=" + value + ", count=" + count + "]";
    }
}
