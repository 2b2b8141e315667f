/*
 * Shows one row of the game-management list: a game's icon, title, favourite toggle, selection
 * checkbox, last-played date, size and download progress. newInstance inflates the row, stores the
 * middle layer and applies a Style, and update then binds a LobbyGameInfo. Once bound, each attach
 * re-binds the row and subscribes to the game layer's state, progress and size streams, and each
 * detach drops them. Every state change is read back from the game layer and mapped to one of four
 * layouts (downloading, installing, paused, downloaded). Clicks are passed to the ICallback.
 */
package com.bralevo.unified.gamemanagement;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Build;
import android.support.percent.PercentRelativeLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.bralevo.game.GameLayer;
import com.bralevo.game.download.GameState;
import com.bralevo.middle.IMiddleLayer;
import com.bralevo.middle.layouts.Layouts;
import com.bralevo.middle.model.config.lobby.style.Properties;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.R;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.commons.model.LobbyGameInfo;
import com.bralevo.unified.gamemanagement.tiles.GameTile;
import com.bralevo.unified.main.openedcategory.gametile.IGameItemView;
import com.bralevo.unified.utils.AndroidUtils;
import com.bralevo.unified.utils.FrescoWrapper;
import com.bralevo.unified.utils.StyleHelper;
import com.bralevo.unified.utils.Utils;
import com.bralevo.unified.view.ProgressView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class GameItemViewManager extends PercentRelativeLayout {

    /**
     * Adds selection reporting to the shared item callbacks; isSelected is the checkbox state
     * after the toggle.
     */
    public interface ICallback extends IGameItemView.ICallback {
        void selectClicked(GameItemViewManager view, LobbyGameInfo gameInfo, boolean isSelected);
    }

    /**
     * Order matters: applyStyle reads middleLayer.getLayouts() for the placeholder colour, so
     * middleLayer must be set first. The child views it styles are already looked up by
     * onFinishInflate during inflation. The view is not attached to parent, so the caller adds it.
     */
    public static GameItemViewManager newInstance(Context context, ViewGroup parent, IMiddleLayer middleLayer, Style style) {
        final GameItemViewManager view = (GameItemViewManager) LayoutInflater.from(context).inflate(R.layout.view_game_item_manager, parent, false);
        view.middleLayer = middleLayer;
        view.applyStyle(style);
        return view;
    }

    public GameItemViewManager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GameItemViewManager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private SimpleDraweeView icon;
    private ImageView iconBackground;
    private View iconContainer;
    private LinearLayout gameInfoContainer;
    private ImageView iconFav;
    private TextView title;
    private ProgressView progressBar;
    private View cancelButton;
    private View dim;
    private ICallback callback;
    private LobbyGameInfo gameInfo;
    private Uri iconUri;
    private ImageView selectedCheckBox;
    private TextView lastPlayedLabel;
    private TextView lastPlayed;
    private TextView sizeLabel;
    private TextView size;

    private IMiddleLayer middleLayer;
    private Style style;

    private CompositeSubscription subscriptions;

    /**
     * Looks up every child once inflation ends; every later method uses these references. The
     * cancel button starts hidden until a download state shows it.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        icon = (SimpleDraweeView) findViewById(R.id.view_game_icon);
        iconBackground = (ImageView) findViewById(R.id.placeholder_background);
        iconContainer = findViewById(R.id.image_container);
        gameInfoContainer = (LinearLayout) findViewById(R.id.game_info_container);
        iconFav = (ImageView) findViewById(R.id.view_game_icon_favourite);
        title = (TextView) findViewById(R.id.view_game_title);
        progressBar = (ProgressView) findViewById(R.id.view_game_progress);
        cancelButton = findViewById(R.id.view_game_progress_cancel);
        selectedCheckBox = (ImageView) findViewById(R.id.game_select_checkbox);
        lastPlayedLabel = (TextView) findViewById(R.id.lastPlayedLabel);
        lastPlayed = (TextView) findViewById(R.id.lastPlayed);
        sizeLabel = (TextView) findViewById(R.id.sizeLabel);
        size = (TextView) findViewById(R.id.size);

        cancelButton.setVisibility(GONE);
        dim = findViewById(R.id.dim);

        progressBar.setOnClickListener(progressListener);
        cancelButton.setOnClickListener(cancelButtonListener);

        selectedCheckBox.setOnClickListener(selectCheckboxListener);
    }

    /**
     * Needs a view built by newInstance, because it uses the stored middleLayer and style.
     * updateGameTile runs first since it may set iconUri, which the icon load then prefers over
     * the 30x10 icon.
     */
    public void update(LobbyGameInfo model, boolean isSelected) {
        gameInfo = model;

        updateGameTile();

        title.setText(model.getName());

        updateFavoriteIconState();

        FrescoWrapper.setImageURI(icon, iconUri != null ? iconUri: gameInfo.getIcons().getIcon30x10());

        iconFav.setOnClickListener(onFavClickListener);

        Layouts layouts = middleLayer.getLayouts();
        AndroidUtils.setPlaceholder(icon, layouts.placeHolderImage());

        // Sets the layout from the current stored state, so the row is right before any stream
        // event arrives.
        onDownloadStateChanged(getGameState());

        lastPlayedLabel.setText(I18N.get("LOBBY_GAME_MANAGEMENT_LAST_PLAYED"));
        sizeLabel.setText(I18N.get("LOBBY_GAME_MANAGEMENT_SIZE"));
        long lastPlayedDate = gameInfo.getLastPlayedDate();
        // Zero means the game was never played; any other value is read as epoch milliseconds and
        // shown as day/month/two-digit year in the device locale.
        if (lastPlayedDate == 0) {
            lastPlayed.setText(I18N.get("LOBBY_GAME_MANAGEMENT_NOT_PLAYED"));
        } else {
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yy", Locale.getDefault());
            lastPlayed.setText(dateFormat.format(new Date(lastPlayedDate)));
        }

        // This checkbox state is also what onAttachedToWindow passes back into update on the next
        // attach.
        selectedCheckBox.setSelected(isSelected);

        updateScaleType();
    }

    /**
     * Needs a non-null style and middleLayer already set. It keeps the style for updateGameTile
     * and updateScaleType.
     */
    void applyStyle(Style style) {
        this.style = style;
        if (style.getProperties().isRoundedCorners()) {
            StyleHelper.setCorners(iconBackground.getContext(), iconBackground.getDrawable(), true, true, true, true, R.dimen.game_icon_corner_radius);
            StyleHelper.setCorners(icon, true, true, true, true, R.dimen.game_icon_corner_radius);
        }

        // Tablets scale label text by 1.3; phones pass null and leave the size to StyleHelper.
        Float defaultTextSizeCoefficient = null;
        if (AndroidUtils.isTablet(getContext())) {
            defaultTextSizeCoefficient = 1.3f;
        }

        StyleHelper.applyBackground(this, style);
        StyleHelper.applyLabelStyle(title, style.getContentStyle("game_title"), defaultTextSizeCoefficient);
        StyleHelper.applyButtonStyle(cancelButton, style.getContentStyle("download_cancel"), true);
        StyleHelper.applyButtonStyle(iconFav, style.getContentStyle("favorites_button"));
        StyleHelper.applyButtonStyle(selectedCheckBox, style.getContentStyle("button_game_checker_id"));
        StyleHelper.applyLabelStyle(lastPlayedLabel, style.getContentStyle("label_key"), defaultTextSizeCoefficient);
        StyleHelper.applyLabelStyle(lastPlayed, style.getContentStyle("label_value"), defaultTextSizeCoefficient);
        StyleHelper.applyLabelStyle(sizeLabel, style.getContentStyle("label_key"), defaultTextSizeCoefficient);
        StyleHelper.applyLabelStyle(size, style.getContentStyle("label_value"), defaultTextSizeCoefficient);
        StyleHelper.applyGameIconBackgroundColor(iconBackground, style.getContentStyle("icon_background"), middleLayer.getLayouts().placeholderBackgroundColor());

        // The same margin goes on the icon and its placeholder background so the two stay aligned;
        // it is 0 when the style has no image borders.
        int padding = style.getProperties().hasImageBorders() ? getResources().getDimensionPixelOffset(R.dimen.game_view_icon_padding) : 0;
        ((RelativeLayout.LayoutParams)icon.getLayoutParams()).setMargins(padding, padding, padding, padding);
        ((RelativeLayout.LayoutParams)iconBackground.getLayoutParams()).setMargins(padding, padding, padding, padding);

        // setElevation exists only from Lollipop, so older devices keep their default.
        if (style.getProperties() != null && style.getProperties().isNoElevation() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setElevation(0);
        }

        // This does nothing until a game is bound, so it only takes effect when an already bound
        // row is restyled.
        updateScaleType();

        String itemBorderColor = style.getProperties().getGameItemBorderColor();
        if (itemBorderColor != null){
            StyleHelper.setViewBorderColor(this, R.dimen.phone_1dp_h, itemBorderColor);
        }

        Style progressStyle = style.getContentStyle("progress");
        if (progressStyle != null) {
            progressBar.applyStyle(progressStyle);
        }

    }

    /**
     * Runs only when the style names a game-management tile style. If the factory returns no tile,
     * the layout is left as inflated and iconUri keeps its value.
     */
    private void updateGameTile() {
        Properties properties = style.getProperties();
        if ((properties != null) && (!TextUtils.isEmpty(properties.getGameManagementStyle()))) {
            GameTile gameTile = GameTileFactory.createGameTile(properties.getGameManagementStyle());
            if (gameTile != null) {
                createGameTile(gameTile);
            }
        }
    }

    /**
     * Hands the tile each child view to arrange, then asks it for an icon URI for the game bound
     * at call time. update loads that URI in preference to the default icon.
     */
    public void createGameTile( GameTile gameTile) {
        gameTile.gameTileContainer((ViewGroup) iconContainer);
        gameTile.gameTileImage(icon);
        gameTile.placeholder(iconBackground);
        gameTile.favouriteIcon(iconFav);
        gameTile.selectCheckbox(selectedCheckBox);
        gameTile.gameTitle(title);
        gameTile.gameInfoContainer(gameInfoContainer);
        iconUri = gameTile.getIconSize(gameInfo);
    }

    /**
     * Only bound rows do anything here. update refreshes anything that changed while the row was
     * detached. A new CompositeSubscription is made on each attach, and onDetachedFromWindow
     * releases it.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (gameInfo != null) {
            update(gameInfo, selectedCheckBox.isSelected());

            subscriptions = new CompositeSubscription();
            // Any state event, even one for another game, makes the row re-read this game's own
            // state.
            subscriptions.add(middleLayer.getGameLayer().getGameStateObservable().subscribe(new Action1<GameLayer.StateChangedEvent>() {
                @Override public void call(GameLayer.StateChangedEvent stateChangedEvent) {
                    onDownloadStateChanged(getGameState());
                }
            }));
            // Any progress event forces the downloading layout before setting the percentage,
            // whatever state the row showed before.
            subscriptions.add(middleLayer.getGameLayer().getGameDownloadProgressObservable(gameInfo).subscribe(new Action1<GameLayer.ProgressEvent>() {
                @Override public void call(GameLayer.ProgressEvent progressEvent) {
                    GameItemViewManager.this.switchToDownloading();
                    GameItemViewManager.this.progressBar.setProgress(progressEvent.percentageProgress);
                }
            }));

            // Formats the reported byte count for display. On error the size text keeps its
            // previous value.
            subscriptions.add(middleLayer.getGameLayer().getGameSize(gameInfo).subscribe(new Action1<Long>() {
                @Override public void call(Long aLong) {
                    GameItemViewManager.this.size.setText(Utils.formatFileSize(aLong));
                }
            }, new Action1<Throwable>() {
                @Override public void call(Throwable throwable) {
                    // ignore
                }
            }));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (gameInfo != null && subscriptions != null) {
            // A row bound after attach has no subscriptions until its next attach.
            subscriptions.unsubscribe();
        }
    }

    /**
     * The first pass finds the row's own height and gives it to the icon; the second pass measures
     * again so the children lay out with the new icon height.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View img = icon;
        img.getLayoutParams().height = getMeasuredHeight();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Tapping the bar resumes a paused download or pauses a running one; other states only redraw.
     * The state is read before the callback, so the row shows the pre-click layout until the state
     * stream reports the change.
     */
    private OnClickListener progressListener = new OnClickListener() {
        @Override public void onClick(View v) {
            if (callback != null) {
                final GameState gameState = getGameState();
                if (gameState == GameState.Paused) {
                    callback.onResumeDownloadClick(gameInfo);
                } else if (gameState == GameState.Downloading) {
                    callback.onPauseDownloadClick(gameInfo);
                }
                onDownloadStateChanged(gameState);
            }
        }
    };

    /**
     * After the callback the row re-reads the state from the game layer, which may still report
     * the download until the cancel takes effect.
     */
    private OnClickListener cancelButtonListener = new OnClickListener() {
        @Override public void onClick(View v) {
            if (callback != null) {
                callback.onCancelDownloadClick(gameInfo);
            }
            onDownloadStateChanged(getGameState());
        }
    };

    /**
     * Flips the checkbox first and then reports the new value with this view, so the receiver can
     * track the selection. Unlike the other listeners, it does not check callback for null.
     */
    private OnClickListener selectCheckboxListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            selectedCheckBox.setSelected(!selectedCheckBox.isSelected());
            callback.selectClicked(GameItemViewManager.this, gameInfo, selectedCheckBox.isSelected());
        }
    };

    public void setCallback(ICallback callback) {
        this.callback = callback;
    }

    /**
     * Downloading: dimmed icon, cancel shown, favourite hidden, running progress bar.
     */
    private void switchToDownloading() {
        dim.setVisibility(VISIBLE);
        cancelButton.setVisibility(VISIBLE);
        iconFav.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
        progressBar.setPaused(false);
    }

    /**
     * Like downloading but without cancel, and the bar shows the localized installing text instead
     * of a percentage.
     */
    private void switchToInstalling() {
        dim.setVisibility(VISIBLE);
        cancelButton.setVisibility(GONE);
        iconFav.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
        progressBar.setPaused(false);
        progressBar.drawText(I18N.get("LOBBY_TEXT_GAME_INSTALLING"));
    }

    /**
     * Same as downloading except the bar is drawn as paused.
     */
    private void switchToPaused() {
        dim.setVisibility(VISIBLE);
        cancelButton.setVisibility(VISIBLE);
        iconFav.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
        progressBar.setPaused(true);
    }

    /**
     * Clears the download overlay. Favourite visibility falls back to the resource rule instead of
     * always showing.
     */
    private void switchToDownloaded() {
        dim.setVisibility(GONE);
        cancelButton.setVisibility(GONE);
        updateFavoriteVisibility();
        progressBar.setVisibility(GONE);
        progressBar.setPaused(false);
    }

    private GameState getGameState(){
        return middleLayer.getGameLayer().getGameState(gameInfo);
    }

    /**
     * Downloading and WaitingForUpdate use the downloading layout and InstallingUpdate uses the
     * installing layout. Any state not named here gets the downloaded layout, like Installed.
     * Progress is read up front even for states that ignore it. The favourite refresh comes first,
     * so a download layout hides the icon afterwards.
     */
    private void onDownloadStateChanged(GameState gameState) {
        int progress = middleLayer.getGameLayer().getGameDownloadingProgress(gameInfo);

        updateFavoriteIconState();

        switch (gameState) {
            case Downloading:
            case WaitingForUpdate:
                switchToDownloading();
                progressBar.setProgress(progress);
                break;
            case Installing:
            case InstallingUpdate:
                switchToInstalling();
                break;
            case Paused:
                switchToPaused();
                progressBar.setProgress(progress);
                break;
            case Installed:
                switchToDownloaded();
                break;
            default:
                switchToDownloaded();
                break;
        }
    }

    /**
     * The icon's selected state mirrors whether the game layer lists the game as a favourite.
     */
    private void updateFavoriteIconState() {
        iconFav.setSelected(middleLayer.getGameLayer().isFavorite(gameInfo));
        updateFavoriteVisibility();
    }

    /**
     * With the resource flag true, the icon is shown and clickable for every game. With it false,
     * only favourites show it, disabled, as a marker. Example: flag false and game not a favourite
     * gives GONE.
     */
    private void updateFavoriteVisibility() {
        final boolean isFavorited = middleLayer.getGameLayer().isFavorite(gameInfo);
        final boolean showForNonFavorited = getResources().getBoolean(R.bool.gameManagementShowFavoriteIconForNotBookmarkedItem);

        iconFav.setVisibility((showForNonFavorited || isFavorited) ? VISIBLE : GONE);
        iconFav.setEnabled(showForNonFavorited);
    }

    /**
     * Runs only once both a game and a style are set. Icons with their own background fill the
     * frame with FOCUS_CROP at focus (0.5, 1), horizontal centre and bottom edge, so cropping
     * removes the top first. Other icons fit whole inside, and the rounding overlay takes the
     * style's background colour.
     */
    private void updateScaleType() {
        if(gameInfo != null && style != null) {
            final GenericDraweeHierarchy hierarchy = icon.getHierarchy();
            if (gameInfo.isIconWithBg()) {
                hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FOCUS_CROP);
                hierarchy.setActualImageFocusPoint(new PointF(.5f, 1f));
            } else {
                hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE);
                hierarchy.getRoundingParams().setOverlayColor(Color.parseColor(style.getProperties().getBackgroundColor()));
            }
            icon.setHierarchy(hierarchy);
        }
    }

    /**
     * Flips the icon locally before reporting, so the shown state can differ from the game layer
     * until updateFavoriteIconState runs again.
     */
    private OnClickListener onFavClickListener = new OnClickListener() {
        @Override public void onClick(View v) {
            v.setSelected(!v.isSelected());
            if (callback != null) {
                callback.onFavouritesToggle(gameInfo, v.isSelected());
            }
        }
    };
}
