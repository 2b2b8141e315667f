/*
 * Applies lobby configuration styles (Style, Properties, MenuProperties) to Android views: text
 * colors and sizes, margins, borders, rounded or gradient backgrounds, and images that change with
 * view state. The public apply methods read a style, build ColorStateList or StateListDrawable
 * objects keyed by pressed, selected, activated, checked or enabled states, and hand them to the
 * view, mostly through setDrawable or setViewBackground. Images come from getBitmap, which turns
 * names into asset CDN URLs with resolveImageUrl and blocks on Picasso. For that reason each image
 * load started in this class subscribes on the io scheduler and sets its drawable on the main
 * thread after the calling method has already returned. Two pieces of static state are shared: the
 * repository passed to init, which must be set before any image name is resolved, and a text size
 * coefficient that is read once from resources and then reused by setTextSize.
 */
package com.bralevo.unified.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.DimenRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.bralevo.middle.lobby.LobbyRepository;
import com.bralevo.middle.model.config.lobby.style.Alignment;
import com.bralevo.middle.model.config.lobby.style.GradientStyle;
import com.bralevo.middle.model.config.lobby.style.Properties;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.middle.model.menu.MenuProperties;
import com.bralevo.unified.R;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.view.GradientBackgroundLayout;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func2;
import rx.functions.Func4;
import rx.functions.FuncN;
import rx.schedulers.Schedulers;

public class StyleHelper {
    /**
     * Matches the literal token "[lang]" or "{lang}" anywhere in an image name.
     * processImageUrlPlaceholders replaces every match with the current locale before the URL is
     * built.
     */
    private static final String IMAGE_URL_PLACEHOLDER_REGEX_LANGUAGE = "(\\[lang\\]|\\{lang\\})";
    
    /**
     * Set only by init. resolveImageUrl throws IllegalStateException while this is null. It also
     * supplies the CDN base URL and, in applyGameIconBackgroundColor, the fallback navigation
     * style.
     */
    private static LobbyRepository repository;
    
    /**
     * State specs shared by the StateListDrawable and ColorStateList entries built below. A spec
     * matches when all the listed attributes are present, and a negated attribute id means that
     * state must be absent. Both classes use the first entry that matches, and normalState is
     * empty, so it matches everything and is always added last as the catch-all.
     */
    public static final int[] pressedState = new int[] {android.R.attr.state_pressed};
    public static final int[] normalState = new int[] {};
    public static final int[] selectedState = new int[] {android.R.attr.state_selected};
    /**
     * Requires selected and pressed together. It must therefore be added before selectedState, or
     * the plain selected entry would win while the view is pressed.
     */
    private static final int[] selectedPressedState = {android.R.attr.state_selected, android.R.attr.state_pressed};
    private static final int[] uncheckedState = new int[] {-android.R.attr.state_checked};
    private static final int[] checkedState = new int[] {android.R.attr.state_checked};
    private static final int[] enabledState = new int[] {android.R.attr.state_enabled};
    private static final int[] disabledState = new int[] {-android.R.attr.state_enabled};
    private static final int[] activatedState = new int[] {android.R.attr.state_activated};
    
    /**
     * Shared error handler for the asynchronous image loads. It only prints the stack trace, so a
     * failed load leaves whatever drawable the view already had.
     */
    private static final Action1<Throwable> onError = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            throwable.printStackTrace();
        }
    };

    /**
     * Lazily filled from R.dimen.text_size_coefficient by the first setTextSize call that has no
     * explicit coefficient. It is static, so one value serves every view and it is never read
     * again after that.
     */
    private static Float textSizeCoefficient = null;

    /**
     * Pairs an image name with the state spec it should be drawn for. Lists of these are loaded
     * and added to a StateListDrawable in list order, so the order of the list sets the matching
     * priority.
     */
    private static class DrawableStyle {
        final String image;
        final int[] state;

        public DrawableStyle(String image, int[] state) {
            this.image = image;
            this.state = state;
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    /// Initialization
    ///////////////////////////////////////////////////////////////////////////

    public static void init(LobbyRepository repository) {
        // Must run before any image is resolved, because resolveImageUrl and resolveImageUrlNoDpi
        // read the CDN base from this repository.
        StyleHelper.repository = repository;
    }

    ///////////////////////////////////////////////////////////////////////////
    /// Styling
    ///////////////////////////////////////////////////////////////////////////

    public static void applyViewStyle(final View view, final Style style) {
        // A null style leaves the view untouched here, while most other apply methods hide the
        // view instead.
        if (style == null) {
            return;
        }
        // The color string goes through Color.parseColor, which throws IllegalArgumentException
        // for strings it cannot read.
        String viewColor = style.getViewColor();
        if (viewColor != null) {
            setViewBackground(view, viewColor);
        }

        // Margins apply only when their value is positive, so zero or a negative value keeps the
        // margin from the layout. The layout params are changed in place.
        if (style.getProperties() != null) {
            LayoutParams params = view.getLayoutParams();
            // A null value or non-margin params fail this instanceof check. In that case neither
            // the margins nor the RecyclerView item offsets below are applied.
            if (params instanceof MarginLayoutParams) {
                if (style.getProperties().getMarginLeft() > 0) {
                    ((MarginLayoutParams) params).leftMargin = AndroidUtils.dpToPixels(view.getContext(), style.getProperties().getMarginLeft());
                }
                if (style.getProperties().getMarginRight() > 0) {
                    ((MarginLayoutParams) params).rightMargin = AndroidUtils.dpToPixels(view.getContext(), style.getProperties().getMarginRight());
                }
                if (style.getProperties().getMarginTop() > 0) {
                    ((MarginLayoutParams) params).topMargin = AndroidUtils.dpToPixels(view.getContext(), style.getProperties().getMarginTop());
                }
                // Each call adds another decoration, and RecyclerView adds up the offsets of all
                // its decorations. Applying the style twice to the same list therefore doubles the
                // spacing between items.
                if (view instanceof RecyclerView && (style.getProperties().getListItemBottomOffset() > 0 || style.getProperties().getListItemTopOffset() > 0)) {
                    ((RecyclerView) view).addItemDecoration(new RecyclerView.ItemDecoration() {
                        @Override
                        public void getItemOffsets(final Rect outRect, View view, final RecyclerView parent, final RecyclerView.State state) {
                            // getItemOffsets runs for each item on each layout pass. It reads the
                            // style again every time and converts the dp values with
                            // AndroidUtils.dpToPixels, setting only the sides whose offset is
                            // positive.
                            if (style.getProperties().getListItemBottomOffset() > 0) {
                                outRect.bottom = AndroidUtils.dpToPixels(view.getContext(), style.getProperties().getListItemBottomOffset());
                            }
                            if (style.getProperties().getListItemTopOffset() > 0) {
                                outRect.top = AndroidUtils.dpToPixels(view.getContext(), style.getProperties().getListItemTopOffset());
                            }
                        }
                    });
                }
            }
        }
    }
    
    /**
     * Passes a null coefficient, so the shared resource coefficient in textSizeCoefficient scales
     * the size.
     */
    public static void applyButtonFontStyle(final TextView view, final Style style) {
        applyButtonFontStyle(view, style, null);
    }

    public static void applyButtonFontStyle(final TextView view, final Style style, final Float defaultTextSizeCoefficient) {
        // A null style hides the view entirely with GONE, which removes it from layout.
        if (style == null) {
            view.setVisibility(View.GONE);
            return;
        }
        ColorStateList colorStateList;
        
        String fontColorHighlighted = style.getButtonFontColorHighlighted();
        String fontColor = style.getButtonFontColor();
        // With both colors set, the highlighted color is used while the view is selected and the
        // normal color otherwise. A highlighted color without a normal color is ignored. Note that
        // applyButtonStyle maps the same pair to the pressed state instead.
        if (fontColorHighlighted != null && fontColor != null) {
            int[][] states = {selectedState, normalState};
            colorStateList = new ColorStateList(states, new int[] {Color.parseColor(fontColorHighlighted), Color.parseColor(fontColor)});
            view.setTextColor(colorStateList);
        } else if (fontColor != null) {
            view.setTextColor(Color.parseColor(style.getButtonFontColor()));
        }

        // Zero passes this check but setTextSize returns at once for it, so only positive sizes
        // actually change the text. Negative values are skipped here.
        if (style.getButtonFontSize() >= 0) {
            setTextSize(view, style.getButtonFontSize(), defaultTextSizeCoefficient);
        }
        // Always set, so a style with all caps off also turns off caps that were set in XML.
        view.setAllCaps(style.isButtonFontAllCaps());
    }

    public static void applyButtonStyle(final View button, final Style style) {
        applyButtonStyle(button, style, false);
    }

    public static void applyButtonStyle(final View button, final Style style, final Float defaultTextSizeCoefficient) {
        applyButtonStyle(button, style, false, defaultTextSizeCoefficient);
    }

    public static void applyButtonStyle(final View button, final Style style, boolean defaultPressedState) {
        applyButtonStyle(button, style, defaultPressedState, null);
    }

    /**
     * Steps run in this order: text properties, background image, background color or rounded
     * shape, side icons, then the pressed border. The background image is loaded asynchronously
     * and lands on the main thread after this method returns. For a non-ImageView it therefore
     * replaces any background that the later synchronous steps set.
     */
    public static void applyButtonStyle(final View button, final Style style, boolean defaultPressedState, final Float defaultTextSizeCoefficient) {
        if (style == null) {
            button.setVisibility(View.GONE);
            return;
        }

        if (button instanceof TextView) {
            final TextView textViewButton = (TextView) button;

            ColorStateList colorStateList;
            String fontColorHighlighted = style.getButtonFontColorHighlighted();
            String fontColor = style.getButtonFontColor();
            if (fontColorHighlighted != null && fontColor != null) {
                // Buttons use the highlighted font color while pressed, not while selected as in
                // applyButtonFontStyle.
                int[][] states = {pressedState, normalState};
                colorStateList = new ColorStateList(states, new int[] {Color.parseColor(fontColorHighlighted), Color.parseColor(fontColor)});
                textViewButton.setTextColor(colorStateList);
            } else if (fontColor != null) {
                textViewButton.setTextColor(Color.parseColor(style.getButtonFontColor()));
            }
            if (style.getButtonFontSize() >= 0) {
                setTextSize(textViewButton, style.getButtonFontSize(), defaultTextSizeCoefficient);
            }
            // The underline flag is only ever added. A style without underline does not clear an
            // underline already on the view.
            if (style.isTextUnderline()) {
                textViewButton.setPaintFlags(textViewButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            }
            if (style.getButtonName() != null) {
                textViewButton.setText(I18N.get(style.getButtonName()));
            }
            textViewButton.setAllCaps(style.isButtonFontAllCaps());

            // setStateListAnimator exists only from API 21. Clearing it stops the default Material
            // press animation from raising the button again after the elevation is set to 0.
            if (style.isNoElevation() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ViewCompat.setElevation(button, 0);
                button.setStateListAnimator(null);
            }
            if (style.getTextAlignment() != null) {
                setLabelAlignment((TextView) button, style.getTextAlignment());
            }
        }

        // Only the first alternate image found is used, in this priority: selected, disabled,
        // inactive, activated, pressed, and finally the normal image alone.
        if (style.getButtonImage() != null) {
            if (style.getButtonImageSelected() != null) {
                setBgImageWithSelected(button, style.getButtonImage(), style.getButtonImageSelected(), style.getButtonImagePressed(), defaultPressedState);

            } else if (style.getButtonImageDisabled() != null) {
                setBgImageWithDisabled(button, style.getButtonImage(), style.getButtonImageDisabled());

            } else if (style.getButtonImageInactive() != null) {
                // An inactive image is mapped to the disabled state, exactly like a disabled
                // image.
                setBgImageWithDisabled(button, style.getButtonImage(), style.getButtonImageInactive());
                
            } else if (style.getButtonImageActivated() != null) {
                // Pressed comes before activated, so a pressed image shows even on an activated
                // button. The normal image goes last as the catch-all.
                List<DrawableStyle> styles = new ArrayList<>();
                if (style.getButtonImagePressed() != null) {
                    styles.add(new DrawableStyle(style.getButtonImagePressed(), pressedState));
                }
                styles.add(new DrawableStyle(style.getButtonImageActivated(), activatedState));
                styles.add(new DrawableStyle(style.getButtonImage(), normalState));
                setBgImageWithStates(button, styles);

            } else if (style.getButtonImagePressed() != null) {
                // The activated image is always null on this branch because the branch before it
                // takes every style that has one. The result is a pressed/normal state list.
                setBgImage(button, style.getButtonImage(), style.getButtonImagePressed(), style.getButtonImageActivated(), false);

            } else {
                setBgImage(button, style.getButtonImage(), defaultPressedState);
            }
        }

        // If any corner is flagged, the background becomes a rounded rectangle or gradient with
        // those corners and square corners elsewhere. Otherwise setButtonBackgroundColor picks a
        // gradient, a color or transparency and also applies buttonBorderColor.
        if (style.isRoundLeftTop() || style.isRoundLeftBottom() || style.isRoundRightTop() || style.isRoundRightBottom()) {
            button.setBackground(createButtonBackgroundDrawable(button.getContext(), style, style.isRoundLeftTop(), style.isRoundRightTop(), style.isRoundRightBottom(), style.isRoundLeftBottom()));

        } else {
            setButtonBackgroundColor(button, style, defaultPressedState);
        }

        if (style.getButtonLeftIcon() != null && button instanceof TextView) {
            final Context context = button.getContext();
            // Icons load asynchronously. Each callback calls
            // setCompoundDrawablesWithIntrinsicBounds with null in the other three positions,
            // which clears any drawable already there.
            getBitmap(context, style.getButtonLeftIcon())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Bitmap>() {
                        @Override
                        public void call(Bitmap bitmap) {
                            BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), bitmap);
                            ((TextView) button).setCompoundDrawablesWithIntrinsicBounds(bitmapDrawable, null, null, null);
                        }
                    }, onError);
        }

        if (style.getButtonRightIcon() != null && button instanceof TextView) {
            final Context context = button.getContext();
            getBitmap(context, style.getButtonRightIcon())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Bitmap>() {
                        @Override
                        public void call(Bitmap bitmap) {
                            BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), bitmap);
                            ((TextView) button).setCompoundDrawablesWithIntrinsicBounds(null, null, bitmapDrawable, null);
                        }
                    }, onError);
        }

        // A pressed border color replaces the whole background with a transparent bordered shape,
        // discarding the color, gradient or rounded shape set above.
        // setButtonTransparentWithBorder also parses buttonBorderColor, so that color must be set
        // as well.
        if (style.getButtonBorderPressedColor() != null) {
            button.setBackgroundDrawable(null);
            if (button instanceof AppCompatButton) {
                // this will allow to clear old BG tint list
                ((AppCompatButton) button).setSupportBackgroundTintList(null);
            }
            setButtonTransparentWithBorder(button, style);
        }
    }

    /**
     * A gradient takes precedence over buttonColor. When neither is set the background is made
     * transparent.
     */
    public static void setButtonBackgroundColor(final View button, final Style style, boolean defaultPressedState) {
        if (style.getGradientStyle() != null) {
            StateListDrawable drawable = createGradientDrawable(button.getContext(), style, false);
            setDrawable(button, drawable);
        } else if (style.getButtonColor() != null) {
            String buttonColor = style.getButtonColor();
            String buttonPressedColor = style.getButtonPressedColor();

            int colorNormal = Color.parseColor(buttonColor);
            int colorPressed;
            // With no pressed color, the pressed state keeps the normal color unless
            // defaultPressedState asks for a darker one. For example, #C8C8C8 divided by 1.15
            // gives 174 per channel, which is #AEAEAE.
            if (buttonPressedColor == null) {
                if (!defaultPressedState) {
                    colorPressed = Color.parseColor(buttonColor);
                } else {
                    colorPressed = createDarkerColor(colorNormal);
                }
            } else {
                colorPressed = Color.parseColor(buttonPressedColor);
            }

            // The normal color is also used for the activated state.
            setViewBackground(button, colorNormal, colorPressed, colorNormal);

        } else {
            AndroidUtils.setTransparentBackground(button);
        }

        // With no button color, the background is replaced by a transparent bordered shape, even
        // when a gradient was set. Otherwise the stroke is added to the current background, but
        // setViewBorderColor only reaches GradientDrawable layers, so a ColorDrawable or tinted
        // background gets no border.
        if (style.getButtonBorderColor() != null) {
            if (style.getButtonColor() == null) {
                setButtonTransparentWithBorder(button, style);
            } else {
                setViewBorderColor(button.getBackground(), button.getContext(), R.dimen.phone_2dp_h, style.getButtonBorderColor());
            }
        }
    }

    @NonNull
    public static StateListDrawable createGradientDrawable(Context context, Style style, boolean noCorners) {
        // The flag is inverted for each corner: noCorners false rounds all four corners, and true
        // leaves all four square.
        return createGradientDrawable(context, style, !noCorners, !noCorners, !noCorners, !noCorners);
    }

    @NonNull
    public static StateListDrawable createGradientDrawable(Context context, Style style, boolean roundLeftTopCorner, boolean roundRightTopCorner, boolean roundRightBottomCorner, boolean roundLeftBottomCorner) {
        // getGradientStyle must not be null here, and its start color is required because it is
        // parsed without a check. Callers test for the gradient before calling.
        GradientStyle gradientStyle = style.getGradientStyle();
        GradientStyle gradientStylePressed = style.getGradientStylePressed();
        GradientStyle gradientStyleSelected = style.getGradientStyleSelected();
        
        String gradientOrientationStr = gradientStyle.getGradientOrientation();
        String gradientStartColorStr = gradientStyle.getGradientStartColor();
        String gradientEndColorStr = gradientStyle.getGradientEndColor();
        // With no end color both stops use the start color, which draws a solid fill.
        if (gradientEndColorStr == null) {
            gradientEndColorStr = gradientStartColorStr;
        }
        // The pressed and selected orientations fall back to the normal orientation string when
        // their own style is missing.
        String gradientPressedOrientationStr = gradientStylePressed != null ? gradientStylePressed.getGradientOrientation() : gradientOrientationStr;
        String gradientPressedStartColorStr = gradientStylePressed != null ? gradientStylePressed.getGradientStartColor() : null;
        String gradientPressedEndColorStr = gradientStylePressed != null ? gradientStylePressed.getGradientEndColor() : null;
        String gradientSelectedOrientationStr = gradientStyleSelected != null ? gradientStyleSelected.getGradientOrientation() : gradientOrientationStr;
        String gradientSelectedStartColorStr = gradientStyleSelected != null ? gradientStyleSelected.getGradientStartColor() : null;
        String gradientSelectedEndColorStr = gradientStyleSelected != null ? gradientStyleSelected.getGradientEndColor() : null;
        if (gradientSelectedEndColorStr == null) {
            gradientSelectedEndColorStr = gradientSelectedStartColorStr;
        }

        GradientDrawable.Orientation gradientOrientation;
        GradientDrawable.Orientation gradientPressedOrientation;
        GradientDrawable.Orientation gradientSelectedOrientation;
        if (gradientOrientationStr != null) {
            // The string is upper-cased and looked up among the GradientDrawable.Orientation
            // names, so "left_right" becomes LEFT_RIGHT. An unknown name makes valueOf throw
            // IllegalArgumentException.
            gradientOrientation = GradientDrawable.Orientation.valueOf(gradientOrientationStr.toUpperCase());
        } else {
            gradientOrientation = GradientDrawable.Orientation.TOP_BOTTOM;
        }
        if (gradientPressedOrientationStr != null) {
            gradientPressedOrientation = GradientDrawable.Orientation.valueOf(gradientPressedOrientationStr.toUpperCase());
        } else {
            gradientPressedOrientation = gradientOrientation;
        }
        if (gradientSelectedOrientationStr != null) {
            gradientSelectedOrientation = GradientDrawable.Orientation.valueOf(gradientSelectedOrientationStr.toUpperCase());
        } else {
            gradientSelectedOrientation = gradientOrientation;
        }

        int gradientStartColor = Color.parseColor(gradientStartColorStr);
        int gradientEndColor = Color.parseColor(gradientEndColorStr);
        // Missing pressed colors fall back to darker copies of the normal start and end colors.
        // The selected colors have no fallback, so without a selected start color no selected
        // entry is added.
        int gradientPressedStartColor = gradientPressedStartColorStr != null 
                ? Color.parseColor(gradientPressedStartColorStr) 
                : createDarkerColor(gradientStartColor);
        int gradientPressedEndColor = gradientPressedEndColorStr != null 
                ? Color.parseColor(gradientPressedEndColorStr)
                : createDarkerColor(gradientEndColor);
        Integer gradientSelectedStartColor = gradientSelectedStartColorStr != null 
                ? Color.parseColor(gradientSelectedStartColorStr)
                : null;
        Integer gradientSelectedEndColor = gradientSelectedEndColorStr != null 
                ? Color.parseColor(gradientSelectedEndColorStr)
                : null;

        GradientDrawable gradientDrawable = new GradientDrawable(gradientOrientation, new int[] {gradientStartColor, gradientEndColor});
        GradientDrawable gradientPressedDrawable = new GradientDrawable(gradientPressedOrientation, new int[] {gradientPressedStartColor, gradientPressedEndColor});
        GradientDrawable selectedGradientDrawable = gradientSelectedStartColor != null
                ? new GradientDrawable(gradientSelectedOrientation, new int[] {gradientSelectedStartColor, gradientSelectedEndColor != null ? gradientSelectedEndColor : gradientSelectedStartColor})
                : null;

        // createCornerRadii returns zero for every corner that is not flagged. The one array is
        // applied to each state's drawable so that all states share the same outline.
        float cornerRadius = context.getResources().getDimension(R.dimen.corner_radius);
        float[] cornerRadii = createCornerRadii(roundLeftTopCorner, roundRightTopCorner, roundRightBottomCorner, roundLeftBottomCorner, cornerRadius);
        gradientDrawable.setCornerRadii(cornerRadii);
        gradientPressedDrawable.setCornerRadii(cornerRadii);
        if (selectedGradientDrawable != null) {
            selectedGradientDrawable.setCornerRadii(cornerRadii);
        }

        // The order is selected, pressed, normal. A selected view keeps its selected gradient even
        // while it is pressed.
        StateListDrawable stateListDrawable = new StateListDrawable();
        if (selectedGradientDrawable != null) {
            stateListDrawable.addState(selectedState, selectedGradientDrawable);
        }
        stateListDrawable.addState(pressedState, gradientPressedDrawable);
        stateListDrawable.addState(normalState, gradientDrawable);
        return stateListDrawable;
    }

    /**
     * Uses R.dimen.corner_radius as the radius for every flagged corner.
     */
    public static StateListDrawable createRectangleDrawable(@NonNull Context context, @NonNull Style style,
                                                            boolean roundLeftTopCorner, boolean roundRightTopCorner,
                                                            boolean roundRightBottomCorner, boolean roundLeftBottomCorner) {
        return createRectangleDrawable(context, style, roundLeftTopCorner, roundRightTopCorner, roundRightBottomCorner, roundLeftBottomCorner, context.getResources().getDimension(R.dimen.corner_radius));
    }

    public static StateListDrawable createRectangleDrawable(@NonNull Context context, @NonNull Style style,
                                                            boolean roundLeftTopCorner, boolean roundRightTopCorner,
                                                            boolean roundRightBottomCorner, boolean roundLeftBottomCorner,
                                                            final float cornerRadius) {
        // viewColor takes precedence over buttonColor. One of the two must be set for parseColor
        // to succeed.
        String buttonColorStr = style.getViewColor() != null ? style.getViewColor() : style.getButtonColor();
        String buttonPressedColorStr = style.getButtonPressedColor();
        String buttonSelectedColorStr = style.getButtonSelectedColor();

        int colorNormal = Color.parseColor(buttonColorStr);
        int colorPressed;
        if (buttonPressedColorStr == null) {
            // Unlike setButtonBackgroundColor there is no flag here: a missing pressed color
            // always becomes the darker color.
            colorPressed = createDarkerColor(colorNormal);
        } else {
            colorPressed = Color.parseColor(buttonPressedColorStr);
        }
        // A missing selected color falls back to the normal color, so the selected entry is always
        // added but then looks like normal.
        int colorSelected = buttonSelectedColorStr == null ? colorNormal : Color.parseColor(buttonSelectedColorStr);

        float[] cornerRadii = createCornerRadii(roundLeftTopCorner, roundRightTopCorner, roundRightBottomCorner, roundLeftBottomCorner, cornerRadius);
        // The inset and inner radii are null, so the rounded rectangle is filled solid. The same
        // shape object backs all three ShapeDrawables.
        RoundRectShape rectShape = new RoundRectShape(cornerRadii, null, null);
        ShapeDrawable normalDrawable = new ShapeDrawable(rectShape);
        normalDrawable.getPaint().setColor(colorNormal);

        ShapeDrawable pressedDrawable = new ShapeDrawable(rectShape);
        pressedDrawable.getPaint().setColor(colorPressed);

        ShapeDrawable selectedDrawable = new ShapeDrawable(rectShape);
        selectedDrawable.getPaint().setColor(colorSelected);

        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(selectedState, selectedDrawable);
        drawable.addState(pressedState, pressedDrawable);
        drawable.addState(normalState, normalDrawable);
        return drawable;
    }

    /**
     * Rounds all four corners with the given pixel radius.
     */
    public static StateListDrawable createRectangleDrawable(@NonNull Context context, @NonNull Style style, final float cornerRadius) {
        return createRectangleDrawable(context, style, true, true, true, true, cornerRadius);
    }

    public static LayerDrawable createLayerDrawable(@NonNull Drawable backgroundDrawable, @NonNull Drawable topDrawable,
                                                    int topInsetStart,
                                                    int topInsetTop,
                                                    int topInsetEnd,
                                                    int topInsetBottom) {
        // Layer 0 is drawn first as the background, and the top drawable is layer 1. setLayerInset
        // takes left, top, right and bottom values, so start and end are applied as left and right
        // whatever the layout direction.
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[] {backgroundDrawable, topDrawable});
        layerDrawable.setLayerInset(1, topInsetStart, topInsetTop, topInsetEnd, topInsetBottom);
        return layerDrawable;
    }

    public static Drawable createButtonBackgroundDrawable(@NonNull Context context, @NonNull Style style,
                                                          boolean roundLeftTopCorner, boolean roundRightTopCorner,
                                                          boolean roundRightBottomCorner, boolean roundLeftBottomCorner) {
        // A gradient style gives a GradientDrawable state list. Otherwise the result is a solid
        // rounded rectangle with the default corner radius.
        return style.getGradientStyle() != null
                ? createGradientDrawable(context, style, roundLeftTopCorner, roundRightTopCorner, roundRightBottomCorner, roundLeftBottomCorner)
                : createRectangleDrawable(context, style, roundLeftTopCorner, roundRightTopCorner, roundRightBottomCorner, roundLeftBottomCorner);
    }

    public static void applyImageStyle(final ImageView view, Style style) {
        if (style == null) {
            view.setVisibility(View.GONE);
            return;
        }

        // In landscape the choice is imageUrlLand (with its pressed and activated variants), then
        // imageLandscape, then imageUrl. In portrait only imageUrl is used. If nothing matches,
        // the image is left as it was.
        boolean isLandscape = AndroidUtils.isLandscape(view.getContext());
        if (isLandscape && style.getImageUrlLand() != null) {
            // setDrawable puts the loaded image in the ImageView's content, not its background.
            setBgImage(view, style.getImageUrlLand(), style.getImageUrlLandPressed(), style.getImageUrlLandActivated(), false);
        } else if (isLandscape && style.getImageLandscape() != null) {
            setBgImage(view, style.getImageLandscape(), false);
        } else if (style.getImageUrl() != null) {
            setBgImage(view, style.getImageUrl(), style.getImageUrlPressed(), style.getImageUrlActivated(), false);
        }
        
        // The image background color is applied on its own, even when no image was chosen.
        if (style.getImageBackground() != null) {
            setViewBackground(view, style.getImageBackground());
        }
    }

    public static void defineTypeAndApplyStyle(final View view, final Style style) {
        if (style == null) {
            view.setVisibility(View.GONE);
            return;
        }
        // getType must not be null, because a switch on a null String throws NullPointerException.
        // Types other than "button" and "label" are ignored.
        switch (style.getType()) {
            case "button":
                applyButtonStyle(view, style);
                break;
            case "label":
                // A style of type label assumes the view is a TextView and fails with
                // ClassCastException otherwise.
                applyLabelStyle((TextView) view, style);
                break;
        }
    }


    public static void applyLabelStyle(final TextView label, final Style style) {
        applyLabelStyle(label, style, null);
    }
    
    public static void applyLabelStyle(final TextView label, final Style style, final Float defaultTextSizeCoefficient) {
        if (style == null) {
            label.setVisibility(View.GONE);
            return;
        }
        ColorStateList colorStateList;
        // Every branch also parses getLabelColor, so a label style must always carry a normal
        // color. When both variants are set, pressed is listed before activated and wins while the
        // view is pressed.
        if (style.getLabelColorPressed() != null && style.getLabelColorActivated() != null) {
            int[][] states = {pressedState, activatedState, normalState};
            int[] colors = {
                    Color.parseColor(style.getLabelColorPressed()),
                    Color.parseColor(style.getLabelColorActivated()),
                    Color.parseColor(style.getLabelColor())};
            colorStateList = new ColorStateList(states, colors);
            label.setTextColor(colorStateList);
        } else if (style.getLabelColorPressed() != null) {
            int[][] states = {pressedState, normalState};
            int[] colors = {Color.parseColor(style.getLabelColorPressed()), Color.parseColor(style.getLabelColor())};
            colorStateList = new ColorStateList(states, colors);
            label.setTextColor(colorStateList);
        } else if (style.getLabelColorActivated() != null) {
            int[][] states = {activatedState, normalState};
            int[] colors = {Color.parseColor(style.getLabelColorActivated()), Color.parseColor(style.getLabelColor())};
            colorStateList = new ColorStateList(states, colors);
            label.setTextColor(colorStateList);
        } else {
            label.setTextColor(Color.parseColor(style.getLabelColor()));
        }
        if (style.isTextUnderline()) {
            label.setPaintFlags(label.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }
        // A label size of 0 leaves the current text size unchanged, because setTextSize returns
        // early.
        setTextSize(label, style.getLabelSize(), defaultTextSizeCoefficient);

        if (style.getTextAlignment() != null) {
            setLabelAlignment(label, style.getTextAlignment());
        }

        String labelText = style.getLabelText();
        if (labelText != null) {
            // The translated text is parsed as HTML. The link movement method makes its links
            // clickable, and it is set only when text is provided.
            label.setText(AndroidUtils.fromHtml(I18N.get(labelText)));
            label.setMovementMethod(LinkMovementMethod.getInstance());
        }
        String labelLinkColor = style.getLabelLinkColor();
        if (labelLinkColor != null) {
            label.setLinkTextColor(Color.parseColor(labelLinkColor));
        }
    }
    
    /**
     * Replaces only the horizontal part of the existing gravity, so vertical gravity is kept.
     */
    private static void setLabelAlignment(@NonNull TextView view, @NonNull Alignment alignment) {
        switch (alignment) {
            case left:
                view.setGravity((view.getGravity() & ~Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) | Gravity.LEFT);
                break;
            case center:
                // Gravity.CENTER carries vertical-center bits as well as horizontal ones, and they
                // are OR'ed into whatever vertical bits remain.
                view.setGravity((view.getGravity() & ~Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) | Gravity.CENTER);
                break;
            case right:
                view.setGravity((view.getGravity() & ~Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) | Gravity.RIGHT);
                break;
        }
    }

    public static void applyMenuItemProperties(View itemView, Style itemStyle, @Nullable MenuProperties properties) {
        if (properties == null) {
            //keep default item bg if properties does not exists
            return;
        }
        // The item style's own background color takes precedence over the menu-wide item color.
        // itemStyle must not be null. The pressed color can come only from the menu properties.
        String stringColor = itemStyle.getProperties() != null
                ? itemStyle.getProperties().getBackgroundColor()
                : null;
        if (stringColor == null) {
            stringColor = properties.getItemBackgroundColor();
        }
        if (stringColor == null) {
            return;
        }
        int color = Color.parseColor(stringColor);

        String pressedStringColor = properties.getItemBackgroundColorPressed();
        if (pressedStringColor == null) {
            // With no pressed color the existing background is recolored in place instead of being
            // replaced.
            setViewBackground(itemView, color);
            return;
        }
        int pressedColor = Color.parseColor(pressedStringColor);

        ColorDrawable colorDrawable = new ColorDrawable(color);
        ColorDrawable pressedColorDrawable = new ColorDrawable(pressedColor);
        StateListDrawable drawable = new StateListDrawable();
        // Pressed is added first so that it takes precedence over the catch-all normal entry.
        drawable.addState(pressedState, pressedColorDrawable);
        drawable.addState(normalState, colorDrawable);
        itemView.setBackground(drawable);
    }

    public static void applyTextFieldStyle(final TextView editText, final Style style) {
        if (style == null) {
            editText.setVisibility(View.GONE);
            return;
        }

        final Context context = editText.getContext();

        // Uses the shared resource coefficient. A size of 0 keeps the current text size.
        setTextSize(editText, style.getTextFieldSize());

        String textFieldColor = style.getTextFieldColor();
        // Falls back to the general text color. One of the two must be set for parseColor to
        // succeed.
        if (textFieldColor == null)
            textFieldColor = style.getTextColor();
        int textColor = Color.parseColor(textFieldColor);
        editText.setTextColor(textColor);

        String textFieldHintColor = style.getTextFieldHintColor();
        // An empty string counts as missing here, and the hint then takes the text color.
        if (!TextUtils.isEmpty(textFieldHintColor)) {
            editText.setHintTextColor(Color.parseColor(textFieldHintColor));
        } else {
            editText.setHintTextColor(textColor);
        }

        editText.setAllCaps(style.isTextAllCaps());

        String textFieldBackgroundColor = style.getTextFieldBackgroundColor();
        if (textFieldBackgroundColor == null) {
            textFieldBackgroundColor = style.getTextBackgroundColor();
        }

        // As with the text color, either the field or the general background color must be
        // present.
        setViewBackground(editText, Color.parseColor(textFieldBackgroundColor));

        // An empty name counts as no image, so no load is started.
        String imageLeft = style.getTextFieldImageLeft();
        if (!TextUtils.isEmpty(imageLeft)) {
            getBitmap(context, imageLeft)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Bitmap>() {
                        @Override
                        public void call(Bitmap bitmap) {
                            // The current compound drawables are read when the bitmap arrives and
                            // only slot 0 (left) is replaced. The array order is left, top, right,
                            // bottom, so left and right icons can coexist whatever order they load
                            // in.
                            Drawable[] drawables = editText.getCompoundDrawables();
                            drawables[0] = new BitmapDrawable(context.getResources(), bitmap);
                            editText.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
                            editText.setCompoundDrawablePadding(context.getResources().getDimensionPixelSize(R.dimen.phone_10dp_w));
                        }
                    }, onError);
        }

        String imageRight = style.getTextFieldImageRight();
        if (!TextUtils.isEmpty(imageRight)) {
            getBitmap(context, imageRight)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Bitmap>() {
                        @Override
                        public void call(Bitmap bitmap) {
                            Drawable[] drawables = editText.getCompoundDrawables();
                            // Replaces only slot 2, the right-hand icon, and keeps the other three
                            // slots.
                            drawables[2] = new BitmapDrawable(context.getResources(), bitmap);
                            editText.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
                            editText.setCompoundDrawablePadding(context.getResources().getDimensionPixelSize(R.dimen.phone_10dp_w));
                        }
                    }, onError);
        }

        if (style.getTextFieldInputType() != null) {
            // Every non-null input type, "none" included, ends up as a text password input.
            switch (style.getTextFieldInputType()) {
                case "none":
                    break;
            }
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }

        // The password transformation is applied separately from the input type, so a secured
        // field is masked even when no input type is set.
        if (style.isTextFieldSecured()) {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    public static void applyCheckBoxStyle(final AppCompatCheckBox view, Style style) {
        if (style == null) {
            view.setVisibility(View.GONE);
            return;
        }

        // A size of 0 keeps the current size. The font color is parsed without a check, so it is
        // required.
        setTextSize(view, style.getButtonFontSize());
        view.setAllCaps(style.isButtonFontAllCaps());

        int fontColor = Color.parseColor(style.getButtonFontColor());
        view.setTextColor(fontColor);

        // The same color tints both the checked and unchecked box, so the checked state is not
        // shown by color.
        if (style.getButtonImageColor() != null) {
            int imageColor = Color.parseColor(style.getButtonImageColor());
            setAppCompatCheckBoxColors(view, imageColor, imageColor);
        }
        String normalImage = style.getButtonImage();
        String selectedImage = style.getButtonImageSelected();
        // Both images are required. The selected image is shown when checked and the normal image
        // when unchecked.
        if (normalImage != null && selectedImage != null) {
            setAppCompatCheckBoxImage(view, selectedImage, normalImage);
        }
    }

    public static void applySwitchStyleFromButton(final SwitchCompat view, Style style) {
        if (style == null) {
            view.setVisibility(View.GONE);
            return;
        }

        // Both colors are required. The button color is used unchecked and the pressed color
        // checked, for both the thumb and the track.
        String unselectedColor = style.getButtonColor();
        String selectedColor = style.getButtonPressedColor();

        int unselected = Color.parseColor(unselectedColor);
        int selected = Color.parseColor(selectedColor);
        setSwitchColor(view, unselected, selected);
    }

    public static void applySwitchStyle(final SwitchCompat switchView, Style style) {
        // A null style does nothing here, unlike the other apply methods, which hide the view.
        if (style != null) {
            int[][] states = {uncheckedState, checkedState};

            // The thumb takes the switch background colors and the track takes switchColor and
            // switchColorTint. Index 0 is unchecked and index 1 is checked, which matches the
            // states array.
            int[] thumbColors = {
                    Color.parseColor(style.getSwitchBackgroundUnselectedColor()),
                    Color.parseColor(style.getSwitchBackgroundColor())
            };

            int[] trackColors = {
                    Color.parseColor(style.getSwitchColor()),
                    Color.parseColor(style.getSwitchColorTint())
            };

            DrawableCompat.setTintList(DrawableCompat.wrap(switchView.getThumbDrawable()), new ColorStateList(states, thumbColors));
            DrawableCompat.setTintList(DrawableCompat.wrap(switchView.getTrackDrawable()), new ColorStateList(states, trackColors));
        }
    }

    public static void applySeekBarStyle(final SeekBar seekBar, Style style) {
        // The style must not be null. SRC_IN keeps the progress drawable's alpha shape and
        // replaces its color with the given one.
        seekBar.getProgressDrawable().setColorFilter(Color.parseColor(style.getSeekBarProgressColor()), PorterDuff.Mode.SRC_IN);

        // The tint list has only the catch-all state, so the thumb keeps the same color in every
        // state.
        int[][] states = {normalState};
        int[] colors = {Color.parseColor(style.getSeekBarThumbColor())};
        DrawableCompat.setTintList(DrawableCompat.wrap(seekBar.getThumb()), new ColorStateList(states, colors));
    }

    public static void applyTabLayoutStyle(TabLayout tabLayout, Style tabLayoutStyle, Style buttonStyle) {
        // The style must not be null and must have properties, because they are read below without
        // a check. applyBackground may also replace the background.
        applyBackground(tabLayout, tabLayoutStyle);

        int tabHeight;
        // Tablets read tabHeight and phones read phoneHeight. A value of 0 or less keeps the
        // height from the layout.
        if (AndroidUtils.isTablet(tabLayout.getContext())) {
            tabHeight = tabLayoutStyle.getProperties().getTabHeight();
        } else {
            tabHeight = tabLayoutStyle.getProperties().getPhoneHeight();
        }
        if (tabHeight > 0) {
            LayoutParams params = tabLayout.getLayoutParams();
            params.height = AndroidUtils.dpToPixels(tabLayout.getContext(), tabHeight);
            tabLayout.setLayoutParams(params);
        }
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor(tabLayoutStyle.getProperties().getSelectedTabIndicatorColor()));

        if (buttonStyle != null) {
            // The first color is for unselected tabs and the second for the selected tab. Both
            // colors are required when a button style is given.
            tabLayout.setTabTextColors(Color.parseColor(buttonStyle.getButtonFontColor()), Color.parseColor(buttonStyle.getButtonFontColorHighlighted()));
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    /// Helpers
    ///////////////////////////////////////////////////////////////////////////

    public static void setViewBackground(View view, String color) {
        // Parses the string and recolors the view's existing background through the int overload.
        setViewBackground(view, Color.parseColor(color));
    }

    /**
     * Recolors the existing background while keeping its drawable type, so corners and strokes
     * survive. A ColorDrawable or GradientDrawable gets a new color, and any other drawable gets a
     * SRC color filter that paints its drawn pixels the given color.
     */
    public static void setViewBackground(View view, int color) {
        Drawable backgroundDrawable = view.getBackground();
        if (backgroundDrawable != null) {
            Rect rect = new Rect();
            // getPadding returns false when the drawable has no padding. A ShapeDrawable without
            // padding is then given the rect that getPadding filled in as its padding.
            boolean hasPadding = backgroundDrawable.getPadding(rect);
            if (!hasPadding && ShapeDrawable.class.isInstance(backgroundDrawable)) {
                ((ShapeDrawable) backgroundDrawable).setPadding(rect);
            }

            // must be mutated to prevent sharing state among instances
            backgroundDrawable.mutate();

            if (backgroundDrawable instanceof ColorDrawable) {
                ((ColorDrawable) backgroundDrawable).setColor(color);
            } else if (backgroundDrawable instanceof GradientDrawable) {
                GradientDrawable gradientDrawable = (GradientDrawable) backgroundDrawable;
                gradientDrawable.setColor(color);
            } else {
                backgroundDrawable.setColorFilter(color, PorterDuff.Mode.SRC);
            }
        } else {
            // With no background drawable the view simply gets a plain color background.
            view.setBackgroundColor(color);
        }
    }

    public static void setViewBackground(final View view, String colorNormal, String colorPressed, String colorActivated) {
        // All three strings are required, because each is parsed.
        setViewBackground(view, Color.parseColor(colorNormal), Color.parseColor(colorPressed), Color.parseColor(colorActivated));
    }

    public static void setViewBackground(final View button, int colorNormal, int colorPressed, int colorActivated) {
        // If both the normal and pressed colors have alpha 0, the view is made transparent and the
        // activated color is ignored.
        if (Color.alpha(colorNormal) == 0 && Color.alpha(colorPressed) == 0) {
            AndroidUtils.setTransparentBackground(button);
        } else {
            // The tint list is ordered pressed, activated, normal, so a pressed view shows the
            // pressed color even while it is activated.
            int[][] states = {pressedState, activatedState, normalState};
            ColorStateList colorStateList = new ColorStateList(states, new int[] {colorPressed, colorActivated, colorNormal});
            // AppCompatButton tints its existing background, which keeps its shape. A plain
            // TextView instead gets a new background of two ColorDrawables for pressed and normal,
            // with no activated entry.
            if (button instanceof AppCompatButton) {
                ((AppCompatButton) button).setSupportBackgroundTintList(colorStateList);
            } else if (button instanceof TextView) {
                StateListDrawable res = new StateListDrawable();
                res.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(colorPressed));
                res.addState(new int[]{}, new ColorDrawable(colorNormal));
                button.setBackground(res);
            } else {
                // Any other view has its current background, or an empty StateListDrawable,
                // wrapped and tinted, and then set back as the background.
                Drawable wrappedDrawable = DrawableCompat.wrap(button.getBackground() != null ? button.getBackground() : new StateListDrawable());
                DrawableCompat.setTintList(wrappedDrawable, colorStateList);
                button.setBackground(wrappedDrawable);
            }
        }
    }

    /**
     * Builds a fill-less bordered shape with a stroke of R.dimen.phone_1dp_h. The default border
     * color is parsed without a check and must be set. A second shape is built for the pressed
     * border color only when one is given.
     */
    public static void setButtonTransparentWithBorder(@NonNull View button, @NonNull Style style) {
        String buttonBorderDefaultColor = style.getButtonBorderColor();
        String buttonBorderPressedColor = style.getButtonBorderPressedColor();

        Drawable backgroundDefaultBorderDrawable = createButtonWithBorder(button.getContext());
        setViewBorderColor(backgroundDefaultBorderDrawable, button.getContext(), R.dimen.phone_1dp_h, buttonBorderDefaultColor);

        if (buttonBorderPressedColor != null) {
            Drawable backgroundBorderPressedDrawable = createButtonWithBorder(button.getContext());
            setViewBorderColor(backgroundBorderPressedDrawable, button.getContext(), R.dimen.phone_1dp_h, buttonBorderPressedColor);

            StateListDrawable stateListDrawable = new StateListDrawable();
            // Pressed is added before normal, so the pressed border wins while the view is
            // touched.
            stateListDrawable.addState(pressedState, backgroundBorderPressedDrawable);
            stateListDrawable.addState(normalState, backgroundDefaultBorderDrawable);

            button.setBackground(stateListDrawable);
        } else {
            button.setBackground(backgroundDefaultBorderDrawable);
        }
    }

    /**
     * Only the shape and corner radius are set. With no fill color the inside stays transparent,
     * which lets the parent show through inside the border.
     */
    private static GradientDrawable createButtonWithBorder(Context context) {
        float cornerRadius = context.getResources().getDimensionPixelOffset(R.dimen.common_corner_radius);
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadius(cornerRadius);
        return shape;
    }

    public static void setViewBorderColor(View view, @DimenRes int strokeWidth, @NonNull String color) {
        // Adds the stroke to the view's current background.
        setViewBorderColor(view.getBackground(), view.getContext(), strokeWidth, color);
    }

    /**
     * Sets the stroke on a GradientDrawable, or recurses into each child of a StateListDrawable.
     * Drawables of any other type, and any null child slots, match neither branch and are left
     * unchanged.
     */
    public static void setViewBorderColor(Drawable drawable, Context context, @DimenRes int strokeWidth, @NonNull String color) {
        if (drawable instanceof GradientDrawable) {
            GradientDrawable gradientDrawable = (GradientDrawable) drawable;
            // The stroke width is a dimension resource converted to whole pixels with
            // getDimensionPixelOffset.
            gradientDrawable.setStroke(context.getResources().getDimensionPixelOffset(strokeWidth), Color.parseColor(color));
        }
        if (drawable instanceof StateListDrawable) {
            Drawable.ConstantState constantState = drawable.getConstantState();
            if (constantState instanceof DrawableContainer.DrawableContainerState) {
                DrawableContainer.DrawableContainerState containerState = (DrawableContainer.DrawableContainerState) constantState;
                Drawable[] drawables = containerState.getChildren();
                for (Drawable stateDrawable: drawables) {
                    setViewBorderColor(stateDrawable, context, strokeWidth, color);
                }
            }
        }
    }

    public static void applyBackground(View view, @NonNull Style style) {
        applyBackground(view, style.getProperties(), false);
    }

    public static void applyBackground(View view, @NonNull Style style, boolean defaultPressedState) {
        applyBackground(view, style.getProperties(), defaultPressedState);
    }

    public static void applyBackground(View view, @Nullable Properties properties) {
        applyBackground(view, properties, false);
    }

    public static void applyBackground(View view, @Nullable Properties properties, boolean defaultPressedSate) {
        // Views of type GradientBackgroundLayout are skipped entirely, and null properties are a
        // no-op.
        if (view instanceof GradientBackgroundLayout) {
            return;
        }

        if (properties == null) {
            return;
        }
        // Elevation is applied only when positive and on API 21 or later, after conversion from
        // dp.
        if (properties.getElevation() > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ViewCompat.setElevation(view, AndroidUtils.dpToPixels(view.getContext(), properties.getElevation()));
        }
        
        // A positive corner radius always yields a solid rounded rectangle from backgroundColor,
        // with the default darker pressed color. This path ignores the gradient, the alpha values
        // and the pressed and activated colors, and backgroundColor must be set.
        if (properties.getCornerRadius() > 0) {
            Style style = new Style();
            style.setViewColor(properties.getBackgroundColor());
            Drawable d = createRectangleDrawable(view.getContext(), style, AndroidUtils.dpToPixels(view.getContext(), properties.getCornerRadius()));
            setDrawable(view, d);
            return;
        }

        String stringColor = properties.getBackgroundColor();
        // A gradient is used only when no background color is given. When neither is present the
        // background is left unchanged.
        if (properties.getGradient() != null && stringColor == null) {
            Style style = new Style();
            style.setGradientStyle(properties.getGradient());
            StateListDrawable drawable = createGradientDrawable(view.getContext(), style, false);
            setDrawable(view, drawable);
        } else if (stringColor != null) {
            int color = Color.parseColor(stringColor);

            String stringColorAlpha = properties.getBackgroundColorAlpha();
            if (stringColorAlpha != null) {
                // The alpha string is parsed as a float and turned into an alpha channel by
                // applyAlphaToColor. For example, "0.25" gives 191 of 255.
                color = applyAlphaToColor(color, Float.parseFloat(stringColorAlpha));
            }

            // The activated color defaults to the normal color, so activation changes nothing
            // unless its own color is set.
            int activatedColor = color;
            String stringActivatedColor = properties.getBackgroundActivatedColor();
            if (stringActivatedColor != null) {
                activatedColor = Color.parseColor(stringActivatedColor);
                String activatedStringColorAlpha = properties.getBackgroundActivatedColorAlpha();
                if (activatedStringColorAlpha != null) {
                    activatedColor = applyAlphaToColor(activatedColor, Float.parseFloat(activatedStringColorAlpha));
                }
            }

            String pressedStringColor = properties.getBackgroundPressedColor();
            if (pressedStringColor != null) {
                int pressedColor = Color.parseColor(pressedStringColor);
                String pressedStringColorAlpha = properties.getBackgroundPressedColorAlpha();
                if (pressedStringColorAlpha != null) {
                    pressedColor = applyAlphaToColor(pressedColor, Float.parseFloat(pressedStringColorAlpha));
                }
                setViewBackground(view, color, pressedColor, activatedColor);
            } else if (defaultPressedSate) {
                // The pressed state falls back to a darker copy of the normal color, each channel
                // divided by 1.15.
                int defaultPressedColor = createDarkerColor(color);
                setViewBackground(view, color, defaultPressedColor, activatedColor);
            } else {
                // Pressed keeps the normal color while the activated color is kept. The result is
                // a state-list background, not a plain recolor.
                if (activatedColor != color) {
                    setViewBackground(view, color, color, activatedColor);
                } else {
                    setViewBackground(view, color);
                }
            }
        }
    }

    public static void setBgImage(View view, String normal, String pressed) {
        // Loads two bitmaps together. If either fails, nothing is set and the error only goes to
        // onError.
        setBgImageWithStates(view, normal, pressed, normalState, pressedState);
    }

    public static void setBgImageOrDefault(final View view, String normal, String pressed, final String defaultImage) {
        // If either image fails to load, the default image is loaded and set on its own, with no
        // pressed state.
        setBgImageWithStatesOrDefault(view, normal, pressed, defaultImage, normalState, pressedState);
    }

    public static void setTextSize(@NonNull TextView textView, float textSize) {
        setTextSize(textView, textSize, null);
    }

    public static void setTextSize(@NonNull TextView textView, float textSize, @Nullable Float defaultCoefficient) {
        // Zero means no size was set, and the current text size is kept.
        if (textSize == 0) {
            return;
        }
        // The resource is read only when no coefficient was passed and none is cached. Calls that
        // pass a coefficient leave the cache empty.
        if (defaultCoefficient == null && textSizeCoefficient == null) {
            Resources resources = textView.getContext().getResources();
            TypedValue coefficientValue = new TypedValue();
            resources.getValue(R.dimen.text_size_coefficient, coefficientValue, true);
            textSizeCoefficient = coefficientValue.getFloat();
        }
        // The size is applied in dip. For example, a coefficient of 1.2 with size 14 gives 16.8
        // dip.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (defaultCoefficient == null ? textSizeCoefficient : defaultCoefficient) * textSize);
    }

    ///////////////////////////////////////////////////////////////////////////
    /// Private methods
    ///////////////////////////////////////////////////////////////////////////

    private static void setBgImageWithDisabled(View view, String normal, String disabled) {
        // The disabled image is added first with the disabled spec, because the normal spec
        // matches every state and would hide it if it came first.
        setBgImageWithStates(view, disabled, normal, disabledState, normalState);
    }

    private static void setBgImageWithSelected(final View view, final String normal, final String selected, final String pressed, boolean defaultPressedState) {
        // Without a pressed image, the pressed looks are made by drawing the normal and selected
        // images at alpha 127 of 255, about half opacity. Each image is loaded twice so that every
        // state gets its own BitmapDrawable, and the alpha set on a pressed copy leaves the
        // unpressed copy opaque.
        if (defaultPressedState && pressed == null) {
            final Context context = view.getContext();
            Observable.zip(getBitmap(context, normal), getBitmap(context, normal), getBitmap(context, selected), getBitmap(context, selected), new Func4<Bitmap, Bitmap, Bitmap, Bitmap, Drawable>() {
                @Override
                public Drawable call(Bitmap normal, Bitmap pressed, Bitmap selected, Bitmap selectedPressed) {
                    StateListDrawable drawable = new StateListDrawable();
                    BitmapDrawable selectedPressedDrawable = new BitmapDrawable(context.getResources(), selectedPressed);
                    selectedPressedDrawable.setAlpha(127);
                    // Added in the order selected-pressed, selected, pressed, normal, from most to
                    // least specific, so each state finds its own entry first.
                    drawable.addState(selectedPressedState, selectedPressedDrawable);
                    drawable.addState(selectedState, new BitmapDrawable(context.getResources(), selected));
                    BitmapDrawable pressedDrawable = new BitmapDrawable(context.getResources(), pressed);
                    pressedDrawable.setAlpha(127);
                    drawable.addState(pressedState, pressedDrawable);
                    drawable.addState(normalState, new BitmapDrawable(context.getResources(), normal));
                    return drawable;
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Drawable>() {
                        @Override
                        public void call(Drawable drawable) {
                            setDrawable(view, drawable);
                        }
                    }, onError);
        } else {
            List<DrawableStyle> styles = new ArrayList<>();
            // With a pressed image or no default pressed look, the list is selected, pressed if
            // given, then normal. This list path drops any image that fails instead of failing as
            // a whole.
            styles.add(new DrawableStyle(selected, selectedState));
            if (pressed != null) {
                styles.add(new DrawableStyle(pressed, pressedState));
            }
            styles.add(new DrawableStyle(normal, normalState));
            setBgImageWithStates(view, styles);
        }
    }

    private static void setBgImageWithStates(final View view, String first, String second, final int[] firstState, final int[] secondState) {
        // getStateListDrawable already subscribes on io and delivers on the main thread, so this
        // only sets the result.
        getStateListDrawable(view.getContext(), first, second, firstState, secondState)
                .subscribe(new Action1<StateListDrawable>() {
                    @Override
                    public void call(StateListDrawable stateListDrawable) {
                        setDrawable(view, stateListDrawable);
                    }
                }, onError);
    }

    private static void setBgImageWithStatesOrDefault(final View view, String first, String second, final String defaultImage, final int[] firstState, final int[] secondState) {
        // On failure, only the single default image is loaded, through setBgImage without states.
        Action1<Throwable> onErrorAction = new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                setBgImage(view, defaultImage);
            }
        };
        getStateListDrawable(view.getContext(), first, second, firstState, secondState)
                .subscribe(new Action1<StateListDrawable>() {
                    @Override
                    public void call(StateListDrawable stateListDrawable) {
                        setDrawable(view, stateListDrawable);
                    }
                }, onErrorAction);
    }

    private static void setBgImageWithStates(final View view, List<DrawableStyle> styles) {
        getStateListDrawable(view.getContext(), styles)
                .subscribe(new Action1<StateListDrawable>() {
                    @Override
                    public void call(StateListDrawable stateListDrawable) {
                        setDrawable(view, stateListDrawable);
                    }
                }, onError);
    }

    private static Observable<StateListDrawable> getStateListDrawable(final Context context, String first, String second, final int[] firstState, final int[] secondState) {
        // zip emits only when both bitmaps have loaded, and any failure fails the whole result.
        // firstState is added first, so it takes precedence.
        return Observable.zip(getBitmap(context, first), getBitmap(context, second), new Func2<Bitmap, Bitmap, StateListDrawable>() {
            @Override
            public StateListDrawable call(Bitmap bitmap1, Bitmap bitmap2) {
                StateListDrawable drawable = new StateListDrawable();
                drawable.addState(firstState, new BitmapDrawable(context.getResources(), bitmap1));
                drawable.addState(secondState, new BitmapDrawable(context.getResources(), bitmap2));
                return drawable;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static Observable<StateListDrawable> getStateListDrawable(final Context context, final List<DrawableStyle> styles) {
        List<Observable<Bitmap>> getBitmaps = new ArrayList<>();
        for (DrawableStyle style : styles) {
            // A failed load becomes null instead of an error, so one missing image only drops its
            // state. If every load fails, an empty StateListDrawable is still set.
            Observable<Bitmap> bitmap = getBitmap(context, style.image).onErrorResumeNext(Observable.<Bitmap>just(null));
            getBitmaps.add(bitmap);
        }
        return Observable.zip(getBitmaps, new FuncN<StateListDrawable>() {
            @Override
            public StateListDrawable call(Object... args) {
                StateListDrawable drawable = new StateListDrawable();
                // zip keeps the order of its sources, so args[i] is the bitmap for styles.get(i)
                // and the states are added in list order.
                for (int i = 0; i < args.length; i++) {
                    if (args[i] != null) {
                        drawable.addState(styles.get(i).state, new BitmapDrawable(context.getResources(), (Bitmap) args[i]));
                    }
                }
                return drawable;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static void setAppCompatCheckBoxColors(final AppCompatCheckBox checkbox, int uncheckedColor, int checkedColor) {
        int[][] states = {uncheckedState, checkedState};
        int[] colors = {uncheckedColor, checkedColor};
        // The unchecked color is at index 0 and the checked color at index 1, matching the states
        // array.
        checkbox.setSupportButtonTintList(new ColorStateList(states, colors));
    }

    private static void setAppCompatCheckBoxImage(final AppCompatCheckBox checkbox, String first, String second) {
        final Context context = checkbox.getContext();
        // The first image is shown when checked and the second when unchecked.
        getStateListDrawable(context, first, second, checkedState, uncheckedState)
                .subscribe(new Action1<StateListDrawable>() {
                    @Override
                    public void call(StateListDrawable stateListDrawable) {
                        checkbox.setButtonDrawable(stateListDrawable);
                        // The left padding grows by R.dimen.checkbox_drawable_padding from its
                        // current value. Each successful call therefore adds that padding again.
                        checkbox.setPadding(checkbox.getPaddingLeft()+context.getResources().getDimensionPixelSize(R.dimen.checkbox_drawable_padding),
                                checkbox.getPaddingTop(),
                                checkbox.getPaddingRight(),
                                checkbox.getPaddingBottom());
                    }
                }, onError);
    }

    private static void setSwitchColor(final SwitchCompat view, int unselected, int selected) {
        int[][] states = {uncheckedState, checkedState};
        int[] thumbColors = {unselected, selected};
        int[] trackColors = {unselected, selected};
        // The thumb and track get identical lists, so both show the unselected color when
        // unchecked and the selected color when checked.
        DrawableCompat.setTintList(DrawableCompat.wrap(view.getThumbDrawable()), new ColorStateList(states, thumbColors));
        DrawableCompat.setTintList(DrawableCompat.wrap(view.getTrackDrawable()), new ColorStateList(states, trackColors));
    }

    private static void setDrawable(View view, Drawable drawable) {
        // For an ImageView the drawable becomes the image content, and for any other view it
        // becomes the background. This holds for every image setter that goes through here.
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(drawable);
        } else {
            view.setBackground(drawable);
        }
    }

    public static void setBackgroundImage(final View view, String url) {
        final Context context = view.getContext();
        // Loads one image with no state variants and sets it through setDrawable.
        getBitmap(context, url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Bitmap>() {
                    @Override
                    public void call(Bitmap bitmap) {
                        setDrawable(view, new BitmapDrawable(context.getResources(), bitmap));
                    }
                }, onError);
    }

    public static void setBgImageWithFilter(final View view, String normal, final String filterColor) {
        final Context context = view.getContext();
        getBitmap(context, normal)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Bitmap>() {
                    @Override
                    public void call(Bitmap bitmap) {
                        // Applies the filter to the drawable being set, which is the image for an
                        // ImageView and the background otherwise.
                        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                        // MULTIPLY multiplies each channel of the image by the filter color. White
                        // areas take the filter color and black areas stay black.
                        drawable.setColorFilter(Color.parseColor(filterColor), PorterDuff.Mode.MULTIPLY);
                        setDrawable(view, drawable);
                    }
                }, onError);
    }

    public static void setBgImage(final View view, String normal) {
        // A single image with no pressed or activated variants.
        setBgImage(view, normal, false);
    }

    public static void setBgImage(final View view, String normal, boolean defaultPressedState) {
        setBgImage(view, normal, null, null, defaultPressedState);
    }

    public static void setBgImage(@NonNull final View view, @NonNull String normal, @Nullable String pressed, @Nullable String activated, boolean defaultPressedState) {
        final Context context = view.getContext();
        
        // The default pressed look takes precedence: when it is requested, the pressed and
        // activated images are ignored.
        if (defaultPressedState) {
            createDefaultPressedDrawable(normal, context).subscribe(new Action1<Drawable>() {
                @Override
                public void call(Drawable drawable) {
                    setDrawable(view, drawable);
                }
            }, onError);
            return;
        }

        // With no variants a plain BitmapDrawable is set, not a state list.
        if (pressed == null && activated == null) {
            getBitmap(context, normal)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Bitmap>() {
                    @Override
                    public void call(Bitmap bitmap) {
                        setDrawable(view, new BitmapDrawable(context.getResources(), bitmap));
                }
            }, onError);
        } else {
            List<DrawableStyle> styleList = new ArrayList<DrawableStyle>();
            // The list order is pressed, activated, normal, so a pressed image beats an activated
            // one while both states hold.
            if (pressed != null) {
                styleList.add(new DrawableStyle(pressed, pressedState));
            }
            if (activated != null) {
                styleList.add(new DrawableStyle(activated, activatedState));
            }
            styleList.add(new DrawableStyle(normal, normalState));
            setBgImageWithStates(view, styleList);
        }
    }

    @NonNull
    private static Observable<Drawable> createDefaultPressedDrawable(final String normal, final Context context) {
        // The same image is loaded twice so the pressed drawable can be set to alpha 127 of 255
        // without changing the normal one.
        return Observable.zip(getBitmap(context, normal), getBitmap(context, normal), new Func2<Bitmap, Bitmap, Drawable>() {
            @Override
            public Drawable call(Bitmap bitmap, Bitmap pressed) {
                StateListDrawable drawable = new StateListDrawable();
                BitmapDrawable pressedDrawable = new BitmapDrawable(context.getResources(), pressed);
                pressedDrawable.setAlpha(127);
                drawable.addState(pressedState, pressedDrawable);
                drawable.addState(normalState, new BitmapDrawable(context.getResources(), bitmap));
                return drawable;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<Bitmap> getBitmap(final Context context, final String url) {
        // defer delays the blocking Picasso get until subscription, so the download runs on the
        // scheduler given to subscribeOn. Every caller in this class uses io. Only IOException
        // leads to the fallbacks below.
        return Observable.defer(new Func0<Observable<Bitmap>>() {
            @Override
            public Observable<Bitmap> call() {
                Observable<Bitmap> observable;
                try {
                    // Names starting with "/data/" are loaded as local files. Everything else is
                    // resolved against the CDN as a PNG for the device resolution, for example
                    // CDN/android/<resolution>/icons/star.png.
                    observable = url.startsWith("/data/") ?
                            Observable.just(Picasso.with(context).load(new File(resolveImageUrl(context, url))).get()) :
                            Observable.just(Picasso.with(context).load(resolveImageUrl(context, url)).get());
                } catch(IOException exception) {
                    try {
                        // when .png failed, try jpg
                        observable = Observable.just(Picasso.with(context).load(resolveImageUrl(context, url, "jpg")).get());
                    } catch (IOException e) {
                        try {
                            // when normal drawable failed, try nodpi
                            observable = Observable.just(Picasso.with(context).load(resolveImageUrlNoDpi(url)).get());
                        } catch (IOException e1) {
                            // When all three attempts fail, the error carries the first exception,
                            // not the last one.
                            observable = Observable.error(exception);
                        }
                    }
                }
                return observable;
            }
        });
    }

    ///////////////////////////////////////////////////////////////////////////
    /// Helpers
    ///////////////////////////////////////////////////////////////////////////

    public static String resolveImageUrl(Context context, String url) {
        // Uses PNG as the default extension.
        return resolveImageUrl(context, url, "png");
    }

    public static String resolveImageUrl(Context context, String url, String format) {
        // The resolution folder name comes from R.string.resolution_name, which can change with
        // the device's resource configuration.
        return resolveImageUrl(url, format, context.getString(R.string.resolution_name));
    }

    public static String resolveImageUrlNoDpi(String url) {
        String resultUrl = processImageUrlPlaceholders(url);
        String ext = "png";

        // Unlike resolveImageUrl, a name starting with "/" is returned as CDN base plus the path,
        // with no "/android/" folder and no extension added.
        if (resultUrl.startsWith("http") || resultUrl.startsWith("android.resource://")) {  // absolute url or resId?
            return resultUrl;
        } else if (resultUrl.startsWith("/")) { // relative url?
            return repository.getLicenseeEnvironmentConfig().getLobbyAssetsCdn() + resultUrl;
        }

        if (!TextUtils.isEmpty(resultUrl)) {
            // The text after the last dot becomes the extension. For example, "icons/star.jpg"
            // gives CDN/android/drawable-nodpi/icons/star.jpg. A name with no dot gives 0, so it
            // keeps "png". A trailing dot leaves the extension empty, so the name stays as it is
            // and "png" is still appended.
            int extensionStart = resultUrl.lastIndexOf('.') + 1;
            if (extensionStart > 0) {
                String resultUrlExt = resultUrl.substring(extensionStart);
                if (!TextUtils.isEmpty(resultUrlExt)) {
                    ext = resultUrlExt;
                    resultUrl = resultUrl.substring(0, extensionStart - 1);
                }
            }
        }

        return resolveImageUrl(resultUrl, ext, "drawable-nodpi");
    }

    public static String resolveImageUrl(String url, String format, String resolutionName) {
        // Fails fast until init has been called.
        if (repository == null) {
            throw new IllegalStateException("Not initialized.");
        }
        String resultUrl = processImageUrlPlaceholders(url);
        // The language token is replaced before this check, even in absolute URLs. The "http"
        // prefix also covers https, and all three prefixes are returned with no folder or
        // extension.
        if (resultUrl.startsWith("http") || resultUrl.startsWith("android.resource://") || resultUrl.startsWith("/data/")) {  // absolute url or resId?
            return resultUrl;
        }
        String serverUrl = repository.getLicenseeEnvironmentConfig().getLobbyAssetsCdn() + "/android/";
        // For example, "banner_{lang}" with format "png", resolution "drawable-hdpi" and locale
        // "de" becomes CDN/android/drawable-hdpi/banner_de.png.
        return serverUrl + resolutionName + "/" + resultUrl + "." + format;
    }

    /**
     * Cares about language token specifically.
     */
    private static String processImageUrlPlaceholders(@NonNull String imageUrl) {
        // Replaces every occurrence of either bracket form with the current locale string.
        return imageUrl.replaceAll(IMAGE_URL_PLACEHOLDER_REGEX_LANGUAGE, I18N.get().getCurrentLocale());
    }

    public static int createDarkerColor(int colorNormal) {
        // Each RGB channel is divided by 1.15 and rounded, and alpha is kept. For example, 200
        // becomes 174 and 255 becomes 222. The min with 255 never changes the result, because
        // dividing can only lower a channel.
        final float darkenCoefficient = 1.15f;
        int alpha = Color.alpha(colorNormal);
        int r = Math.min(Math.round(Color.red(colorNormal) / darkenCoefficient), 255);
        int g = Math.min(Math.round(Color.green(colorNormal) / darkenCoefficient), 255);
        int b = Math.min(Math.round(Color.blue(colorNormal) / darkenCoefficient), 255);
        int colorPressed = Color.argb(alpha, r, g, b);
        return colorPressed;
    }

    public static void applyGameIconBackgroundColor(ImageView iconBackground, Style iconStyle, String backgroundColor) {
        String iconBackgroundColor;
        // The explicit color takes precedence, then the icon style's image background. The
        // navigation style's background color is used only when both are null.
        if (backgroundColor == null && iconStyle == null) {
            iconBackgroundColor = repository.getStyles().getConfigStyle("navigation").getProperties().getBackgroundColor();
        } else if (backgroundColor != null) {
            iconBackgroundColor = backgroundColor;
        } else {
            iconBackgroundColor = iconStyle.getImageBackground();
        }
        // A SimpleDraweeView has its background recolored. Any other ImageView has its image
        // drawable tinted with SRC_IN, so that drawable must not be null.
        if (iconBackground instanceof SimpleDraweeView) {
            setViewBackground(iconBackground, iconBackgroundColor);
        } else {
            iconBackground.getDrawable().setColorFilter(Color.parseColor(iconBackgroundColor), PorterDuff.Mode.SRC_IN);
        }
    }

    public static void setCorners(Context context, Drawable drawable, boolean leftTop, boolean rightTop, boolean rightBottom, boolean leftBottom, @DimenRes int radiusRes) {
        // Converts the radius resource to pixels and applies it to the flagged corners.
        setCorners(drawable, leftTop, rightTop, rightBottom, leftBottom, context.getResources().getDimension(radiusRes));
    }

    /**
     * Works like setViewBorderColor: a GradientDrawable gets the radii, a StateListDrawable passes
     * them to each child, and other types or null slots are left unchanged.
     */
    private static void setCorners(Drawable drawable, boolean leftTop, boolean rightTop, boolean rightBottom, boolean leftBottom, float radius) {
        if (drawable instanceof GradientDrawable) {
            GradientDrawable gradientDrawable = (GradientDrawable) drawable;
            gradientDrawable.setCornerRadii(createCornerRadii(leftTop, rightTop, rightBottom, leftBottom, radius));
        }
        if (drawable instanceof StateListDrawable) {
            Drawable.ConstantState constantState = drawable.getConstantState();
            if (constantState instanceof DrawableContainer.DrawableContainerState) {
                DrawableContainer.DrawableContainerState containerState = (DrawableContainer.DrawableContainerState) constantState;
                Drawable[] drawables = containerState.getChildren();
                for (Drawable d : drawables) {
                    setCorners(d, leftTop, rightTop, rightBottom, leftBottom, radius);
                }
            }
        }
    }

    public static void setCorners(SimpleDraweeView image, boolean leftTop, boolean rightTop, boolean rightBottom, boolean leftBottom, @DimenRes int radiusRes) {
        float radius = image.getContext().getResources().getDimension(radiusRes);
        setCorners(image, leftTop, rightTop, rightBottom, leftBottom, radius);
    }

    public static void setCorners(SimpleDraweeView image, boolean leftTop, boolean rightTop, boolean rightBottom, boolean leftBottom, float radius) {
        // Fresco RoundingParams takes the same eight-value radii array used for GradientDrawable.
        RoundingParams roundingParams = RoundingParams.fromCornersRadii(createCornerRadii(leftTop, rightTop, rightBottom, leftBottom, radius));
        image.getHierarchy().setRoundingParams(roundingParams);
    }

    /**
     * Returns x and y radius pairs clockwise from the top-left, the layout expected by
     * GradientDrawable, RoundRectShape and Fresco. For example, only the top corners with radius
     * 12 gives {12,12,12,12,0,0,0,0}.
     */
    private static float[] createCornerRadii(boolean roundLeftTopCorner, boolean roundRightTopCorner, boolean roundRightBottomCorner, boolean roundLeftBottomCorner, float radius) {
        return new float[] {
                roundLeftTopCorner ? radius : 0, roundLeftTopCorner ? radius : 0,
                roundRightTopCorner ? radius : 0, roundRightTopCorner ? radius : 0,
                roundRightBottomCorner ? radius : 0, roundRightBottomCorner ? radius : 0,
                roundLeftBottomCorner ? radius : 0, roundLeftBottomCorner ? radius : 0
        };
    }

    private static int applyAlphaToColor(@ColorInt int color, float alpha) {
        // The alpha argument is treated as transparency: 0 gives opaque 255, 1 gives 0, and 0.25
        // gives 255 minus 64, which is 191. The RGB channels are kept.
        return Color.argb(255 - Math.round(255 * alpha), Color.red(color), Color.green(color), Color.blue(color));
    }
}
