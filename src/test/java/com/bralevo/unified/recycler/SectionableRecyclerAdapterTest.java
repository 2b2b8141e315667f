/*
 * Checks the sectioned adapter against one fixed layout built before each test: a single-row
 * title, a section of three strings with span 4, and a trailing new-line row. The tests read back
 * how the adapter maps flat positions to sections. They check how the span lookup sizes each row
 * on a 12-column grid, and how replacing a section's data changes the row count and what a holder
 * binds. setUp runs before every test, so the data change in one test does not reach the others.
 */
package com.bralevo.unified.recycler;

import android.app.Application;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The lobby lists: sections in one adapter, each position mapped to its section, rows spanning
 * the grid as their section says, and a section's new data reaching the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SectionableRecyclerAdapterTest {

    private Context context;
    private SectionableRecyclerAdapter adapter;
    private TextSection games;
    private Title title;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        adapter = new SectionableRecyclerAdapter(null);
        title = new Title(context);
        games = new TextSection(context);
        // Span 4 of the 12 columns used in the span test, so three of these items fill one grid
        // row.
        games.setSpanSize(4);
        games.setData(Arrays.asList("a", "b", "c"));
        // The order of adding fixes the positions: title at 0, the three strings at 1 to 3, and
        // the new-line row at 4.
        adapter.addSection(title);
        adapter.addSection(games);
        adapter.addNewLine(context);
    }

    @Test
    public void positionsMapToTheirSectionsInOrder() {
        // One title row, plus one row per string, plus the new-line row.
        assertEquals(1 + 3 + 1, adapter.getItemCount());
        assertSame(title, adapter.getViewType(0));
        assertSame(games, adapter.getViewType(1));
        assertSame(games, adapter.getViewType(3));
        assertTrue(adapter.getViewType(4) instanceof NewLineSection);
        // Position 1 is the first row of the games section; position 2 lies inside it.
        assertTrue(adapter.isSectionBegin(1));
        assertFalse(adapter.isSectionBegin(2));
    }

    @Test
    public void singleRowsTakeTheWholeRowAndItemsTheirSpan() {
        GridLayoutManager layoutManager = new GridLayoutManager(context, 12);
        SectionableSpanSizeLookup lookup = new SectionableSpanSizeLookup(adapter, layoutManager);
        // Single-row sections take all 12 columns, and so does the new-line row at position 4,
        // while position 2, a games item, takes its section's span of 4.
        assertEquals(12, lookup.getSpanSize(0));
        assertEquals(4, lookup.getSpanSize(2));
        assertEquals(12, lookup.getSpanSize(4));
    }

    @Test
    public void newDataOfASectionChangesTheListAndItsBinding() {
        // Data set on a section that is already added must reach the adapter: after the three
        // strings become one, the count is 1 + 1 + 1 = 3.
        games.setData(Collections.singletonList("z"));
        assertEquals(3, adapter.getItemCount());

        // The FrameLayout only serves as a parent with a context; the view type of position 1
        // makes the adapter create a games holder, which the casts below rely on.
        BaseViewHolder holder = adapter.onCreateViewHolder(new android.widget.FrameLayout(context), adapter.getItemViewType(1));
        // Binds index 0 of the section's own data, not adapter position 1, so it reads the new
        // single string.
        games.bindViewHolder((TextSection.Holder) holder, 0);
        assertEquals("z", ((TextSection.Holder) holder).bound);
    }

    /**
     * A one-row section whose holder binds nothing; it only occupies position 0.
     */
    private static class Title extends SingleRowSection<BaseViewHolder> {
        Title(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder createViewHolder(ViewGroup parent) {
            return new BaseViewHolder(new View(parent.getContext())) {
                @Override
                public void bind(int position) {
                }
            };
        }
    }

    /**
     * An array section of strings whose holder records the item it was last bound to, so a test
     * can read what binding delivered.
     */
    private static class TextSection extends ArraySection<String, TextSection.Holder> {
        TextSection(Context context) {
            super(context);
        }

        @Override
        public Holder createViewHolder(ViewGroup parent) {
            return new Holder(new View(parent.getContext()));
        }

        static class Holder extends ViewHolderWithData<String> {
            String bound;

            Holder(View itemView) {
                super(itemView);
            }

            /**
             * Receives the item at the bound position; keeping it in a field is all the check
             * needs.
             */
            @Override
            protected void bindItem(String item, int position) {
                bound = item;
            }
        }
    }
}
