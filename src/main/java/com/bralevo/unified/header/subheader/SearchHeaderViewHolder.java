/*
 * Header row with a single search field: pressing the keyboard's search action passes the field
 * text to the listener given at construction. Styling sets the background and field style and
 * collapses an enclosing AppBarLayout. User state, initial state and separator calls have no
 * effect on this row.
 */
package com.bralevo.unified.header.subheader;

import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.R;
import com.bralevo.unified.commons.model.UserState;
import com.bralevo.unified.main.OnSearchListener;
import com.bralevo.unified.utils.StyleHelper;

public class SearchHeaderViewHolder extends HeaderViewHolder {
    final EditText searchView;

    public SearchHeaderViewHolder(@NonNull View headerView, @NonNull final OnSearchListener searchListener) {
        super(headerView);
        searchView = (EditText) headerView.findViewById(R.id.searchView);
        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isSearchAction = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    isSearchAction = true;
                    searchListener.onSearch(searchView.getText().toString());
                }
                return isSearchAction;
            }
        });
    }

    @Override
    public void setUserState(ViewParent parent, UserState userState) {

    }

    @Override
    public void applyStyle(ViewParent parent, Style style) {
        // The background comes from the style's properties object rather than from the style
        // itself.
        StyleHelper.applyBackground(headerView, style.getProperties());
        StyleHelper.applyTextFieldStyle(searchView, style.getContentStyle(SEARCH_FIELD));
        // Applying this row's style collapses an enclosing AppBarLayout, the reverse of the login
        // row, which expands it on login.
        if(parent != null){
            if(parent instanceof AppBarLayout){
                ((AppBarLayout) parent).setExpanded(false);
            }
        }
    }

    @Override
    public void setInitialState() {

    }

    @Override
    public void hideSeparator() {

    }


}
