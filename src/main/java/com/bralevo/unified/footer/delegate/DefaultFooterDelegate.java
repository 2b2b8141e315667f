/*
 * Builds the default footer from a Style tree by inflating the footer layout into the container
 * and walking the style's content in order. Each label, button or separator entry becomes a view
 * placed in a wrapping, centered flexbox row. A new row is started around every entry whose id is
 * "logo", so a logo sits alone in its row and the entries after it open another. Each row's width
 * comes from the footer type and its background from the "buttons_container" content style.
 */
package com.bralevo.unified.footer.delegate;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.bralevo.middle.lobby.LobbyRepository;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.R;
import com.bralevo.unified.utils.StyleHelper;

final class DefaultFooterDelegate extends FooterDelegate {
    private static final String STYLE_LOGO = "logo";
    private static final String STYLE_BUTTONS_CONTAINER = "buttons_container";
    private static final String SEPARATOR_ID = "separator";
    private final String footerType;
    private final Style footerStyle;
    /**
     * Id of the entry handled in the previous loop pass; together with the current id it decides
     * when a new row must open around a logo.
     */
    private String prevChildId = null;

    DefaultFooterDelegate(@NonNull ViewGroup container, @NonNull LobbyRepository lobbyRepository, String footerType,
                          @NonNull Style footerStyle) {
        super(container);
        this.footerType = footerType;
        this.footerStyle = footerStyle;
    }

    @Override
    public void initializeView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.footer_layout, container);
        ViewGroup footerContainer = (ViewGroup) view.findViewById(R.id.footer_container);
        ViewGroup buttonsContainer = createFlexboxLayout();
        final int itemsMargin = getResources().getDimensionPixelOffset(R.dimen.footer_icons_margin);

        // The first row is attached only when there is content, so an empty style adds no row; it
        // holds the entries that come before any logo.
        if (!footerStyle.getContent().isEmpty()) {
            footerContainer.addView(buttonsContainer);
        }
        for (final Style childStyle : footerStyle.getContent()) {
            String type = childStyle.getType().toLowerCase();
            // Ids [a, logo, b, c] give three rows: a in the first, logo in a second, b in a third
            // because the previous entry was the logo, and c joins b. If the logo comes first, the
            // first row stays empty.
            if (STYLE_LOGO.equalsIgnoreCase(prevChildId) || STYLE_LOGO.equalsIgnoreCase(childStyle.getId())) {
                buttonsContainer = createFlexboxLayout();
                footerContainer.addView(buttonsContainer);
            }
            prevChildId = childStyle.getId();
            // The type was lower-cased above, so "Label" and "LABEL" both match; an unknown type
            // adds nothing.
            switch (type) {
                case "label": {
                    final String defaultText = getResources().getString(R.string.footer_text);
                    final TextView textView = createFooterTextView(itemsMargin);
                    buttonsContainer.addView(textView);
                    StyleHelper.applyLabelStyle(textView, childStyle);
                    final String text = childStyle.getLabelText();
                    // The "LOBBY_FOOTER_TEXT" marker is replaced by the localized footer text with
                    // its year filled in, and an empty label falls back to the string resource;
                    // any other value is left untouched here.
                    if ("LOBBY_FOOTER_TEXT".equals(text)) {
                        setFooterText(textView);
                    } else if (TextUtils.isEmpty(text)) {
                        textView.setText(defaultText);
                    }
                    break;
                }
                case "button": {
                    ImageView imageView;
                    // The logo wraps its content in both directions, while other buttons use the
                    // icon-height params.
                    if (STYLE_LOGO.equalsIgnoreCase(childStyle.getId())) {
                        imageView = createFooterImageViewLogo(itemsMargin);
                    } else {
                        imageView = createFooterImageView(itemsMargin);
                    }
                    buttonsContainer.addView(imageView);
                    StyleHelper.applyButtonStyle(imageView, childStyle);
                    // A click handler is attached only when a URL is present; an empty URL is
                    // still ignored later by openUrlInWebView.
                    if (childStyle.getButtonUrl() != null) {
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                openUrlInWebView(childStyle.getButtonUrl());
                            }
                        });
                    }
                    break;
                }
                case "view": {
                    // Only entries with id "separator", in any case, produce a view; other "view"
                    // entries are dropped.
                    if (childStyle.getId().equalsIgnoreCase(SEPARATOR_ID)) {
                        View separatorView = createSeparatorView();
                        StyleHelper.applyViewStyle(separatorView, childStyle);
                        buttonsContainer.addView(separatorView);
                    }
                    break;
                }
            }

        }
    }

    @Override
    public void recycleView() {
        // nothing to do
    }

    @Override
    public boolean isVisible() {
        // The footer counts as visible only when the style id is exactly "footer", compared
        // case-sensitively.
        return footerStyle.getId().equals("footer");
    }

    private FlexboxLayout createFlexboxLayout() {
        FlexboxLayout buttonsContainer = new FlexboxLayout(getContext());
        FlexboxLayout.LayoutParams containerLayoutParams =
                new FlexboxLayout.LayoutParams((int) getContext().getResources().getDimension(R.dimen.footer_buttons_container_width),
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        int padding = (int) getContext().getResources().getDimension(R.dimen.footer_icons_margin);
        buttonsContainer.setPadding(padding, padding, padding, padding);
        buttonsContainer.setFlexWrap(FlexboxLayout.FLEX_WRAP_WRAP);
        buttonsContainer.setFlexDirection(FlexboxLayout.FLEX_DIRECTION_ROW);
        buttonsContainer.setJustifyContent(FlexboxLayout.JUSTIFY_CONTENT_CENTER);
        buttonsContainer.setLayoutParams(containerLayoutParams);

        // This replaces the width set in the params above: "footer_fill_width" stretches the row
        // to the parent, and any other type uses the fixed container width rounded to whole
        // pixels.
        int width;
        switch (footerType) {
            case "footer_fill_width":
                width = ViewGroup.LayoutParams.MATCH_PARENT;
                break;
            default:
                width = getResources().getDimensionPixelSize(R.dimen.footer_buttons_container_width);
                break;
        }

        buttonsContainer.getLayoutParams().width = width;
        // Get the style for the buttons container.
        Style buttonsContainerStyle = footerStyle.getContentStyle(STYLE_BUTTONS_CONTAINER);
        if (buttonsContainerStyle != null) {
            StyleHelper.applyBackground(buttonsContainer, buttonsContainerStyle);
        }
        return buttonsContainer;
    }
}
