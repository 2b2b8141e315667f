/*
 * Defines the three roles of the submenu screen: a view that shows the title and rows, a presenter
 * that receives row taps and switch changes, and a navigator that carries out a tapped item's
 * action.
 */
package com.bralevo.unified.submenu;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bralevo.middle.model.menu.MenuItemStyle;
import com.bralevo.unified.common.ICommonNavigator;
import com.bralevo.unified.header.HeaderContract;
import com.bralevo.unified.ui.IView;

import java.util.List;

public final class SubmenuContract {

	private SubmenuContract() {
	}

	public interface View extends IView {
		void showTitle(@Nullable String title);

		void showItems(@NonNull List<SubmenuItem> items);

		/**
		 * Redraws rows already shown after their state was changed in place.
		 */
		void updateItems();
	}

	public interface Presenter extends HeaderContract.Presenter {
		void onItemClick(@NonNull SubmenuItem submenuItem);

		void onItemChanged(@NonNull SubmenuItem submenuItem, boolean isChecked);
	}

	public interface Navigator extends ICommonNavigator {
		void handleMenuAction(@NonNull MenuItemStyle menuItem);
	}
}
