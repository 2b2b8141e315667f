/*
 * Hosts the tabbed main screen: a scrollable TabLayout with a Home tab followed by one tab per
 * category, above a container whose child fragment switches between the home screen and a category
 * screen. Tab selections go to the presenter, which calls back showCategories, showHome or
 * showCategory. A parcelable ViewModel keeps the category list and selected tab index across
 * recreation. preventFragmentCreation makes the one selection done during restore skip the
 * presenter, because the child fragment already exists. onResume runs the section builder against
 * a stub view only to pick up the app-configure button.
 */
package com.bralevo.unified.main.withtabs;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.lobby.LobbyRepository;
import com.bralevo.middle.model.Category;
import com.bralevo.middle.model.config.lobby.Section;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.LobbyApplication;
import com.bralevo.unified.R;
import com.bralevo.unified.category.CategoryControlsView;
import com.bralevo.unified.category.CategoryFragment;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.commons.menu.Action;
import com.bralevo.unified.header.HeaderFragment;
import com.bralevo.unified.header.HeaderView;
import com.bralevo.unified.main.MainScreenContract;
import com.bralevo.unified.main.MainScreenFragment;
import com.bralevo.unified.main.SectionsBuilder;
import com.bralevo.unified.utils.AndroidUtils;
import com.bralevo.unified.utils.StyleHelper;
import com.bralevo.unified.view.AppConfigureView;

import java.util.List;

public class MainScreenWithTabsFragment extends HeaderFragment<MainScreenWithTabsContract.Presenter, MainScreenWithTabsContract.Navigator> implements MainScreenWithTabsContract.View, CategoryControlsView.Listener {
    private static final String VIEW_STATE = "VIEW_STATE";

    private TabLayout tabLayout;
    private CategoryControlsView categoryControlsView;
    /**
     * Default state used on first creation; onViewCreated replaces it with the saved copy when one
     * exists.
     */
    private ViewModel viewModel = new ViewModel();
    private MiddleLayer middleLayer;
    /**
     * Set just before a restored tab is selected, so the listener consumes that one selection
     * without asking the presenter to create a child fragment again.
     */
    private boolean preventFragmentCreation;
    private AppConfigureView appConfigureView;
    /**
     * Records that the section builder requested the app-configure button, so showHome can show it
     * again after showCategory has hidden it.
     */
    private boolean appConfigureButtonEnabled;
    public static final String CURRENT_CATEGORY = "CurrentCategory";
    public static final String HOME = "home";

    public static MainScreenWithTabsFragment newInstance() {
        return new Builder().build();
    }

    @Override
    protected MainScreenWithTabsContract.Presenter createPresenter(Bundle savedInstanceState) {
        // middleLayer is assigned only here, and onViewCreated, onResume and the show methods all
        // dereference it.
        middleLayer = ((LobbyApplication) getActivity().getApplication()).getMiddleLayer();
        return new MainScreenWithTabsPresenter(this, navigator, middleLayer);
    }

    @Nullable
    @Override
    protected String getConfigType() {
        return HOME;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceSate) {
        return inflater.inflate(R.layout.fragment_main_screen_tabs, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        headerView.addMode(HeaderView.MENU_FLAG);
        categoryControlsView = (CategoryControlsView) findViewById(R.id.categoryControlsView);
        categoryControlsView.applyStyle(middleLayer.getLobbyRepository().getCommonStyles().getConfigStyle("category"));
        appConfigureView = (AppConfigureView) findViewById(R.id.app_configure_button);
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.main_appbar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            appBarLayout.setOutlineProvider(null);
        }
        // Picks the current layout's landscape or portrait background image according to the
        // present orientation.
        StyleHelper.setBackgroundImage(getView(), AndroidUtils.isLandscape(getContext()) ? middleLayer.getLayouts().getCurrentLayout().getScreenBackgroundLandscape() : middleLayer.getLayouts().getCurrentLayout().getScreenBackgroundPortrait());
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.addOnTabSelectedListener(onTabSelectedListener);
        // This local shadows the field. The field is replaced only when the saved state holds a
        // non-null ViewModel.
        ViewModel viewModel = null;
        if (savedInstanceState != null) {
            viewModel = savedInstanceState.getParcelable(VIEW_STATE);
        }
        if (viewModel != null) {
            this.viewModel = viewModel;
        }
        // A child fragment found under either tag was restored by the fragment manager. In that
        // case the tabs are rebuilt from saved state instead of asking the presenter.
        Fragment currentCategoryFragment = getChildFragmentManager().findFragmentByTag(CURRENT_CATEGORY);
        Fragment homeFragment = getChildFragmentManager().findFragmentByTag(HOME);
        if (currentCategoryFragment != null || homeFragment != null) {
            showCategories(this.viewModel.categories);
            // The flag is set before select(), so onTabSelected skips the presenter and the
            // restored child fragment stays in place.
            preventFragmentCreation = true;
            // Index 0 is Home, so a saved selectedTab of 3 selects the third category. getTabAt
            // returns null if the saved index exceeds the rebuilt tab count.
            tabLayout.getTabAt(this.viewModel.selectedTab).select();
            // The category controls are visible only when the restored child is a category screen.
            categoryControlsView.setVisibility(currentCategoryFragment != null ? View.VISIBLE : View.GONE);
        } else {
            presenter.init();
            // The Home tab was added unselected, so this select fires onTabSelected with the flag
            // clear, and homeClicked reaches the presenter.
            tabLayout.getTabAt(0).select();
        }
        // Dereferences the "categories_menu_layout_3" config style directly, so that style must
        // exist.
        StyleHelper.applyTabLayoutStyle(tabLayout, middleLayer.getLobbyRepository().getStyles().getConfigStyle("categories_menu_layout_3"), middleLayer.getLobbyRepository().getStyles().getConfigStyle("categories_menu_layout_3").getContentStyle("category_button_layout3"));
        categoryControlsView.setListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(VIEW_STATE, viewModel);
    }

    private TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // The position is recorded before the flag check, so a restored selection is saved as
            // well.
            viewModel.selectedTab = tab.getPosition();
            if (preventFragmentCreation) {
                preventFragmentCreation = false;
            } else {
                // The Home tab carries no tag, so a null tag means Home; each category tab carries
                // its Category.
                Category category = (Category) tab.getTag();
                if (category == null) {
                    presenter.homeClicked();
                } else {
                    presenter.categoryClicked(category);
                }
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    };


    @Override
    public void onResume() {
        super.onResume();
        LobbyRepository lobbyRepository = middleLayer.getLobbyRepository();
        // This stub lets SectionsBuilder walk the filtered home sections while ignoring every
        // section type except the app-configure button. The override records
        // appConfigureButtonEnabled and drives this fragment's own appConfigureView. It runs again
        // on every resume.
        MainScreenContract.View stubView = new StubMainScreenView(presenter, getView()) {
            @Override
            public void addAppConfigureButton(boolean isClosed) {
                appConfigureButtonEnabled = true;
                appConfigureView.setVisibility(View.VISIBLE);
                // onStateChanged maps the closed state back to closed.
                appConfigureView.setState(isClosed ? AppConfigureView.STATE_CLOSED : AppConfigureView.STATE_OPENED);
                appConfigureView.setListener(new AppConfigureView.Listener() {
                    @Override
                    public void onClick() {
                        presenter.appConfigureButtonClicked();
                    }

                    @Override
                    public void onStateChanged(int state) {
                        presenter.appConfigureButtonStateChanged(state == AppConfigureView.STATE_CLOSED);
                    }
                });
            }
        };
        SectionsBuilder builder = new SectionsBuilder(stubView, lobbyRepository, middleLayer.getSettings(), middleLayer.getGameLayer());
        // Only the sections that pass the content filter can add the button.
        List<Section> contentBlocks = middleLayer.getContentFilter().filterItems(lobbyRepository.getContent().getSections());
        builder.buildSections(contentBlocks);
    }

    @Override
    protected MiddleLayer getMiddle() {
        return middleLayer;
    }

    @Override
    protected Action getAction() {
        return Action.Home;
    }


    @Override
    public void showCategories(List<Category> categories) {
        viewModel.categories = categories;
        // All tabs are rebuilt on each call, and the new list replaces the one held in the
        // ViewModel.
        tabLayout.removeAllTabs();
        Style style = middleLayer.getLobbyRepository().getStyles().getConfigStyle("categories_menu_layout_3");
        // Home is added unselected. Because the tab list is then non-empty, the category tabs
        // added after it are not auto-selected either, so selection happens only through the
        // explicit select() calls in onViewCreated.
        tabLayout.addTab(createCustomTab(style, true).setText(I18N.get("LOBBY_BUTTON_HOME")), false);
        for (Category c : categories) {
            TabLayout.Tab tab = createCustomTab(style, false).setText(c.getName());
            // The tag lets onTabSelected hand this Category back to the presenter.
            tab.setTag(c);
            tabLayout.addTab(tab);
        }
    }

    private TabLayout.Tab createCustomTab(Style style, boolean first) {
        TabLayout.Tab tab = tabLayout.newTab();
        // The cast below fails if the root of this layout is not a MainScreenTabView.
        tab.setCustomView(R.layout.view_main_screen_tab);
        MainScreenTabView view = (MainScreenTabView) tab.getCustomView();
        // Only the Home tab gets first=true, which keeps its separator hidden.
        view.applyStyle(style, first);
        return tab;
    }

    @Override
    public void showHome() {
        categoryControlsView.setVisibility(View.GONE);
        // The button returns only if the builder requested it earlier; showCategory always hides
        // it.
        if (appConfigureButtonEnabled) {
            appConfigureView.setVisibility(View.VISIBLE);
        }
        MainScreenFragment fragment = MainScreenFragment.newInstance();
        // commitNow applies the replacement synchronously. The HOME tag is what onViewCreated
        // looks for after recreation.
        getChildFragmentManager().beginTransaction().replace(R.id.fragmentsContainer, fragment, HOME).commitNow();
    }

    @Override
    public void showCategory(Category category) {
        appConfigureView.setVisibility(View.GONE);
        categoryControlsView.setVisibility(View.VISIBLE);
        categoryControlsView.setViewType(CategoryControlsView.TYPE_GRID);
        CategoryFragment fragment = new CategoryFragment.Builder(category.getId()).noHeader().build();
        // List clicks, grid clicks and the restore logic all find this fragment through the
        // CURRENT_CATEGORY tag.
        getChildFragmentManager().beginTransaction().replace(R.id.fragmentsContainer, fragment, CURRENT_CATEGORY).commitNow();
    }

    @Override
    public void showSearch() {
        categoryControlsView.setSearchVisibility(true);
    }

    @Override
    public void hideSearch() {
        categoryControlsView.setSearchVisibility(false);
    }

    @Override
    public boolean isSearchShownInHeader() {
        // Search counts as shown if either the header or the sub-header shows its search button.
        return headerView.isSearchButtonShown() || subHeaderView.isSearchButtonShown();
    }

    @Override
    public void searchButtonClicked() {
        presenter.onSearchClicked();
    }

    @Override
    public void listButtonClicked() {
        CategoryFragment categoryFragment = (CategoryFragment) getChildFragmentManager().findFragmentByTag(CURRENT_CATEGORY);
        // findFragmentByTag returns null when no category screen is in the container, and this
        // call would then fail.
        categoryFragment.listButtonClicked();
    }

    @Override
    public void gridButtonClicked() {
        CategoryFragment categoryFragment = (CategoryFragment) getChildFragmentManager().findFragmentByTag(CURRENT_CATEGORY);
        categoryFragment.gridButtonClicked();
    }

    public static class Builder extends HeaderFragment.Builder<MainScreenWithTabsFragment> {
        @Override
        protected MainScreenWithTabsFragment createFragment() {
            return new MainScreenWithTabsFragment();
        }
    }
}
