/*
 * Implements IGcController with empty methods, so a table can hold and call a golden chips
 * controller while nothing is shown, tracked or updated.
 */
package com.bralevo.ngm.games.common.table.card.ui.controller.gc;

import com.bralevo.ngm.games.common.table.card.dynamic.DynamicFactory;
import com.bralevo.ngm.games.common.table.card.ui.animator.IAnimator;
import com.bralevo.ngm.games.common.table.card.ui.controller.IDynamicController;
import com.bralevo.ngm.games.common.table.card.ui.stage.view.BjView;
import com.bralevo.ngm.games.common.table.roulette.model.common.chip.ChipData;
import com.bralevo.ngm.games.common.table.roulette.ui.controller.BaseController;

public class StubGcController extends BaseController implements IGcController {
	/**
	 * No widgets are read and no handlers are registered, so the later calls have nothing to act
	 * on.
	 */
	@Override
	public void init(BjView view, DynamicFactory<IAnimator> animators, DynamicFactory<IDynamicController> controllers) {
	}

	@Override
	public void setChipsVisible(boolean visible) {
	}

	@Override
	public void updateAvailableGc() {
	}

	@Override
	public void showNoSuitableGcPopup(Runnable yesAction) {
	}

	/**
	 * Placed chips, golden or not, leave no trace here.
	 */
	@Override
	public void onChipPlaced(ChipData chipData) {
	}
}
