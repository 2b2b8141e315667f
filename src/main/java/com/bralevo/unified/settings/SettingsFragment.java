/*
 * Hosts the settings screen. It builds a presenter over the application's middle layer, lays out a
 * vertical list that holds a settings section followed by a footer section, and forwards row taps
 * and switch toggles from that section to the presenter. The presenter sends the rows back through
 * showSettingItems, which replaces the section's data. The middle layer is captured in
 * createPresenter and used in onViewCreated, so the presenter must be created before the view.
 */
package com.bralevo.unified.settings;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.LobbyApplication;
import com.bralevo.unified.R;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.footer.FooterItemDecoration;
import com.bralevo.unified.header.HeaderFragment;
import com.bralevo.unified.header.HeaderView;
import com.bralevo.unified.main.footer.FooterSection;
import com.bralevo.unified.recycler.SectionableRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings lobby screen fragment. Shows the list of setting items.
 */
public class SettingsFragment extends HeaderFragment<SettingsContract.Presenter, SettingsContract.Navigator>
        implements SettingsContract.View {

    /**
     * Key of the per-row child style inside the screen style; SettingsSection then looks up its
     * own child styles under this one.
     */
    private static final String SETTING_ITEM_ID = "setting_item";
    /**
     * Returned by getConfigType and also used in onViewCreated to fetch the screen style, so both
     * read the same config entry.
     */
    private static final String STYLE_CONFIG_TYPE = "settings";

    private MiddleLayer middleLayer;
    private SectionableRecyclerAdapter adapter;
    private SettingsSection settingsSection;

    public static SettingsFragment newInstance() {
        return new Builder().withBack().build();
    }

    public static class Builder extends HeaderFragment.Builder<SettingsFragment> {

        @Override
        protected SettingsFragment createFragment() {
            return new SettingsFragment();
        }
    }

    /**
     * Passes SettingsSection callbacks on to the presenter; it is held as a field so a single
     * instance is handed to the section.
     */
    private SettingsSection.OnItemClickListener listener = new SettingsSection.OnItemClickListener() {
        @Override
        public void onSettingClick(final SettingItem item) {
            presenter.onSettingItemClick(item);
        }

        @Override
        public void onSettingItemChanged(final SettingItem item, boolean checked) {
            presenter.onSettingItemChanged(item, checked);
        }
    };

    @Override
    protected SettingsContract.Presenter createPresenter(Bundle savedInstanceState) {
        // Side effect: the middle layer is cached here for getMiddle and for the style lookup in
        // onViewCreated.
        this.middleLayer = ((LobbyApplication) getActivity().getApplication()).getMiddleLayer();
        return new SettingsPresenter(this, navigator, middleLayer);
    }

    @Override
    protected MiddleLayer getMiddle() {
        return middleLayer;
    }

    @Nullable
    @Override
    protected String getConfigType() {
        return STYLE_CONFIG_TYPE;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Screen style for the settings config type; the per-row style below is a child of it.
        final Style screenStyle = middleLayer.getLobbyRepository().getCommonStyles().getConfigStyle(STYLE_CONFIG_TYPE);
        headerView.addMode(HeaderView.TITLE_FLAG);
        headerView.setTitle(I18N.get("Settings"));
        final RecyclerView list = (RecyclerView) findViewById(R.id.settings_list);
        adapter = new SectionableRecyclerAdapter(null);
        list.setAdapter(adapter);
        final Style itemStyle = screenStyle.getContentStyle(SETTING_ITEM_ID);
        // The section starts with an empty list; rows arrive later through showSettingItems.
        settingsSection = new SettingsSection(getContext(), new ArrayList<SettingItem>(), listener, itemStyle);
        adapter.addSection(settingsSection);

        list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        // The footer section is added after the settings section, so it comes after the rows.
        adapter.addSection(new FooterSection(getContext()));
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.main_appbar);
        list.addItemDecoration(new FooterItemDecoration(appBarLayout));
    }

    @Override
    protected String getScreenName() {
        return "settings";
    }

    @Override
    public void showSettingItems(List<SettingItem> items) {
        // Replaces the rows as a whole. It relies on onViewCreated having already built
        // settingsSection.
        settingsSection.setData(items);
    }

}
