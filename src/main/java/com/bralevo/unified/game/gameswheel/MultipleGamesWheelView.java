/*
 * Shows a list of games on a wheel that slides open and closed beside an arrow button, with the
 * selected game's name displayed. setGames reorders the games, wraps each one in a WheelGameItem
 * behind an adapter and selects the middle slot. Icons load only while their wheel item is
 * visible: Picasso fetches the image on the io scheduler, createIcon composites it into a round
 * icon over a border bitmap, and the item is redrawn on the main thread. When an item is hidden,
 * its bitmap is recycled. Load subscriptions collect in one CompositeSubscription, which is
 * cleared on detach. open and close post their work to the view's message queue instead of running
 * during the call.
 */
package com.bralevo.unified.game.gameswheel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralevo.unified.R;
import com.bralevo.unified.commons.game.multiple.MultipleGamesWheel;
import com.bralevo.unified.commons.model.LobbyGameInfo;
import com.bralevo.unified.game.gameswheel.view.Circle;
import com.bralevo.unified.game.gameswheel.view.WheelView;
import com.bralevo.unified.game.gameswheel.view.WheelViewUnified;
import com.bralevo.unified.game.gameswheel.view.adapter.WheelAdapter;
import com.bralevo.unified.game.gameswheel.view.adapter.WheelArrayAdapter;
import com.bralevo.unified.game.gameswheel.view.transformer.WheelItemTransformer;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MultipleGamesWheelView extends RelativeLayout implements MultipleGamesWheel {

    /**
     * Milliseconds for both the open and the close slide.
     */
    private static int OPEN_ANIMATION_DURATION = 300;

    private ImageView arrowButton;
    private WheelViewUnified wheelView;
    private TextView gameNameView;
    private View closedBackground;
    private Bitmap shadowBitmap;

    private ViewPropertyAnimator lastAnimation;
    /**
     * Starts open; onFinishInflate pushes this state to the child views through setOpened.
     */
    private boolean opened = true;
    private MultipleGamesWheel.OnGameClickListener onGameClickListener;

    /**
     * When true, createIcon draws a circular icon over the border bitmap; when false, it stretches
     * the loaded image over the whole item square.
     */
    private boolean clipToCircle = true;
    private int totalItemRadius;
    private int iconItemRadius;
    private int iconDiameter;
    private int totalItemDiameter;
    private Rect iconDestRect;
    private Rect iconBounds;
    private Rect shadowRect;
    private Rect shadowDestRect;

    /**
     * Cleared, not unsubscribed, on detach, so it stays usable for loads after the view is
     * attached again.
     */
    private CompositeSubscription compositeSubscription = new CompositeSubscription();

    /**
     * The layout's root must be this class, or the cast fails.
     */
    public static MultipleGamesWheelView newInstance(@NonNull Context context, @NonNull ViewGroup container) {
        return (MultipleGamesWheelView) LayoutInflater.from(context).
                inflate(R.layout.view_multiple_games_wheel, container, false);
    }

    public MultipleGamesWheelView(Context context) {
        super(context);
    }

    public MultipleGamesWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultipleGamesWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The inflated layout must contain these ids; any missing view leads to a
        // NullPointerException in the setup below.
        arrowButton = (ImageView) findViewById(R.id.arrow_button);
        wheelView = (WheelViewUnified) findViewById(R.id.wheelViewInner);
        wheelView.setOnWheelItemVisibilityChangeListener(new WheelView.OnWheelItemVisibilityChangeListener() {
            @Override
            public void onItemVisibilityChange(WheelAdapter adapter, final int position, boolean visibility) {
                // Assumes the wheel's adapter is the Adapter below, so each item is a
                // WheelGameItem.
                final WheelGameItem wheelGameItem = (WheelGameItem) ((WheelArrayAdapter) adapter).getItem(position);
                if (visibility) {
                    // The load and compositing run off the main thread; only the redraw of that
                    // position comes back to the main thread.
                    Subscription subscribe = loadBitmap(wheelGameItem).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void drawable) {
                            wheelView.invalidateWheelItemDrawable(position);
                        }
                    });
                    compositeSubscription.add(subscribe);
                } else {
                    // The icon is detached before it is recycled, so the adapter returns null
                    // instead of a recycled bitmap the next time this item is drawn.
                    BitmapDrawable icon = wheelGameItem.getIcon();
                    wheelGameItem.setIcon(null);
                    if (icon != null) {
                        icon.getBitmap().recycle();
                    }
                }
            }
        });

        closedBackground = findViewById(R.id.closedBackground);
        gameNameView = (TextView) findViewById(R.id.game_name);

        totalItemRadius = getResources().getDimensionPixelOffset(R.dimen.total_wheel_item_radius);
        iconItemRadius = getResources().getDimensionPixelOffset(R.dimen.icon_wheel_item_radius);

        // Decoded once and drawn beneath every composited icon.
        shadowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.game_border_wheel);

        shadowRect = new Rect(0, 0, shadowBitmap.getWidth(), shadowBitmap.getHeight());
        totalItemDiameter = totalItemRadius * 2;
        iconDiameter = iconItemRadius * 2;
        shadowDestRect = new Rect(0, 0, totalItemDiameter, totalItemDiameter);
        // Centres the icon inside the item square. For example, radii of 50 and 40 give diameters
        // of 100 and 80, an offset of 10, and iconDestRect (10,10,90,90).
        int offset = (totalItemDiameter - iconDiameter) / 2;
        iconDestRect = new Rect(
                offset,
                offset,
                iconDiameter + offset,
                iconDiameter + offset
        );
        iconBounds = new Rect(
                0,
                0,
                iconDiameter,
                iconDiameter
        );

        arrowButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (opened) {
                    animateClose();
                } else {
                    animateOpen();
                }
            }
        });

        wheelView.setWheelItemTransformer(new WheelItemTransformer() {
            @Override
            public void transform(WheelView.ItemState itemState, Rect itemBounds) {
                // Scale shrinks with distance from the selection: 0 gives 1.15, capped to 1.12; 10
                // gives 1.15-0.14 = 1.01; from about 17.9 onward the 0.25 cap holds it at 0.90.
                // Both signs of the angle behave the same because of abs.
                float scale = Math.min(1.12f, 1.15f - Math.min(0.25f, Math.abs(itemState.getAngleFromSelection() * 0.014f)));
                Circle bounds = itemState.getBounds();
                float radius = bounds.getRadius() * scale;
                float x = bounds.getCenterX();
                float y = bounds.getCenterY();
                itemBounds.set(Math.round(x - radius), Math.round(y - radius), Math.round(x + radius), Math.round(y + radius));
            }
        });

        // Brings visibility, arrow image and name into line with the initial opened value.
        setOpened(opened);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops pending icon loads so their callbacks don't invalidate a detached wheel.
        compositeSubscription.clear();
    }

    private void animateOpen() {
        // Cancels any running slide first, since translationXBy is relative and would otherwise
        // stack onto the other animation.
        if (lastAnimation != null) {
            lastAnimation.cancel();
        }
        wheelView.setVisibility(VISIBLE);
        closedBackground.setVisibility(INVISIBLE);

        // The slide starts at the closed offset and moves back by the same amount to 0. For
        // example, with a wheel 600px wide and a closed-background right edge of 100, it starts at
        // -500 and moves +500.
        wheelView.setTranslationX(closedBackground.getRight() - wheelView.getWidth());
        final int translation = wheelView.getWidth() - closedBackground.getRight();
        lastAnimation = wheelView.animate().setDuration(OPEN_ANIMATION_DURATION).translationXBy(translation).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setOpened(true);
            }
        });
        lastAnimation.start();
    }

    private void animateClose() {
        // The name hides at once when closing, whereas on opening it reappears only when the slide
        // ends, through setOpened(true).
        gameNameView.setVisibility(GONE);
        if (lastAnimation != null) {
            lastAnimation.cancel();
        }
        // Starts from 0 and ends at the closed offset; the translation stays there until the next
        // animateOpen sets it again.
        wheelView.setTranslationX(0);
        final int translation = closedBackground.getRight() - wheelView.getWidth();
        lastAnimation = wheelView.animate().setDuration(OPEN_ANIMATION_DURATION).translationXBy(translation).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setOpened(false);
            }
        });
        lastAnimation.start();
    }

    private void update(List<LobbyGameInfo> games) {
        // Both listeners capture the reordered list, so wheel positions index into that order, not
        // into games.
        final List<LobbyGameInfo> list = repositionItems(games);

        wheelView.setOnWheelItemClickListener(new WheelView.OnWheelItemClickListener() {
            @Override
            public void onWheelItemClick(WheelView parent, int position, boolean isSelected) {
                // Positions outside the list are ignored.
                if (position < 0 || position > list.size() - 1) return;
                LobbyGameInfo selectedItem = list.get(position);
                if (onGameClickListener != null) {
                    onGameClickListener.onGameClicked(selectedItem);
                }
            }
        });

        wheelView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectListener() {
            @Override
            public void onWheelItemSelected(WheelView parent, Drawable itemDrawable, int position) {
                if (position < 0 || position > list.size() - 1) return;
                gameNameView.setText(list.get(position).getName());
            }
        });

        final List<WheelGameItem> gameItemList = new ArrayList<>();
        for (LobbyGameInfo gameInfo : list) {
            // Only the 5x5 background icon's URI is kept; the bitmap itself loads when the item
            // first becomes visible.
            final WheelGameItem gameItem = new WheelGameItem(gameInfo.getId(), gameInfo.getName(), gameInfo.getIcons().getIcon5x5Bg());
            gameItemList.add(gameItem);
        }
        wheelView.setAdapter(new Adapter(gameItemList));


        // n/2 for odd n and n/2-1 for even n is the slot that repositionItems gives the first
        // game. For [A,B,C,D,E] the order is [E,C,A,B,D] and slot 2 is A; for [A,B,C,D] it is
        // [C,A,B,D] and slot 1 is A.
        int selectPosition = games.size() % 2 == 1 ? games.size() / 2 : games.size() / 2 - 1;
        wheelView.setSelected(selectPosition);
    }

    /**
     * The one place where wheel, closed background, arrow image and name visibility are synced to
     * the opened flag.
     */
    private void setOpened(boolean opened) {
        this.opened = opened;
        wheelView.setVisibility(opened ? VISIBLE : INVISIBLE);
        closedBackground.setVisibility(opened ? INVISIBLE : VISIBLE);
        arrowButton.setImageResource(opened ? R.drawable.arrow_left : R.drawable.arrow_right);
        gameNameView.setVisibility(opened ? VISIBLE : GONE);
    }

    /**
     * Puts even indices, in descending order, before odd indices, in ascending order, so the first
     * game sits in the middle. Later games alternate around it: index 1 goes to its right and
     * index 2 to its left.
     */
    private List<LobbyGameInfo> repositionItems(List<LobbyGameInfo> list) {

        List<LobbyGameInfo> newOrder = new ArrayList<>();

        // even indices, from the last one down to the first
        int i = list.size() - 1;
        // Starts at the largest even index; for size 4 that is 2, giving indices 2 then 0.
        if (i % 2 != 0) i--;
        while (i >= 0) {
            newOrder.add(list.get(i));
            i -= 2;
        }

        // then odd indices in ascending order
        int end = list.size() - 1;
        // Largest odd index; for size 1 it becomes -1, so this loop adds nothing.
        if (end % 2 != 1) end--;
        i = 1;
        while (i <= end) {
            newOrder.add(list.get(i));
            i += 2;
        }

        return newOrder;
    }

    // MultiplegamesWheel

    @Override
    public void setGames(List<LobbyGameInfo> games) {
        update(games);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setOnGameClickListener(OnGameClickListener onGameClickListener) {
        this.onGameClickListener = onGameClickListener;
    }

    @Override
    public void setVisible(boolean visible) {
        // GONE, so the hidden wheel takes no space in the parent layout.
        setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void open() {
        // Posting defers the work to a later pass of the UI thread's queue, so animateOpen reads
        // the view widths then rather than at call time.
        post(new Runnable() {
            @Override
            public void run() {
                setVisible(true);
                animateOpen();
            }
        });
    }

    @Override
    public void close() {
        post(new Runnable() {
            @Override
            public void run() {
                // Closing through the interface hides the view without a slide animation.
                setVisible(false);
                setOpened(false);
            }
        });
    }

    /**
     * defer puts Picasso's blocking get() inside the subscription, which runs on the io scheduler.
     * flatMap then runs createIcon and setIcon on that same thread and emits a single null.
     */
    private Observable<Void> loadBitmap(final WheelGameItem gameItem) {
        return Observable.defer(new Func0<Observable<Bitmap>>() {
            @Override
            public Observable<Bitmap> call() {
                try {
                    final Uri url = gameItem.getIconUri();
                    return Observable.just(Picasso.with(getContext()).load(url).get());
                } catch (IOException e) {
                    // If the download fails, a 1x1 transparent bitmap stands in, so the item still
                    // gets a border-only icon.
                    return Observable.just(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
                }
            }
        }).subscribeOn(Schedulers.io()).flatMap(new Func1<Bitmap, Observable<Void>>() {
            @Override
            public Observable<Void> call(Bitmap loaded) {
                BitmapDrawable icon = createIcon(loaded);
                gameItem.setIcon(icon);
                return Observable.just(null);
            }
        });
    }

    /**
     * Returns a new square bitmap the size of the item and does not recycle the loaded bitmap. The
     * border is scaled to the full square. The image is masked to a circle on a scratch bitmap,
     * then added centred at iconDestRect.
     */
    private BitmapDrawable createIcon(Bitmap loaded) {
        Bitmap bitmap = Bitmap.createBitmap(totalItemDiameter, totalItemDiameter, Bitmap.Config.ARGB_8888);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);

        Canvas canvas = new Canvas(bitmap);
        Rect drawSourceRect;
        if (clipToCircle) {
            canvas.drawARGB(0, 0, 0, 0);

            canvas.drawBitmap(shadowBitmap, shadowRect, shadowDestRect, null);

            final Bitmap roundedBitmap = Bitmap.createBitmap(iconDiameter, iconDiameter, Bitmap.Config.ARGB_8888);
            Canvas roundedCanvas = new Canvas(roundedBitmap);
            roundedCanvas.drawARGB(0, 0, 0, 0);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            // Only the opaque alpha of this circle matters: SRC_IN then keeps the image's pixels
            // only where the circle was drawn.
            paint.setColor(0xFF424242);
            roundedCanvas.drawCircle(roundedBitmap.getWidth() / 2, roundedBitmap.getHeight() / 2,
                    roundedBitmap.getWidth() / 2, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            drawSourceRect = new Rect(0, 0, loaded.getWidth(), loaded.getHeight());
            roundedCanvas.drawBitmap(loaded, drawSourceRect, iconBounds, paint);
            // ADD sums the round image's channels with the border pixels already on the canvas
            // beneath it.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.ADD));
            canvas.drawBitmap(roundedBitmap, iconBounds, iconDestRect, paint);

            // The scratch bitmap is no longer needed once it has been drawn into the result.
            roundedBitmap.recycle();
        } else {
            drawSourceRect = new Rect(0, 0, loaded.getWidth(), loaded.getHeight());
            canvas.drawBitmap(loaded, drawSourceRect, shadowDestRect, null);
        }

        return bitmapDrawable;
    }

    private class Adapter extends WheelArrayAdapter<WheelGameItem> {
        public Adapter(List<WheelGameItem> items) {
            super(items);
        }

        @Override
        public Drawable getDrawable(int position) {
            return getItem(position).getIcon();
        }
    }
}
