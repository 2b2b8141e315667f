/*
 * Pages through the paytable view's pages so that exactly one is visible at a time. init wires the
 * optional next and prev buttons to showPage with the current page plus or minus one, onShow goes
 * back to the first page, and showPage wraps any index into range, stores it in page and sets each
 * page's visibility.
 */
package com.bralevo.ngm.games.common4.slot.ui.stage;

import com.bralevo.ngm.games.common4.slot.ui.view.BasePayTableView;
import com.bralevo.ngm.uicore.events.interaction.ClickEvent;
import com.bralevo.ngm.uicore.widget.Widget;
import com.bralevo.utils.concurrent.Handler;

import java.util.Collections;
import java.util.List;

/**
 * The default paytable scene: shows the view's pages one at a time; "next" and "prev" turn them
 * (going round at the ends), and every show starts on the first page.
 */
public class PaytableScene extends AbstractPaytableScene<BasePayTableView> {

    /**
     * Index of the visible page, always within 0 to the page count minus 1, or 0 when there are no
     * pages; the button handlers read it.
     */
    protected int page;

    @Override
    public void init() {
        super.init();
        if (view().nextButton() != null) {
            view().nextButton().addEventHandler(ClickEvent.class, new Handler<ClickEvent>() {
                @Override
                public void handle(ClickEvent event) {
                    showPage(page + 1);
                }
            });
        }
        if (view().prevButton() != null) {
            view().prevButton().addEventHandler(ClickEvent.class, new Handler<ClickEvent>() {
                @Override
                public void handle(ClickEvent event) {
                    showPage(page - 1);
                }
            });
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        showPage(0);
    }

    /**
     * A view without pages is handled as an empty list, so showPage needs no null check.
     */
    protected List<Widget> pages() {
        List<Widget> pages = view().pages();
        return pages != null ? pages : Collections.<Widget>emptyList();
    }

    public void showPage(int index) {
        List<Widget> pages = pages();
        if (pages.isEmpty()) {
            page = 0;
            return;
        }
        // The double modulo keeps negative indexes in range: with 3 pages, -1 gives ((-1 % 3) + 3)
        // % 3 = 2 and 3 gives 0, so prev on the first page shows the last.
        page = ((index % pages.size()) + pages.size()) % pages.size();
        for (int i = 0; i < pages.size(); i++) {
            pages.get(i).setVisible(i == page);
        }
    }
}
