/*
 * Shows a search field as one row of the main list. The hint and the keyboard action handler are
 * set once, when the holder is created, and so is the optional style. The typed text goes to the
 * listener only when the keyboard's search action fires, so typing alone triggers nothing.
 */
package com.bralevo.unified.main.search;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.R;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.main.OnSearchListener;
import com.bralevo.unified.recycler.BaseViewHolder;
import com.bralevo.unified.recycler.SingleRowSection;
import com.bralevo.unified.utils.StyleHelper;

/**
 * Search field row of the main screen; the search action of the keyboard submits the text.
 */
public class SearchSection extends SingleRowSection<SearchSection.ViewHolder> {

    /**
     * Key of the field's content style inside the section style.
     */
    private static final String SEARCH_FIELD = "search_field";

    private final OnSearchListener listener;
    private final Style style;

    public SearchSection(Context context, OnSearchListener listener, Style style) {
        super(context);
        this.listener = listener;
        this.style = style;
    }

    @Override
    public ViewHolder createViewHolder(ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_main_screen_search_section, parent, false));
    }

    class ViewHolder extends BaseViewHolder {

        private final EditText searchView;

        ViewHolder(View itemView) {
            super(itemView);
            searchView = (EditText) itemView.findViewById(R.id.searchView);
            searchView.setHint(I18N.get("LOBBY_SEARCH_HINT"));
            searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only the search action is consumed, even when there is no listener; any
                    // other action returns false and gets the default handling.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        if (listener != null) {
                            // The text is sent as typed, not trimmed, and may be empty.
                            listener.onSearch(searchView.getText().toString());
                        }
                        return true;
                    }
                    return false;
                }
            });
            // Without a style the background and field keep what the layout defines.
            if (style != null) {
                StyleHelper.applyBackground(itemView, style);
                StyleHelper.applyTextFieldStyle(searchView, style.getContentStyle(SEARCH_FIELD));
            }
        }

        /**
         * Nothing to bind: the field's text lives in the view itself.
         */
        @Override
        public void bind(int position) {
        }
    }
}
