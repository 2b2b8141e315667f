/*
 * A lobby game tile that shows a game's icon, title, favourite toggle, menu and jackpot, and swaps
 * its overlays to match the game's download or install state. newInstance picks a layout from the
 * tile type and style, then sets the type and middle layer before styling, because styling reads
 * both. update binds a LobbyGameInfo and refreshes everything from the game layer's current state.
 * While attached with a game bound, a state subscription re-reads the state on every event;
 * download-progress and jackpot subscriptions start and stop as the state changes. Detaching
 * cancels all of them. Taps go to ICallback.
 */
package com.bralevo.unified.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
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
import com.bralevo.unified.main.openedcategory.gametile.IGameItemView;
import com.bralevo.unified.utils.AndroidUtils;
import com.bralevo.unified.utils.FrescoWrapper;
import com.bralevo.unified.utils.StyleHelper;
import com.bralevo.unified.view.dropdown.DropDown;
import com.bralevo.unified.view.dropdown.DropDownItemBuilder;

import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;

/**
 * The title and the suggested label are null-checked everywhere except setTitleSingleLine, so
 * layouts may leave them out; every other child looked up in onFinishInflate is used without a
 * check and must exist in each layout newInstance can choose.
 */
public class GameItemView extends RelativeLayout implements IGameItemView {

    /**
     * Assigned by newInstance after inflation; every state query, style lookup and subscription
     * goes through it.
     */
    protected IMiddleLayer middleLayer;
    /**
     * May be null; each listener checks it before forwarding, and the local view changes still
     * happen without it.
     */
    private ICallback callback;
    /**
     * Null until the first update, which builds a new one on every bind; onDetachedFromWindow
     * checks for null before using it.
     */
    private DropDown dropDown;

    protected SimpleDraweeView icon;
    private ImageView iconBackground;
    private View iconContainer;
    private ImageView iconPlay;
    private ImageView iconUpdating;
    private View rippleView;
    private ImageView iconFav;
    protected View dotsMenu;
    protected TextView title;
    private Button suggestedGameLabel;
    private View cancelButton;
    private ProgressView progressBar;
    protected Style dotsMenuStyle;
    /**
     * Replaced by newInstance and by the three-argument update; it chooses the icon URI, the
     * jackpot corners and the icon container's share of the width in onMeasure.
     */
    protected Type type = Type.TILE_10x10;
    private String transitionName;
    private View dim;

    private int baseIconHeight;
    /**
     * Subtracted from the measured height for non-wide types in onMeasure, leaving room for the
     * title under the icon.
     */
    protected int titleHeight;

    private View jackpotView;
    private TextView jackpotValueTv;

    /**
     * Null until update; updateScaleType and onAttachedToWindow do nothing game-related while it
     * is null.
     */
    private LobbyGameInfo gameInfo;

    /**
     * Listens to state changes for every game; its handler re-reads the state of whichever game is
     * bound at that moment.
     */
    private Subscription gameStateSubscription;
    /**
     * Only live while the state is Updating, Downloading or Paused; see
     * checkGameDownloadingSubscription.
     */
    private Subscription gameDownloadingSubscription;
    /**
     * Live only while the tile shows a playable or checking state; the download-related switches
     * cancel it and hide the jackpot.
     */
    private Subscription jackpotEventsSubscription;

    private Style style;

    /**
     * Tapping the progress bar resumes a Paused download or pauses a running one; other states
     * just refresh. The refresh uses the state read before the callback, so later changes appear
     * through the state subscription.
     */
    private View.OnClickListener progressListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (callback != null) {
                GameState gameState = getGameState();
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
     * Unlike the progress listener, the state is read after the callback, so a cancel that changes
     * state at once is shown right away.
     */
    private View.OnClickListener cancelButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (callback != null) {
                callback.onCancelDownloadClick(gameInfo);
            }
            onDownloadStateChanged(getGameState());
        }
    };

    /**
     * Being clickable, the dim overlay takes taps on a busy tile so they don't reach the views
     * under it.
     */
    private View.OnClickListener dimClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Do nothing to ignore click
        }
    };

    /**
     * The selected flag flips first, so the callback gets the new value. Each state refresh later
     * sets it again from the game layer's favourite flag.
     */
    private final View.OnClickListener onFavClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            v.setSelected(!v.isSelected());
            if (callback != null) {
                callback.onFavouritesToggle(gameInfo, v.isSelected());
            }
        }
    };

    /**
     * The menu is blocked while bytes are moving or installing. Otherwise it opens anchored to the
     * dots, and the tile stays activated until the dismiss callback clears it. It relies on update
     * having created dropDown.
     */
    private final View.OnClickListener onMenuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View anchor) {
            GameState gameState = getGameState();
            switch (gameState) {
                case Updating:
                case Downloading:
                case Installing:
                case InstallingUpdate:
                    return;
                default:
                    break;
            }
            dropDown.show(anchor, gameInfo, dotsMenuStyle, callback, dropDownDismissCallback);
            setActivated(true);
        }
    };

    /**
     * Press highlighting starts on DOWN; only UP reports a click, while CANCEL just clears the
     * highlight. Returning false lets the ripple view go on handling the event itself.
     */
    private final View.OnTouchListener selfTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    setPressedState(true);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    if (event.getAction() == MotionEvent.ACTION_UP && callback != null) {
                        callback.onItemClicked(gameInfo, GameItemView.this);
                    }
                    setPressedState(false);
                    break;
            }
            return false;
        }
    };

    private final View.OnClickListener onPlayClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (callback != null) {
                callback.onPlayClicked(gameInfo, GameItemView.this);
            }
        }
    };
    /**
     * Passed to each dropdown so that closing the menu undoes the setActivated(true) done when it
     * opened.
     */
    private final Action0 dropDownDismissCallback = new Action0() {
        @Override
        public void call() {
            setActivated(false);
        }
    };

    /**
     * Example: TILE_30x05 always uses the wide layout, whatever the style. TILE_15x10 with the
     * title hidden and rounded corners uses the rounded no-title layout, which TILE_30x10 also
     * shares in that case. With the title shown, each size group uses its own titled layout.
     */
    public static GameItemView newInstance(Context ctx, ViewGroup parent, Type type, Style style, IMiddleLayer middleLayer) {
        int layoutId = -1;
        switch (type) {
            case TILE_30x05:
                layoutId = R.layout.view_game_item_wide;
                break;
            case TILE_10x10:
            case TILE_15x10:
            case TILE_20x10:
            case TILE_15x20:
                if(style.getProperties().isHideGameTitle()){
                    if(style.getProperties().isRoundedCorners()) {
                        layoutId = R.layout.view_game_item_default_no_title_rounded;
                    }else {
                        layoutId = R.layout.view_game_item_default_no_title;
                    }
                }else {
                    layoutId = R.layout.view_game_item_default;
                }
                break;
            case TILE_30x10:
                if(style.getProperties().isHideGameTitle()) {
                    if(style.getProperties().isRoundedCorners()) {
                        layoutId = R.layout.view_game_item_default_no_title_rounded;
                    }else{
                        layoutId = R.layout.view_game_item_tile_30x10_no_title;
                    }
                }else {
                    layoutId = R.layout.view_game_item_tile_30x10;
                }
                break;
        }
        // attachToRoot is false, so the parent only supplies layout params and the caller adds the
        // view; the cast needs each chosen layout's root to be this class.
        GameItemView view = (GameItemView) LayoutInflater.from(ctx).inflate(layoutId, parent, false);
        view.type = type;
        view.middleLayer = middleLayer;
        // Looked up once per tile and handed to the dropdown every time the menu opens.
        view.dotsMenuStyle = middleLayer.getLobbyRepository().getCommonStyles().getConfigStyle("3_dots_menu");
        // Runs after type and middleLayer are set, because applyStyle reads the type for the
        // jackpot corners and the middle layer for the placeholder colour.
        view.applyStyle(style);
        return view;
    }

    /**
     * Called by the layout inflater; fields set by newInstance are still unset at this point.
     */
    public GameItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GameItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs during inflation, before newInstance assigns type, middle layer and style, so only view
     * lookups, listeners and dimensions are set up here.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        icon = (SimpleDraweeView)findViewById(R.id.view_game_icon);
        iconBackground = (ImageView) findViewById(R.id.placeholder_background);
        iconContainer = findViewById(R.id.image_container);
        iconPlay = (ImageView)findViewById(R.id.view_game_icon_play);
        iconUpdating = (ImageView)findViewById(R.id.view_game_icon_updating);
        rippleView = findViewById(R.id.ripple_effect_button);
        iconFav = (ImageView)findViewById(R.id.view_game_icon_favourite);
        dotsMenu = findViewById(R.id.view_game_menu);
        title = (TextView)findViewById(R.id.view_game_title);
        progressBar = (ProgressView)findViewById(R.id.view_game_progress);
        cancelButton = findViewById(R.id.view_game_progress_cancel);
        jackpotView = findViewById(R.id.jackpot_view);
        jackpotValueTv = (TextView) findViewById(R.id.jackpot_value);
        suggestedGameLabel = (Button) findViewById(R.id.suggested_game_icon);

        // Hidden at the start; only switchToPaused shows it, and only when a download_cancel style
        // exists.
        cancelButton.setVisibility(GONE);
        dim = findViewById(R.id.dim);

        iconPlay.setOnClickListener(onPlayClickListener);
        iconFav.setOnClickListener(onFavClickListener);
        dotsMenu.setOnClickListener(onMenuClickListener);
        rippleView.setOnTouchListener(selfTouchListener);
        progressBar.setOnClickListener(progressListener);
        cancelButton.setOnClickListener(cancelButtonListener);
        dim.setOnClickListener(dimClickListener);

        baseIconHeight = getResources().getDimensionPixelSize(R.dimen.game_item_view_icon_height);
        titleHeight = getResources().getDimensionPixelOffset(R.dimen.game_item_view_title_height);
    }

    @Override
    public void setCallback(ICallback callback) {
        this.callback = callback;
    }

    /**
     * Rebinds the tile to a game, possibly with a new type, then refreshes the whole state
     * display.
     */
    public void update(LobbyGameInfo model, Type type, String transitionName) {
        dropDown = new DropDown<>(middleLayer, new DropDownItemBuilder.DefaultBuilder(), this);
        this.type = type;
        // Compared by reference; binding the same object again keeps its progress and jackpot
        // subscriptions, while a different game drops the old game's streams before the new one is
        // stored.
        if (this.gameInfo != model) {
            unsubscribeFromGameDownloading();
            unsubscribeFromJackpotEvents();
        }
        this.gameInfo = model;
        this.transitionName = transitionName;
        ViewCompat.setTransitionName(icon, transitionName);
        if (title != null) {
            title.setText(model.getName());
        }
        if (suggestedGameLabel != null) {
            suggestedGameLabel.setVisibility(model.isSuggestedGame() ? VISIBLE : GONE);
        }
        // Now that gameInfo is set, the scale type can be applied; the call from applyStyle inside
        // newInstance returned early.
        updateScaleType();

        // New params are built on every bind so placement follows the current game: bottom-right
        // uses the 31dp size with no margin, otherwise the 27dp size at top-left with a padding
        // margin. Any margins set earlier on the play icon are replaced.
        if (gameInfo.isPlayIconBottomRight()) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(getContext().getResources().getDimensionPixelSize(R.dimen.phone_31dp_h), getContext().getResources().getDimensionPixelSize(R.dimen.phone_31dp_h));
            params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.image_container);
            params.addRule(RelativeLayout.ALIGN_RIGHT, R.id.image_container);
            iconPlay.setLayoutParams(params);
        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(getContext().getResources().getDimensionPixelSize(R.dimen.phone_27dp_h), getContext().getResources().getDimensionPixelSize(R.dimen.phone_27dp_h));
            params.addRule(RelativeLayout.ALIGN_TOP, R.id.image_container);
            params.addRule(RelativeLayout.ALIGN_LEFT, R.id.image_container);
            int playMargin = getContext().getResources().getDimensionPixelSize(R.dimen.game_view_icon_padding_play);
            params.setMargins(playMargin, playMargin, playMargin, playMargin);
            iconPlay.setLayoutParams(params);
        }

        // The URI depends on the current type, so it must be taken after this.type is updated
        // above.
        FrescoWrapper.setImageURI(icon, getIconByType(model));

        Layouts layouts = middleLayer.getLayouts();
        AndroidUtils.setPlaceholder(icon, layouts.placeHolderImage());

        // Syncs overlays with the current state and starts or stops the progress subscription to
        // match.
        onDownloadStateChanged(getGameState());
    }

    public void setTitleSingleLine(){
        title.setSingleLine(true);
    }

    /**
     * Keeps the type already set, from newInstance or an earlier bind.
     */
    @Override
    public void update(LobbyGameInfo model, String transitionName) {
        update(model, type, transitionName);
    }

    /**
     * Stores the style for later state switches and updateScaleType, then styles every child from
     * named content styles.
     */
    @Override
    public void applyStyle(Style style) {
        this.style = style;
            if (style.getProperties().isRoundedCorners()) {
                StyleHelper.setCorners(
                        iconBackground.getContext(),
                        iconBackground.getDrawable(),
                        true, true, true, true,
                        R.dimen.game_icon_corner_radius
                );
                StyleHelper.setCorners(
                        icon,
                        true, true, true, true,
                        R.dimen.game_icon_corner_radius
                );
                // The wide type rounds only the first corner flag of the jackpot background, the
                // others only the last two.
                if(type == Type.TILE_30x05) {
                    StyleHelper.setCorners(
                            jackpotView.getContext(),
                            jackpotView.getBackground(),
                            true, false, false, false,
                            R.dimen.game_icon_corner_radius);
                }else{
                    StyleHelper.setCorners(
                            jackpotView.getContext(),
                            jackpotView.getBackground(),
                            false, false, true, true,
                            R.dimen.game_icon_corner_radius
                    );
                }
            }
            Properties properties = style.getProperties();
            StyleHelper.applyBackground(this, style);
            // When a pressed colour is configured, the ripple view's own background is cleared.
            if (!TextUtils.isEmpty(properties.getBackgroundPressedColor())) {
                rippleView.setBackground(null);
            }

        Style dotsStyle = style.getContentStyle("dot");
        StyleHelper.applyButtonStyle(findViewById(R.id.dots), dotsStyle, true);
        StyleHelper.applyButtonStyle(cancelButton, style.getContentStyle("download_cancel"), true);
        StyleHelper.applyImageStyle(iconPlay, style.getContentStyle("downloaded"));
        StyleHelper.applyImageStyle(iconUpdating, style.getContentStyle("updating"));
        StyleHelper.applyButtonStyle(iconFav, style.getContentStyle("favorites"));
        if (suggestedGameLabel != null) {
            StyleHelper.applyButtonStyle(suggestedGameLabel, style.getContentStyle("suggested_label"));
            suggestedGameLabel.setText(I18N.get("LOBBY_GAME_TILE_SUGGESTED_LABEL"));
        }
        if (title != null) {
            StyleHelper.applyLabelStyle(title, style.getContentStyle("game_title"));
        }

        // The menu only appears when the style defines a "dot" content style.
        dotsMenu.setVisibility(dotsStyle == null ? View.GONE : View.VISIBLE);
        StyleHelper.applyGameIconBackgroundColor(iconBackground, style.getContentStyle("icon_background"), middleLayer.getLayouts().placeholderBackgroundColor());

        Style progressStyle = style.getContentStyle("progress");
        if (progressStyle != null) {
            progressBar.applyStyle(progressStyle);
        }

        // Stays 0 without image borders, so reapplying a style without borders also resets margins
        // that an earlier style set.
        int margins = 0;
        if (properties.hasImageBorders()) {
            margins = getResources().getDimensionPixelOffset(R.dimen.game_view_icon_padding);
        }

        String borderColor = properties.getGameItemBorderColor();
        if(borderColor != null){
            StyleHelper.setViewBorderColor(this, R.dimen.phone_1dp_h, borderColor);
        }


        ((RelativeLayout.LayoutParams) icon.getLayoutParams()).setMargins(margins, margins, margins, margins);
        ((RelativeLayout.LayoutParams) iconPlay.getLayoutParams()).setMargins(margins, margins, margins, margins);
        ((RelativeLayout.LayoutParams) jackpotView.getLayoutParams()).setMargins(margins, margins, margins, margins);

        // setElevation exists from API 21, hence the version check.
        if (properties != null && properties.isNoElevation() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setElevation(0.0f);
        }

        // Zero or negative keeps the layout's height; otherwise the value is taken as dp and
        // converted to pixels.
        if (style.getProperties().getIconHeight() > 0 ) {
            iconContainer.getLayoutParams().height = AndroidUtils.dpToPixels(getContext(), style.getProperties().getIconHeight());
        }

        updateScaleType();
    }

    /**
     * Needs both a bound game and a style, so it is called from both update and applyStyle and
     * acts once both exist.
     */
    private void updateScaleType() {
        if (gameInfo == null || style == null) {
            return;
        }
        GenericDraweeHierarchy hierarchy = icon.getHierarchy();

        // Icons with their own background are cropped with focus at (0.5, 1), the horizontal
        // centre of the bottom edge, so they fill the frame. Others fit inside the frame, with the
        // rounding overlay set to the tile's background colour; Color.parseColor throws
        // IllegalArgumentException if that value can't be parsed.
        if (gameInfo.isIconWithBg()) {
            hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FOCUS_CROP);
            hierarchy.setActualImageFocusPoint(new PointF(0.5f, 1f));
        } else {
            hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE);
            hierarchy.getRoundingParams().setOverlayColor(Color.parseColor(style.getProperties().getBackgroundColor()));
        }
        icon.setHierarchy(hierarchy);
    }


    @Override
    public View getTransitionView() {
        return icon;
    }

    /**
     * Two passes: the first, with the container matching the parent, gives the tile's measured
     * size. Then the container is resized and measured again. Example: weight 0.5, width 400,
     * height 300 and titleHeight 60 give a non-wide container of 200 by 240; a wide type keeps the
     * full 300.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Get our measured width, set that on our container then pass the measure chain to super
        iconContainer.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int newWidth = (int)(type.weight * getMeasuredWidth());
        int newHeight = type.isWide? getMeasuredHeight(): (getMeasuredHeight() - titleHeight);
        iconContainer.getLayoutParams().width = newWidth;
        iconContainer.getLayoutParams().height = newHeight;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * TILE_30x05 reuses the 30x10 icon; a type not listed falls back to Uri.EMPTY.
     */
    private Uri getIconByType(LobbyGameInfo model) {
        Uri uri = Uri.EMPTY;
        switch (type) {
            case TILE_10x10:
                uri = model.getIcons().getIcon10x10();
                break;
            case TILE_15x10:
                uri = model.getIcons().getIcon15x10();
                break;
            case TILE_20x10:
                uri = model.getIcons().getIcon20x10();
                break;
            case TILE_15x20:
                uri = model.getIcons().getIcon15x20();
                break;
            case TILE_30x10:
                uri = model.getIcons().getIcon30x10();
                break;
            case TILE_30x05:
                uri = model.getIcons().getIcon30x10();
                break;
        }
        return uri;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The observables are subscribed only when a game is bound. A view bound after attach has
        // no state subscription, so detach checks for one before cancelling it.
        if (gameInfo != null) {
            // The state may have changed while detached, so the overlays are refreshed first. The
            // handler ignores the event's content and re-reads the bound game's state.
            onDownloadStateChanged(getGameState());
            gameStateSubscription = middleLayer.getGameLayer().getGameStateObservable()
                    .subscribe(new Action1<GameLayer.StateChangedEvent>() {
                                   @Override
                                   public void call(GameLayer.StateChangedEvent stateChangedEvent) {
                                       onDownloadStateChanged(getGameState());
                                   }
                               }
                    );
            // The guard inside makes this a no-op if the refresh above already subscribed.
            subscribeToJackpotEvents();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A menu left open would stay anchored to a view that is no longer on screen.
        if (dropDown != null && dropDown.isShown()) {
            dropDown.dismiss();
        }
        // Subscriptions exist only when a game was bound at attach or by a state refresh, so
        // nothing is cancelled otherwise.
        if (gameInfo != null) {
            if (gameStateSubscription != null) {
                gameStateSubscription.unsubscribe();
            }
            unsubscribeFromGameDownloading();
            unsubscribeFromJackpotEvents();
        }
    }

    /**
     * Each switch method sets every overlay's visibility, so any state can follow any other
     * without leaving old controls showing. Checking for an update looks like the ready tile, but
     * with the updating badge instead of play, and the jackpot kept.
     */
    private void switchToCheckingUpdate() {
        dim.setVisibility(GONE);
        cancelButton.setVisibility(GONE);
        iconFav.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        progressBar.setPaused(false);
        rippleView.setVisibility(VISIBLE);
        iconPlay.setVisibility(GONE);
        iconUpdating.setVisibility(VISIBLE);
        subscribeToJackpotEvents();
    }

    /**
     * Same as downloading, but with the updating badge shown.
     */
    private void switchToUpdating() {
        dim.setVisibility(VISIBLE);
        cancelButton.setVisibility(GONE);
        iconFav.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
        progressBar.setPaused(false);
        // Clears any label left by the installing state, so only progress is drawn.
        progressBar.drawText(null);
        rippleView.setVisibility(GONE);
        iconPlay.setVisibility(GONE);
        iconUpdating.setVisibility(VISIBLE);
        unsubscribeFromJackpotEvents();
    }

    private void switchToDownloading() {
        dim.setVisibility(VISIBLE);
        cancelButton.setVisibility(GONE);
        iconFav.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
        progressBar.setPaused(false);
        progressBar.drawText(null);
        rippleView.setVisibility(GONE);
        iconPlay.setVisibility(GONE);
        iconUpdating.setVisibility(GONE);
        unsubscribeFromJackpotEvents();
    }

    /**
     * Progress stays visible with an installing label; the updating badge reads the state again to
     * tell a fresh install from an update install.
     */
    private void switchToInstalling() {
        dim.setVisibility(VISIBLE);
        cancelButton.setVisibility(GONE);
        iconFav.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
        progressBar.setPaused(false);
        progressBar.drawText(I18N.get("LOBBY_TEXT_GAME_INSTALLING"));
        rippleView.setVisibility(GONE);
        iconPlay.setVisibility(GONE);
        iconUpdating.setVisibility(getGameState() == GameState.InstallingUpdate? VISIBLE: GONE);
        unsubscribeFromJackpotEvents();
    }

    /**
     * Without a download_cancel style the cancel button is left as it was; the other switches and
     * onFinishInflate leave it GONE.
     */
    private void switchToPaused() {
        dim.setVisibility(VISIBLE);
        if (style.getContentStyle("download_cancel") != null) {
            cancelButton.setVisibility(VISIBLE);
        }
        iconFav.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
        // Unlike the other progress states, no label is set here, so whatever label the bar last
        // had stays.
        progressBar.setPaused(true);
        rippleView.setVisibility(GONE);
        iconPlay.setVisibility(GONE);
        iconUpdating.setVisibility(GONE);
        unsubscribeFromJackpotEvents();
    }

    /**
     * Any state not handled elsewhere also ends here; the play button only shows for Installed, so
     * a game not yet downloaded gets a plain tile.
     */
    private void switchToDownloaded() {
        dim.setVisibility(GONE);
        cancelButton.setVisibility(GONE);
        iconFav.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        progressBar.setPaused(false);
        rippleView.setVisibility(VISIBLE);

        final GameState gameState = getGameState();
        if (gameState == GameState.Installed) {
            iconPlay.setVisibility(VISIBLE);
        } else {
            iconPlay.setVisibility(GONE);
        }

        iconUpdating.setVisibility(GONE);
        subscribeToJackpotEvents();
    }

    /**
     * Needs gameInfo to be bound; every caller runs after update or behind a gameInfo check.
     */
    private GameState getGameState() {
        return middleLayer.getGameLayer().getGameState(gameInfo);
    }

    /**
     * Progress is read once and only applied to states that show the bar. The favourite flag is
     * synced on every refresh.
     */
    private void onDownloadStateChanged(GameState gameState) {
        final int progress = middleLayer.getGameLayer().getGameDownloadingProgress(gameInfo);
        setFavoriteIconState();
        switch (gameState) {
            case WaitingForUpdate:
            case CheckingUpdate:
                switchToCheckingUpdate();
                break;
            case Paused:
                switchToPaused();
                progressBar.setProgress(progress);
                break;
            case Updating:
                switchToUpdating();
                progressBar.setProgress(progress);
                break;
            case Downloading:
                switchToDownloading();
                progressBar.setProgress(progress);
                break;
            case Installing:
            case InstallingUpdate:
                switchToInstalling();
                progressBar.setProgress(progress);
                break;
            case Installed:
                switchToDownloaded();
                break;
            default:
                switchToDownloaded();
                break;
        }

        // Must run after the switch, since the switch methods set the ripple view's visibility.
        // When download controls are off, they become inert and the ripple is forced visible, so
        // the tile stays tappable even while dimmed.
        if (!middleLayer.getLobbyRepository().getFeatureConfig().areDownloadControlsClickable()) {
            cancelButton.setClickable(false);
            cancelButton.setFocusable(false);
            progressBar.setClickable(false);
            progressBar.setFocusable(false);
            dim.setClickable(false);
            dim.setFocusable(false);
            rippleView.setVisibility(View.VISIBLE);
        }

        checkGameDownloadingSubscription(gameState);
    }

    /**
     * Progress events matter only while bytes are moving or paused; installing shows a fixed
     * label, so that stream is dropped.
     */
    private void checkGameDownloadingSubscription(@NonNull GameState state) {
        switch (state) {
            case Updating:
            case Downloading:
            case Paused:
                subscribeToGameDownloading();
                break;
            default:
                unsubscribeFromGameDownloading();
                break;
        }
    }

    private void subscribeToGameDownloading() {
        // The guard keeps repeated refreshes from stacking subscriptions; after cancellation a new
        // one is created for the currently bound game.
        if (gameDownloadingSubscription == null || gameDownloadingSubscription.isUnsubscribed()) {
            gameDownloadingSubscription = middleLayer.getGameLayer().getGameDownloadProgressObservable(gameInfo).subscribe(new Action1<GameLayer.ProgressEvent>() {
                @Override
                public void call(GameLayer.ProgressEvent progressEvent) {
                    // Only the bar's percentage changes; the overlay layout is left to the state
                    // subscription.
                    progressBar.setProgress(progressEvent.percentageProgress);
                }
            });
        }
    }

    private void unsubscribeFromGameDownloading() {
        if (gameDownloadingSubscription != null && !gameDownloadingSubscription.isUnsubscribed()) {
            gameDownloadingSubscription.unsubscribe();
        }
    }


    private void subscribeToJackpotEvents() {
        if (jackpotEventsSubscription == null || jackpotEventsSubscription.isUnsubscribed()) {
            // The jackpot view stays hidden until the first value arrives, then each emitted
            // string is shown as is.
            jackpotEventsSubscription = middleLayer.getGameLayer().getSimpleGameJackpotObservable(gameInfo).subscribe(
                    new Action1<String>() {
                        @Override
                        public void call(String s) {
                            jackpotView.setVisibility(VISIBLE);
                            jackpotValueTv.setText(s);
                        }
                    }
            );
        }
    }

    private void unsubscribeFromJackpotEvents() {
        // Hidden even when there is no live subscription, so switching to a download state always
        // clears a jackpot shown earlier.
        jackpotView.setVisibility(View.GONE);
        if (jackpotEventsSubscription != null && !jackpotEventsSubscription.isUnsubscribed()) {
            jackpotEventsSubscription.unsubscribe();
        }
    }

    private void setFavoriteIconState() {
        iconFav.setSelected(middleLayer.getGameLayer().isFavorite(gameInfo));
    }

    /**
     * The touch lands on the ripple view, so the pressed look is spread by hand to the tile, both
     * status icons and the title, if one exists.
     */
    private void setPressedState(boolean isPressed) {
        this.setPressed(isPressed);
        iconPlay.setPressed(isPressed);
        iconUpdating.setPressed(isPressed);
        if (null != title) {
            title.setPressed(isPressed);
        }
    }
}
