/*
 * Builds the detail screen for one lobby game: a preview image, an icon, a title and description,
 * an info table, a horizontal screenshot strip and the download and play controls, all styled from
 * the common "game_info" config style. newInstance and Builder store the game and an optional tour
 * in the fragment arguments. createPresenter reads them back, takes the MiddleLayer from the
 * application and builds the presenter. onViewCreated uses the gameInfo and middleLayer fields
 * that createPresenter sets, so it relies on the base class having called createPresenter first.
 * After that, the presenter drives the screen through the switchTo* and show* methods, which
 * toggle which controls are visible, and onClick sends each tap back to the presenter.
 */
package com.bralevo.unified.gamedetails;

import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.MarginLayoutParamsCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.layouts.Layouts;
import com.bralevo.middle.lobby.LobbyRepository;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.LobbyApplication;
import com.bralevo.unified.R;
import com.bralevo.unified.commons.game.GameTourModel;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.commons.model.LobbyGameInfo;
import com.bralevo.unified.header.HeaderFragment;
import com.bralevo.unified.header.HeaderView;
import com.bralevo.unified.main.openedcategory.gametile.IGameItemView;
import com.bralevo.unified.utils.AndroidUtils;
import com.bralevo.unified.utils.FrescoWrapper;
import com.bralevo.unified.utils.StyleHelper;
import com.bralevo.unified.utils.Utils;
import com.bralevo.unified.view.ProgressView;

import java.util.ArrayList;
import java.util.List;

public class GameDetailsFragment extends HeaderFragment<GameDetailsContract.Presenter, GameDetailsContract.Navigator>
        implements GameDetailsContract.View, View.OnClickListener {

    /**
     * Argument keys used by Builder.setupArgs to store the game and tour, and by createPresenter
     * to read them back.
     */
    private static final String KEY_GAME = "game";
    private static final String GAME_TOUR = "gameTour";

    /**
     * This value is used three ways: to fetch the Style from the common styles, as the config type
     * and as the screen name. The other STYLE_ constants are content-style ids looked up inside
     * that Style.
     */
    private static final String STYLE_CONFIG_TYPE = "game_info";
    private static final String STYLE_ICON_BACKGROUND = "icon_background";
    private static final String STYLE_ICON = "icon_image";
    private static final String STYLE_PREVIEW = "header_image";
    private static final String STYLE_SCREENSHOT_1 = "screenshot_image_1";
    private static final String STYLE_SCREENSHOT_2 = "screenshot_image_2";
    private static final String STYLE_SCREENSHOT_3 = "screenshot_image_3";
    private static final String STYLE_GAME_TITLE = "game_title";
    private static final String STYLE_GAME_DETAILED_TITLE = "game_detailed_title";
    private static final String STYLE_GAME_DESCRIPTION = "game_description";
    private static final String STYLE_GAME_INFO_KEY = "game_info_key";
    private static final String STYLE_GAME_INFO_VALUE = "game_info_value";
    private static final String STYLE_FAVORITES_BUTTON = "favorites_button";
    private static final String STYLE_DOWNLOAD_BUTTON = "download_button";
    private static final String STYLE_CANCEL_DOWNLOAD_BUTTON = "download_cancel";
    private static final String STYLE_PLAY_NOW_BUTTON = "game_button";
    private static final String STYLE_PLAY_FOR_FUN_BUTTON = "game_demo_button";
    private static final String STYLE_PROGRESS = "progress";
    private static final String STYLE_SEPARATOR = "separator";

    //widget name in layout for property "transitionName"
    public static final String SHARED_VIEW_TRANSITION_NAME = "gameDetailsFragmentGameIcon";
    /**
     * Content-style id for the screenshot list background; the background is applied only when
     * this style exists.
     */
    public static final String SCREENSHOTS_CONTAINER = "screenshots_container";

    private AppBarLayout appBarLayout;
    private ImageView cancelDownloadIcon;
    private ImageView favoriteIcon;
    private AppCompatButton downloadButton;
    private AppCompatButton playDemoButton;
    private AppCompatButton playRealButton;
    private ProgressView progressView;

    private NestedScrollView scrollView;
    private View detailsPopup;
    private View detailsTable;

    private View jackpotRow;
    private TextView jackpotLabel;
    private TextView jackpotValue;
    private View linesRow;
    private TextView linesLabel;
    private TextView linesValue;
    private View betPerLineRow;
    private TextView betPerLineLabel;
    private TextView betPerLineValue;

    private TextView sizeLabel;
    private TextView sizeValue;
    /**
     * Read from a resource flag in onViewCreated. The idle and installed views use it to decide
     * whether the favourite star is shown.
     */
    private boolean showFavouriteStar;
    /**
     * Set in createPresenter from the arguments; onViewCreated and every click handler pass it on.
     */
    private LobbyGameInfo gameInfo;
    /**
     * Assigned in onViewCreated. The show* methods and switchToInstalledLoggedOutView read it, so
     * they need the view to have been created first.
     */
    private Style gameInfoConfig;

    private SimpleDraweeView gameIcon;
    private MiddleLayer middleLayer;

    /**
     * No tour is set here, so Builder stores a null tour and createPresenter hands null to the
     * presenter.
     */
    public static GameDetailsFragment newInstance(LobbyGameInfo game) {
        return new Builder(game).withBack().build();
    }

    public static GameDetailsFragment newInstance(LobbyGameInfo game, GameTourModel gameTour) {
        return new Builder(game).withGameTour(gameTour).withBack().build();
    }

    @Override
    protected GameDetailsContract.Presenter createPresenter(Bundle savedInstanceState) {
        // The tour may be null when the fragment was made through the single-argument newInstance.
        gameInfo = getArguments().getParcelable(KEY_GAME);
        GameTourModel gameTour = getArguments().getParcelable(GAME_TOUR);
        // Casts the application to LobbyApplication; the presenter and getMiddle both use the
        // MiddleLayer taken from it.
        middleLayer = ((LobbyApplication) getActivity().getApplication()).getMiddleLayer();
        return new GameDetailsPresenter(this, navigator, middleLayer, gameInfo, gameTour);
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_game_details, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LobbyRepository repository = middleLayer.getLobbyRepository();
        Layouts layouts = middleLayer.getLayouts();

        // Every later getContentStyle call goes through this Style. Individual content styles may
        // come back null, which is why several of them are null-checked below.
        gameInfoConfig = repository.getCommonStyles().getConfigStyle(STYLE_CONFIG_TYPE);
        Style iconBackgroundStyle = gameInfoConfig.getContentStyle(STYLE_ICON_BACKGROUND);
        headerView.addMode(HeaderView.TITLE_FLAG);
        headerView.setTitle(gameInfo.getName());
        // The sub-header separator is hidden only in portrait; in landscape it keeps its default
        // state.
        if (!AndroidUtils.isLandscape(getContext())){
            subHeaderView.hideSeparator();
        }
        appBarLayout = (AppBarLayout) findViewById(R.id.main_appbar);
        scrollView = (NestedScrollView) findViewById(R.id.scroll_view);
        detailsPopup = findViewById(R.id.details_popup);
        // Some layouts have no details_popup, so it is null-checked here and again before its
        // background is styled.
        if (detailsPopup != null) {
            ViewCompat.setElevation(detailsPopup, AndroidUtils.dpToPixels(getContext(), 10));
        }
        final View gameInfoContainer = findViewById(R.id.game_info_container);
        ViewGroup.LayoutParams lp = gameInfoContainer.getLayoutParams();
        // Slot games get their own container-height dimension, chosen by Utils.isSlotGame.
        lp.height = getResources().getDimensionPixelSize(Utils.isSlotGame(gameInfo) ? R.dimen.game_details_slot_game_info_container_height : R.dimen.game_details_game_info_container_height);

        SimpleDraweeView gamePreviewBg = (SimpleDraweeView) view.findViewById(R.id.game_preview_bg);
        // On landscape phones the preview banner is removed entirely. Its image is then never
        // requested, and no styling or placeholder is set on it.
        if (AndroidUtils.isLandscape(getContext()) && isPhone()) {
            gamePreviewBg.setVisibility(View.GONE);
        } else {
            // When the resource flag is set, the banner height is the screen width divided by the
            // tile ratio, cut to an int. For example, with a ratio of 6.0 a 1080 px wide screen
            // gets a 180 px high banner.
            if (getResources().getBoolean(R.bool.gameInfoPreviewCalculateSize)) {
                float realRatio = AndroidUtils.getScreenWidth() / IGameItemView.Type.TILE_30x05.ratio();
                gamePreviewBg.getLayoutParams().height = (int) realRatio;
            }
            StyleHelper.applyGameIconBackgroundColor(gamePreviewBg, iconBackgroundStyle, middleLayer.getLayouts().placeholderBackgroundColor());
            AndroidUtils.setPlaceholder(gamePreviewBg, layouts.placeHolderImage());
            // Uses the image key from the header_image content style when it has one, otherwise
            // "30x5". The game's icon set then turns that key into a Uri.
            String previewImageUrl = resolveStyleImageUrl(gameInfoConfig, STYLE_PREVIEW, "30x5");
            FrescoWrapper.setImageURI(gamePreviewBg, gameInfo.getIcons().getIcon(previewImageUrl));
        }

        if (detailsPopup != null) {
            StyleHelper.applyBackground(detailsPopup, gameInfoConfig);
        }

        ImageView gameIconBackground = (ImageView) view.findViewById(R.id.placeholder_background);
        StyleHelper.applyGameIconBackgroundColor(gameIconBackground, gameInfoConfig.getContentStyle(STYLE_ICON_BACKGROUND), middleLayer.getLayouts().placeholderBackgroundColor());

        gameIcon = (SimpleDraweeView) view.findViewById(R.id.game_icon);
        // Gives the icon the shared-element transition name; removeTransitionName later sets it to
        // an empty string.
        ViewCompat.setTransitionName(gameIcon, SHARED_VIEW_TRANSITION_NAME);
        AndroidUtils.setPlaceholder(gameIcon, layouts.placeHolderImage());
        // Same lookup as the preview, with "10x10" as the fallback icon key.
        String iconImageUrl = resolveStyleImageUrl(gameInfoConfig, STYLE_ICON, "10x10");
        FrescoWrapper.setImageURI(gameIcon, gameInfo.getIcons().getIcon(iconImageUrl));

        TextView gameTitle = (TextView) view.findViewById(R.id.game_title);
        TextView gameDetailedTitle = (TextView) view.findViewById(R.id.game_detailed_title);
        TextView description = (TextView) view.findViewById(R.id.game_description);

        StyleHelper.applyLabelStyle(gameTitle, gameInfoConfig.getContentStyle(STYLE_GAME_TITLE));
        StyleHelper.applyLabelStyle(gameDetailedTitle, gameInfoConfig.getContentStyle(STYLE_GAME_DETAILED_TITLE));
        StyleHelper.applyLabelStyle(description, gameInfoConfig.getContentStyle(STYLE_GAME_DESCRIPTION));

        gameTitle.setText(gameInfo.getName());
        gameDetailedTitle.setText(gameInfo.getGameType());
        // TextUtils.isEmpty treats null and "" the same, so a missing description removes the view
        // instead of showing blank space.
        if (!TextUtils.isEmpty(gameInfo.getDescription())) {
            description.setText(gameInfo.getDescription());
        } else {
            description.setVisibility(View.GONE);
        }

        detailsTable = findViewById(R.id.details_table);

        // jackpot
        jackpotRow = findViewById(R.id.jackpot_row);
        jackpotLabel = (TextView) findViewById(R.id.jackpot);
        jackpotValue = (TextView) findViewById(R.id.jackpot_value);
        // All three optional rows start hidden. The matching show* method styles the row, labels
        // it and reveals it the first time it is called.
        jackpotRow.setVisibility(View.GONE);
        // lines
        linesRow = findViewById(R.id.lines_row);
        linesLabel = (TextView) findViewById(R.id.lines);
        linesValue = (TextView) findViewById(R.id.lines_value);
        linesRow.setVisibility(View.GONE);
        // bet per line
        betPerLineRow = findViewById(R.id.bet_per_line_row);
        betPerLineLabel = (TextView) findViewById(R.id.bet_per_line);
        betPerLineValue = (TextView) findViewById(R.id.bet_per_line_value);
        betPerLineRow.setVisibility(View.GONE);

        sizeLabel = (TextView) findViewById(R.id.size);
        sizeValue = (TextView) findViewById(R.id.size_value);
        StyleHelper.applyLabelStyle(sizeLabel, gameInfoConfig.getContentStyle(STYLE_GAME_INFO_KEY));
        StyleHelper.applyLabelStyle(sizeValue, gameInfoConfig.getContentStyle(STYLE_GAME_INFO_VALUE));
        // Only the size row is labelled here; showGameSize and hideGameSize toggle its visibility
        // later.
        sizeLabel.setText(I18N.get("LOBBY_GAMEINFO_SIZE"));

        RecyclerView screenshotsList = (RecyclerView) view.findViewById(R.id.screenshots_list);
        // Turns off nested scrolling on the horizontal list so it does not take part in the
        // NestedScrollView's nested-scroll handling.
        screenshotsList.setNestedScrollingEnabled(false);
        // The list holds up to three screenshots, in the fixed order main, bonus, big_win, and may
        // be empty.
        ScreenshotsAdapter adapter = new ScreenshotsAdapter(resolveScreenshotList(gameInfoConfig), layouts.placeHolderImage(), iconBackgroundStyle);
        screenshotsList.setAdapter(adapter);


        screenshotsList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        screenshotsList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                // Adds game_details_padding before the first item and after the last one. A single
                // screenshot is at position 0, which is also the last position, so it gets both
                // paddings.
                final int pos = parent.getChildLayoutPosition(view);
                final int last = parent.getAdapter().getItemCount() - 1;
                if (pos == 0)
                    outRect.left = getResources().getDimensionPixelOffset(R.dimen.game_details_padding);
                if (pos == last)
                    outRect.right = getResources().getDimensionPixelOffset(R.dimen.game_details_padding);
            }
        });

        Style screenshotsContainerStyle = gameInfoConfig.getContentStyle(SCREENSHOTS_CONTAINER);
        if (screenshotsContainerStyle != null) {
            StyleHelper.applyBackground(screenshotsList, screenshotsContainerStyle);
        }

        showFavouriteStar = getResources().getBoolean(R.bool.showFavouriteStarOnGameDetails);
        favoriteIcon = (ImageView) findViewById(R.id.icon_favourite);
        if (showFavouriteStar) {
            // The star's initial selected state comes from the game layer. After that it is
            // flipped locally on each click.
            favoriteIcon.setSelected(middleLayer.getGameLayer().isFavorite(gameInfo));
            StyleHelper.applyButtonStyle(favoriteIcon, gameInfoConfig.getContentStyle(STYLE_FAVORITES_BUTTON));
            favoriteIcon.setOnClickListener(this);
        }

        cancelDownloadIcon = (ImageView) findViewById(R.id.icon_cancel_download);
        StyleHelper.applyButtonStyle(cancelDownloadIcon, gameInfoConfig.getContentStyle(STYLE_CANCEL_DOWNLOAD_BUTTON));
        cancelDownloadIcon.setOnClickListener(this);

        downloadButton = (AppCompatButton) findViewById(R.id.download_btn);
        playRealButton = (AppCompatButton) findViewById(R.id.play_real_btn);
        playDemoButton = (AppCompatButton) findViewById(R.id.play_demo_btn);
        progressView = (ProgressView) findViewById(R.id.progress);
        // The extra true argument is passed to all three main action buttons but not to the star
        // or cancel icons.
        StyleHelper.applyButtonStyle(downloadButton, gameInfoConfig.getContentStyle(STYLE_DOWNLOAD_BUTTON), true);
        StyleHelper.applyButtonStyle(playRealButton, gameInfoConfig.getContentStyle(STYLE_PLAY_NOW_BUTTON), true);
        StyleHelper.applyButtonStyle(playDemoButton, gameInfoConfig.getContentStyle(STYLE_PLAY_FOR_FUN_BUTTON), true);
        playDemoButton.setOnClickListener(this);
        playRealButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        progressView.setOnClickListener(this);

        downloadButton.setText(I18N.get("LOBBY_BUTTON_DOWNLOAD"));
        playRealButton.setText(I18N.get("LOBBY_BUTTON_PLAYNOW"));
        playDemoButton.setText(I18N.get("LOBBY_BUTTON_PLAYFORFUN"));

        Style progressStyle = gameInfoConfig.getContentStyle(STYLE_PROGRESS);
        if (progressStyle != null) {
            progressView.applyStyle(progressStyle);
        }

        // The separator may be missing from the layout. When it exists but has no configured
        // style, it is hidden.
        View separatorView = findViewById(R.id.info_separator_view);
        if (separatorView != null) {
            Style separatorStyle = gameInfoConfig.getContentStyle(STYLE_SEPARATOR);
            if (separatorStyle == null) {
                separatorView.setVisibility(View.GONE);
            } else {
                StyleHelper.applyViewStyle(separatorView, separatorStyle);
            }
        }

    }

    @Override
    protected String getScreenName() {
        return STYLE_CONFIG_TYPE;
    }

    /**
     * Idle state: only the download button, plus the star when it is enabled, stays visible.
     */
    @Override
    public void switchToIdleView() {
        favoriteIcon.setVisibility(showFavouriteStar ? View.VISIBLE : View.GONE);
        downloadButton.setVisibility(View.VISIBLE);
        cancelDownloadIcon.setVisibility(View.GONE);
        playRealButton.setVisibility(View.GONE);
        playDemoButton.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);
    }

    @Override
    public void switchToInstallingView() {
        favoriteIcon.setVisibility(View.GONE);
        downloadButton.setVisibility(View.GONE);
        playRealButton.setVisibility(View.GONE);
        playDemoButton.setVisibility(View.GONE);
        cancelDownloadIcon.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);
        progressView.drawText(I18N.get("LOBBY_TEXT_GAME_INSTALLING"));
    }

    @Override
    public void switchToInstalledLoggedOutView(boolean guestHasDemo) {
        favoriteIcon.setVisibility(showFavouriteStar ? View.VISIBLE : View.GONE);
        playRealButton.setVisibility(View.VISIBLE);
        boolean useDemo = gameInfoConfig.getContentStyle(STYLE_PLAY_FOR_FUN_BUTTON) != null;
        playDemoButton.setVisibility((guestHasDemo && useDemo) ? View.VISIBLE : View.GONE);
        cancelDownloadIcon.setVisibility(View.GONE);
        downloadButton.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);
    }

    @Override
    public void switchToInstalledLoggedInView() {
        favoriteIcon.setVisibility(showFavouriteStar ? View.VISIBLE : View.GONE);
        playRealButton.setVisibility(View.VISIBLE);
        playDemoButton.setVisibility(View.GONE);
        cancelDownloadIcon.setVisibility(View.GONE);
        downloadButton.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);
    }

    @Override
    public void switchToDeletingView() {
    }

    @Override
    public void showProgress(int downloadPercent) {
        favoriteIcon.setVisibility(View.GONE);
        downloadButton.setVisibility(View.GONE);
        playRealButton.setVisibility(View.GONE);
        playDemoButton.setVisibility(View.GONE);
        cancelDownloadIcon.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);
        progressView.setPaused(false);
        progressView.setProgress(downloadPercent);
    }

    @Override
    public void switchToPausedView(int downloadPercent) {
        favoriteIcon.setVisibility(View.GONE);
        downloadButton.setVisibility(View.GONE);
        playRealButton.setVisibility(View.GONE);
        playDemoButton.setVisibility(View.GONE);
        cancelDownloadIcon.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.VISIBLE);
        progressView.setPaused(true);
        progressView.setProgress(downloadPercent);
    }

    @Override
    public void scrollContentUp() {
        appBarLayout.setExpanded(true, true);
        scrollView.smoothScrollTo(0, 0);
    }

    @Override
    public void showGameJackpot(String jackpot) {
        jackpotValue.setText(jackpot);
        if (jackpotRow.getVisibility() != View.VISIBLE) {
            StyleHelper.applyLabelStyle(jackpotLabel, gameInfoConfig.getContentStyle(STYLE_GAME_INFO_KEY));
            StyleHelper.applyLabelStyle(jackpotValue, gameInfoConfig.getContentStyle(STYLE_GAME_INFO_VALUE));
            jackpotLabel.setText(I18N.get("LOBBY_GAMEINFO_JACKPOT"));
            jackpotRow.setVisibility(View.VISIBLE);
            if (isPhone()) {
                correctDetailsTablePosition();
            }
        }
    }

    @Override
    public void showGameLines(String lines) {
        linesValue.setText(lines);
        if (linesRow.getVisibility() != View.VISIBLE) {
            StyleHelper.applyLabelStyle(linesLabel, gameInfoConfig.getContentStyle(STYLE_GAME_INFO_KEY));
            StyleHelper.applyLabelStyle(linesValue, gameInfoConfig.getContentStyle(STYLE_GAME_INFO_VALUE));
            linesLabel.setText(I18N.get("LOBBY_GAMEINFO_LINES"));
            linesRow.setVisibility(View.VISIBLE);
            if (isPhone()) {
                correctDetailsTablePosition();
            }
        }
    }

    @Override
    public void showGameBetPerLine(String betPerLine) {
        betPerLineValue.setText(betPerLine);
        if (betPerLineRow.getVisibility() != View.VISIBLE) {
            StyleHelper.applyLabelStyle(betPerLineLabel, gameInfoConfig.getContentStyle(STYLE_GAME_INFO_KEY));
            StyleHelper.applyLabelStyle(betPerLineValue, gameInfoConfig.getContentStyle(STYLE_GAME_INFO_VALUE));
            betPerLineLabel.setText(I18N.get("LOBBY_GAMEINFO_BETPERLINE"));
            betPerLineRow.setVisibility(View.VISIBLE);
            if (isPhone()) {
                correctDetailsTablePosition();
            }
        }
    }

    @Override
    public void showGameSize(String size) {
        sizeLabel.setVisibility(View.VISIBLE);
        sizeValue.setVisibility(View.VISIBLE);
        sizeValue.setText(size);
    }

    @Override
    public void hideGameSize() {
        sizeLabel.setVisibility(View.GONE);
        sizeValue.setVisibility(View.GONE);
    }

    @Override
    public void removeTransitionName() {
        ViewCompat.setTransitionName(gameIcon, "");
    }

    @Override
    public void onClick(View v) {
        if (v == playDemoButton) {
            presenter.onPlayForFunClicked(gameInfo, null);
        } else if (v == playRealButton) {
            presenter.onPlayForRealClicked(gameInfo, null);
        } else if (v == downloadButton) {
            presenter.downloadGame(gameInfo);
        } else if (v == progressView) {
            presenter.onProgressClicked();
        } else if (v == cancelDownloadIcon) {
            presenter.cancelDownload(gameInfo);
        } else if (v == favoriteIcon) {
            // The star is flipped before the presenter is called, so the presenter receives the
            // new favourite state.
            favoriteIcon.setSelected(!favoriteIcon.isSelected());
            presenter.onFavoriteClicked(gameInfo, favoriteIcon.isSelected());
        }
    }

    @Override
    public void showDownloadingError() {
        Toast.makeText(getActivity().getApplicationContext(), "Downloading error", Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns the content style's image URL when both the style and its URL exist, otherwise the
     * default. For example, no screenshot_image_2 style gives "bonus". The result is a key passed
     * to getIcon, not a full address.
     */
    private String resolveStyleImageUrl(@NonNull Style configStyle, @NonNull String elementId, @Nullable String defaultImageUrl){
        String imageUrl = defaultImageUrl;

        Style elementStyle = configStyle.getContentStyle(elementId);
        if (elementStyle != null) {
            String imageUrlFromStyles = elementStyle.getImageUrl();
            if (imageUrlFromStyles != null) {
                imageUrl = imageUrlFromStyles;
            }
        }
        return imageUrl;
    }

    @NonNull
    private List<Uri> resolveScreenshotList(@NonNull Style configStyle) {
        List<Uri> screenshotList = new ArrayList<>();

        String icon1 = resolveStyleImageUrl(configStyle, STYLE_SCREENSHOT_1, "main");
        String icon2 = resolveStyleImageUrl(configStyle, STYLE_SCREENSHOT_2, "bonus");
        String icon3 = resolveStyleImageUrl(configStyle, STYLE_SCREENSHOT_3, "big_win");
        Uri screenshot1 = gameInfo.getIcons().getIcon(icon1);
        Uri screenshot2 = gameInfo.getIcons().getIcon(icon2);
        Uri screenshot3 = gameInfo.getIcons().getIcon(icon3);

        if (screenshot1 != null) {
            screenshotList.add(screenshot1);
        }
        if (screenshot2 != null) {
            screenshotList.add(screenshot2);
        }
        if (screenshot3 != null) {
            screenshotList.add(screenshot3);
        }
        return screenshotList;
    }

    /**
     * A device counts as a phone only when neither the 7-inch nor the 10-inch tablet resource flag
     * is set.
     */
    private boolean isPhone(){
        boolean isTablet10 = getResources().getBoolean(R.bool.isTablet10);
        boolean isTablet7 = getResources().getBoolean(R.bool.isTablet7);
        return (!isTablet7 && !isTablet10);
    }

    // correct position of detailsTable for phone
    // to vertically align max-length right labels
    private void correctDetailsTablePosition(){
        // Does nothing unless the bet-per-line row is visible and the resource flag allows the
        // correction. Until that row is shown, jackpot and lines calls therefore leave the table
        // alone.
        if (!AndroidUtils.isVisible(betPerLineRow) || !getResources().getBoolean(R.bool.correctGameInfoTablePositionOnGameDetails)){
            return;
        }

        int betPerLineTextWidth = AndroidUtils.getTextWidth(betPerLineLabel);

        // Only one label is compared with the bet-per-line label: jackpot when its row is visible,
        // otherwise lines.
        TextView visibleLabelTextView = null;
        if (AndroidUtils.isVisible(jackpotRow)){
            visibleLabelTextView = jackpotLabel;
        } else if (AndroidUtils.isVisible(linesRow)) {
            visibleLabelTextView = linesLabel;
        }

        if (visibleLabelTextView != null){
            final int labelTextWidth = AndroidUtils.getTextWidth(visibleLabelTextView);
            // A wider bet-per-line label shifts the table start by the negative difference. For
            // example, widths of 120 px and 80 px give a start margin of -40 px. If the
            // bet-per-line label is not wider, the margin is left unchanged.
            if (betPerLineTextWidth > labelTextWidth){
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)detailsTable.getLayoutParams();
                MarginLayoutParamsCompat.setMarginStart(lp, labelTextWidth - betPerLineTextWidth);
            }
        }
    }

    /**
     * Collects the game and an optional tour, and writes them into the fragment arguments when the
     * base builder builds the fragment.
     */
    public static class Builder extends HeaderFragment.Builder<GameDetailsFragment> {

        private final LobbyGameInfo gameInfo;
        private GameTourModel gameTour;

        /**
         * Package-private, so outside code goes through the static newInstance methods.
         */
        Builder(LobbyGameInfo gameInfo) {
            this.gameInfo = gameInfo;
        }

        public Builder withGameTour(GameTourModel gameTour){
            this.gameTour = gameTour;
            return this;
        }

        @Override
        protected void setupArgs(Bundle args) {
            super.setupArgs(args);
            args.putParcelable(KEY_GAME, gameInfo);
            args.putParcelable(GAME_TOUR, gameTour);
        }

        @Override
        protected GameDetailsFragment createFragment() {
            return new GameDetailsFragment();
        }
    }
}
