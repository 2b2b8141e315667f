/*
 * Splits footer groups into pages for the footer pager. The constructor walks the groups in order
 * and starts a new page when adding the next group would go over the icon limit. A page is closed
 * only when it already holds a group, so a group bigger than the limit still gets a page of its
 * own. Pages, groups and icons are plain holders that the pager adapter reads.
 */
package com.bralevo.unified.footer.pager;

import android.support.annotation.NonNull;

import com.bralevo.middle.model.LobbyActionData;
import com.bralevo.middle.model.config.lobby.footer.FooterItem;
import com.bralevo.unified.commons.menu.Action;

import java.util.ArrayList;
import java.util.List;

/**
 * The footer pager's content: pages of icon groups. Groups are packed onto a page in order until
 * the page holds the most icons allowed; a bigger group gets a page of its own.
 */
final class FooterPagerModel {

    final List<Page> pageList = new ArrayList<>();

    FooterPagerModel(@NonNull List<FooterItem> groupItems, int maxIconsPerPage) {
        Page page = new Page();
        for (FooterItem groupItem : groupItems) {
            Group group = new Group(groupItem);
            // With a limit of 4 and groups of 3, 2, 5 and 1 icons this gives four pages: 3, then 2
            // (3+2>4), then 5 alone (2+5>4), then 1 (5+1>4).
            if (!page.groupList.isEmpty() && page.getIconCount() + group.iconList.size() > maxIconsPerPage) {
                pageList.add(page);
                page = new Page();
            }
            page.groupList.add(group);
        }
        // Adds the last open page; an empty group list yields no pages at all.
        if (!page.groupList.isEmpty()) {
            pageList.add(page);
        }
    }

    static final class Page {
        final List<Group> groupList = new ArrayList<>();

        int getIconCount() {
            int count = 0;
            for (Group group : groupList) {
                count += group.iconList.size();
            }
            return count;
        }
    }

    static final class Group {
        final String title;
        final List<Icon> iconList = new ArrayList<>();

        Group(FooterItem groupItem) {
            title = groupItem.text;
            // A group without children has no icons and adds nothing to its page's count, yet
            // still goes on a page.
            if (groupItem.childrenList != null) {
                for (FooterItem iconItem : groupItem.childrenList) {
                    iconList.add(new Icon(iconItem.image, iconItem.action, iconItem.actionData));
                }
            }
        }
    }

    static final class Icon {
        final String imageUrl;
        final Action action;
        final LobbyActionData actionData;

        Icon(String imageUrl, Action action, LobbyActionData actionData) {
            this.imageUrl = imageUrl;
            this.action = action;
            this.actionData = actionData;
        }
    }
}
