/*
 * Shows one submenu as a vertical list built from a MenuStyle looked up by the parent id stored in
 * the fragment arguments. The style is searched first in the cashier submenu, then in the main
 * menu content, then in the game UI menu, and the presenter is built from it. menuProperties is
 * set during that lookup and read in onViewCreated to style the rows, so the presenter must be
 * created before the view. The recycler adapter holds the submenu section followed by a footer
 * section, and row events pass through the listener to the presenter.
 */
package com.bralevo.unified.submenu;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.model.menu.MenuConfig;
import com.bralevo.middle.model.menu.MenuItemStyle;
import com.bralevo.middle.model.menu.MenuProperties;
import com.bralevo.middle.model.menu.MenuStyle;
import com.bralevo.unified.LobbyApplication;
import com.bralevo.unified.R;
import com.bralevo.unified.commons.menu.Action;
import com.bralevo.unified.footer.FooterCoordinatorLayout;
import com.bralevo.unified.footer.FooterItemDecoration;
import com.bralevo.unified.header.HeaderFragment;
import com.bralevo.unified.header.HeaderView;
import com.bralevo.unified.main.footer.FooterSection;
import com.bralevo.unified.recycler.SectionableRecyclerAdapter;
import com.bralevo.unified.utils.StyleHelper;

import java.util.List;

public final class SubmenuFragment extends HeaderFragment<SubmenuContract.Presenter, SubmenuContract.Navigator> implements SubmenuContract.View {
	/**
	 * Argument key for the parent menu item id; Builder.setupArgs writes it and createPresenter
	 * reads it.
	 */
	private static final String ARGUMENT_PARENT_MENU_ITEM = "parent_menu_item";

	private FooterCoordinatorLayout footerCoordinatorLayout;

	private SectionableRecyclerAdapter adapter;

	private SubmenuSection section;

	private MenuProperties menuProperties;
	/**
	 * Starts as None in createPresenter and becomes OpenCashier only when the id matched the
	 * cashier submenu; returned to HeaderFragment by getAction.
	 */
	private Action action;

	/**
	 * Row taps and switch changes from SubmenuSection are forwarded straight to the presenter, so
	 * it must exist before any row is shown.
	 */
	private SubmenuSection.OnItemClickListener listener = new SubmenuSection.OnItemClickListener() {
		@Override
		public void onItemClick(SubmenuItem item) {
			presenter.onItemClick(item);
		}

		@Override
		public void onItemChanged(SubmenuItem item, boolean isChecked) {
			presenter.onItemChanged(item, isChecked);
		}
	};

	//==============================================================================================
	// Factory methods

	public static SubmenuFragment newInstance(@NonNull String parentMenuItem, boolean root) {
		// Keeps both the search and the deposit buttons.
		return newInstance(parentMenuItem, root, false, false);
	}

	public static SubmenuFragment newInstance(@NonNull String parentMenuItem, boolean root, boolean hideSearchButton, boolean hideDepositButton) {
		// root selects the menu button, otherwise the back button. Example: the activity passes
		// root false and hideSearchButton true, giving a back button and no search button.
		SubmenuFragment.Builder builder = (SubmenuFragment.Builder) new SubmenuFragment.Builder(parentMenuItem)
				.noDepositButton(hideDepositButton);
		if (root) {
			builder.withMenu();
		} else {
			builder.withBack();
		}

		if (hideSearchButton) {
			builder.noSearch();
		}

		return builder.build();
	}

	//==============================================================================================
	// HeaderFragment - Presenter/Middle layer methods

	@Override
	protected SubmenuContract.Presenter createPresenter(Bundle savedInstanceState) {
		// Reset on every lookup so a recreated presenter does not keep OpenCashier from an earlier
		// one.
		action = Action.None;
		String elementId = getArguments().getString(ARGUMENT_PARENT_MENU_ITEM);
		assert elementId != null;
		MiddleLayer middleLayer = ((LobbyApplication)getActivity().getApplication()).getMiddleLayer();
		MenuStyle style = null;
		MenuConfig menuConfig = middleLayer.getRepository().getMenuConfig();
		// The cashier submenu wins when its element id equals the requested id.
		if (menuConfig.getCashierSubmenuStyle() != null && elementId.equals(menuConfig.getCashierSubmenuStyle().getElementId())) {
			style = menuConfig.getCashierSubmenuStyle();
			if (style != null) {
				action = Action.OpenCashier;
			}
		}

		// Falls back to the submenu style of a matching item in the main menu content.
		if (style == null) {
			List<MenuItemStyle> elements = menuConfig.getMenuStyle().getContentList();
			style = findMenuStyleById(elementId, elements);
		}

		// Last fallback: the menu from the game UI config.
		if (style == null) {
			List<MenuItemStyle> elements =
					middleLayer.getRepository().getGameUiConfig().menuStyle.getContentList();
			style = findMenuStyleById(elementId, elements);
		}
		// style is dereferenced here, so one of the three lookups must have found the id.
		menuProperties = style.getMenuProperties();
		return new SubmenuPresenter(this, navigator, middleLayer, style);
	}


	@Override
	protected MiddleLayer getMiddle() {
		return ((LobbyApplication)getActivity().getApplication()).getMiddleLayer();
	}

	@Override
	protected Action getAction() {
		return action;
	}

	//==============================================================================================
	// Fragment view methods

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	@Nullable
	public android.view.View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_submenu, container, false);
	}

	@Override
	public void onViewCreated(android.view.View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The saved state is passed on so the adapter can restore its own state after recreation.
		adapter = new SectionableRecyclerAdapter(savedInstanceState);

		section = new SubmenuSection(getContext(), menuProperties, listener);
		// Sections appear in the order they are added, so the submenu rows come before the footer
		// added below.
		adapter.addSection(section);

		RecyclerView recyclerView = (RecyclerView)findViewById(R.id.recycler_view);
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
		recyclerView.setAdapter(adapter);

		adapter.addSection(new FooterSection(getContext()));

		AppBarLayout appBarLayout = (AppBarLayout)findViewById(R.id.main_appbar);
		recyclerView.addItemDecoration(new FooterItemDecoration(appBarLayout));

		footerCoordinatorLayout = (FooterCoordinatorLayout)findViewById(R.id.coordinator);
		// Links the coordinator to the app bar and the list so the footer follows the app bar's
		// movement against the list.
		footerCoordinatorLayout.setDependency(appBarLayout);
		footerCoordinatorLayout.setDependantChildView(recyclerView);
	}

	@Nullable
	@Override
	protected String getConfigType() {
		return "shared";
	}


	@Override
	protected void applyScreenBackground(android.view.View rootView) {
		super.applyScreenBackground(rootView);
		android.view.View backgroundView = rootView.findViewById(R.id.screen_background);
		if(null != backgroundView) {
			// The background comes from the main menu style's properties, not from the submenu's
			// own menuProperties.
			StyleHelper.applyBackground(backgroundView, getMiddle().getRepository().getMenuConfig().getMenuStyle().getMenuProperties());
		}
	}

	//==============================================================================================
	// SubmenuContract - View methods

	@Override
	public void showTitle(@Nullable String title) {
		// The title flag is added to the header mode before the text is set, so the header shows a
		// title area.
		headerView.addMode(HeaderView.TITLE_FLAG);
		headerView.setTitle(title);
	}

	@Override
	public void showItems(@NonNull List<SubmenuItem> elements) {
		// Replaces the rows of the submenu section; the footer section stays.
		section.setData(elements);
	}

	//=====================================================================================
	// Internal

	private MenuStyle findMenuStyleById(@NonNull String elementId, @NonNull List<MenuItemStyle> elements) {
		// Scans the whole list with no early exit, so with duplicate ids the last match wins.
		// Example: two items with id "x" whose submenu styles are A and B give B. A matching item
		// must have action data; if that data has no submenu style the result is null.
		MenuStyle style = null;
		for(MenuItemStyle menuItem : elements) {
			if (menuItem.getId().equals(elementId)) {
				style = menuItem.getActionData().getSubmenuStyle();
			}
		}
		return style;
	}

	@Override
	public void updateItems() {
		// Rebinds every row, which reads each SubmenuItem's enabled flag again after an in-place
		// toggle.
		adapter.notifyDataSetChanged();
	}

	//=====================================================================================
	//SubmenuFragment.Builder

	private static class Builder extends HeaderFragment.Builder<SubmenuFragment> {
		/**
		 * Holds the parent id until setupArgs puts it into the fragment arguments, after the base
		 * class has written its own.
		 */
		private String parentId;

		public Builder(@NonNull String parentId) {
			super();
			this.parentId = parentId;
		}

		@Override
		protected SubmenuFragment createFragment() {
			return new SubmenuFragment();
		}

		@Override
		protected void setupArgs(Bundle args) {
			super.setupArgs(args);
			args.putString(ARGUMENT_PARENT_MENU_ITEM, parentId);
		}
	}
}
