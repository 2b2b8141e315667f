/*
 * Adapts a list of rich messages to rows of Android's simple_list_item_1 layout, showing each
 * message's subject line instead of its toString. refresh empties the adapter and then adds the
 * given messages.
 */
package com.pribelix.android.sdk.rich;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Shows rich messages in a list, one subject line a row; refresh swaps in the stored messages.
 */
public class OLRichMessageAdapter extends ArrayAdapter<RichMessage> {

    public OLRichMessageAdapter(Context context, List<RichMessage> messages) {
        super(context, android.R.layout.simple_list_item_1, messages);
    }

    public void refresh(List<RichMessage> messages) {
        // With automatic notification off, clear and addAll change the data without each one
        // notifying the list view.
        setNotifyOnChange(false);
        clear();
        addAll(messages);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The built-in row layout's root is a TextView, which super.getView reuses or inflates;
        // its default text is then replaced by the subject line.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getSubjectLine());
        return view;
    }
}
