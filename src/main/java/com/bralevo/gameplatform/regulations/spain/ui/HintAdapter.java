package com.bralevo.gameplatform.regulations.spain.ui;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Spinner adapter whose last item is a hint: it can be selected to show the hint but is left out
 * of the count, so the drop down lists only the real entries.
 */
public class HintAdapter<T> extends ArrayAdapter<T> {

    public HintAdapter(Context context, int resource, T[] objects) {
        super(context, resource, objects);
    }

    @Override
    public int getCount() {
        int count = super.getCount();
        return count > 0 ? count - 1 : count;
    }
}
