package com.bralevo.ngm.uicore.graphic.common;

import java.util.ArrayList;
import java.util.List;

/**
 * The drawing states of a context: save pushes a copy of the current state, restore drops it and
 * returns to the previous one. The bottom state cannot be restored away.
 */
public class G2DStateStack {

    private final List<G2DState> stack = new ArrayList<G2DState>();

    public G2DStateStack(G2DState initial) {
        stack.add(initial);
    }

    public G2DState get() {
        return stack.get(stack.size() - 1);
    }

    public G2DState save() {
        G2DState s = G2DState.take(get());
        stack.add(s);
        return s;
    }

    public G2DState restore() {
        if (stack.size() > 1) {
            G2DState.release(stack.remove(stack.size() - 1));
        }
        return get();
    }
}
