package com.bralevo.unified.main;

import com.bralevo.middle.model.Category;
import com.bralevo.unified.commons.model.LobbyGameInfo;

import java.util.List;

/**
 * Told when the "more" button of a category row is tapped, with the games the row holds.
 */
public interface OnMoreClickListener {

    void onMoreClicked(Category category, List<LobbyGameInfo> games);

}
