/*
 * Shows a bar of search, list and grid buttons, reports their clicks to a Listener, and remembers
 * whether list or grid is selected. init inflates the layout, wires every button to this view's
 * onClick and selects the default grid type. applyStyle then styles the bar from named sub-styles
 * of a page Style and decides whether search is available at all. The selected type survives view
 * recreation through SavedState, which writes it after the superclass state in the parcel.
 */
package com.bralevo.unified.category;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.R;
import com.bralevo.unified.utils.StyleHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CategoryControlsView extends RelativeLayout implements View.OnClickListener {

    /**
     * Restricts viewType arguments to TYPE_GRID or TYPE_LIST at compile time, and the annotation
     * is kept only in source.
     */
    @IntDef({TYPE_GRID, TYPE_LIST})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ViewType {
    }

    public static final int TYPE_GRID = 1;
    public static final int TYPE_LIST = 2;

    /**
     * Keys that applyStyle looks up in the page Style, each naming the sub-style for one part of
     * the bar.
     */
    private static final String SEARCH_BUTTON = "search_button";
    private static final String TABLE_BUTTON = "table_button";
    private static final String TILE_BUTTON = "tile_button";
    private static final String CONTROLS_CONTAINER = "controls_container";

    private View listButton;
    private View gridButton;
    private ImageView searchImageView;

    private Listener listener;

    /**
     * Starts as grid, so init selects the grid button before saved state or a caller changes it.
     */
    private int viewType = TYPE_GRID;
    /**
     * Set only by applyStyle; while false, setSearchVisibility leaves the search icon untouched.
     */
    private boolean hasSearch = false;

    public CategoryControlsView(Context context) {
        super(context);
        init();
    }

    public CategoryControlsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CategoryControlsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Called from every constructor. The child lookups must follow the inflate, and setViewType
     * must come last because it dereferences both buttons.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.category_controls_view, this);
        searchImageView = (ImageView) findViewById(R.id.search_imageview);
        listButton = findViewById(R.id.list_button);
        gridButton = findViewById(R.id.grid_button);
        searchImageView.setOnClickListener(this);
        listButton.setOnClickListener(this);
        gridButton.setOnClickListener(this);
        setViewType(viewType);
    }


    public void applyStyle(Style config) {
        Style controlContainer = config.getContentStyle(CONTROLS_CONTAINER);
        // Falls back to the whole page style for the background when no controls_container
        // sub-style exists.
        StyleHelper.applyBackground(this, (controlContainer != null) ? controlContainer : config);

        Style searchButtonStyle = config.getContentStyle(SEARCH_BUTTON);
        // A missing search_button style marks search as unsupported, which later stops
        // setSearchVisibility from changing the icon.
        hasSearch = (searchButtonStyle != null);
        StyleHelper.applyButtonStyle(searchImageView, searchButtonStyle);
        StyleHelper.applyButtonStyle(listButton, config.getContentStyle(TABLE_BUTTON), true);
        StyleHelper.applyButtonStyle(gridButton, config.getContentStyle(TILE_BUTTON), true);
    }

    public void setViewType(@ViewType int viewType) {
        this.viewType = viewType;
        listButton.setSelected(viewType == TYPE_LIST);
        gridButton.setSelected(viewType == TYPE_GRID);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(android.view.View view) {
        // With no listener set, clicks do nothing, not even the selection change.
        if (listener != null) {
            if (view == searchImageView) listener.searchButtonClicked();
            else if (view == listButton) {
                listener.listButtonClicked();
                setViewType(TYPE_LIST);
            }
            else if (view == gridButton) {
                listener.gridButtonClicked();
                setViewType(TYPE_GRID);
            }
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        return new SavedState(super.onSaveInstanceState(), viewType);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Assumes the state came from onSaveInstanceState above: restores the superclass state
        // first, then reapplies the saved selection.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        setViewType(savedState.viewType);
    }

    public @ViewType int getViewType() {
        return viewType;
    }

    private static class SavedState extends BaseSavedState {
        @ViewType
        final int viewType;

        /**
         * Reads in the same order writeToParcel wrote: superclass state, then the view type int.
         */
        SavedState(@NonNull Parcel source) {
            super(source);
            //noinspection ResourceType
            viewType = source.readInt();
        }

        SavedState(@Nullable Parcelable superState, @ViewType int viewType) {
            super(superState);
            this.viewType = viewType;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(viewType);
        }

        /**
         * Lets the framework rebuild SavedState from a parcel when the view hierarchy is restored.
         */
        public static final Creator<SavedState> CREATOR =
                new Creator<SavedState>() {
                    public SavedState createFromParcel(Parcel in) {
                        return new SavedState(in);
                    }

                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };
    }

    public void setSearchVisibility(boolean isSearchVisible) {
        // For example, after applyStyle found no search style, setSearchVisibility(true) leaves
        // the icon as it was.
        if (hasSearch) searchImageView.setVisibility(isSearchVisible ? android.view.View.VISIBLE : android.view.View.GONE);
    }

    public interface Listener {
        void searchButtonClicked();
        void listButtonClicked();
        void gridButtonClicked();
    }
}
