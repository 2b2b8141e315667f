/*
 * Provides the lobby's single more-apps row. The holder is built once, with a styled MoreAppsView
 * wired to the download source and click listener. Each bind asks MoreApps for the main-screen app
 * list and hands the result to the view to split into pages. Saving and restoring instance state
 * are forwarded to that view.
 */
package com.bralevo.unified.main.moreapps;

import android.content.Context;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.bralevo.middle.model.AppInfo;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.middle.moreapps.MoreApps;
import com.bralevo.unified.recycler.BaseViewHolder;
import com.bralevo.unified.recycler.SingleRowSection;

import java.util.List;

import rx.functions.Action1;

public class MoreAppsSection extends SingleRowSection<MoreAppsSection.ViewHolder> {

    private final MoreApps moreApps;

    private final AppItemView.OnItemClickListener onItemClickListener;

    private final Style sectionStyle;

    public MoreAppsSection(Context context, MoreApps moreApps, AppItemView.OnItemClickListener onItemClickListener, Style sectionStyle) {
        super(context);
        this.moreApps = moreApps;
        this.onItemClickListener = onItemClickListener;
        this.sectionStyle = sectionStyle;
    }

    @Override
    public ViewHolder createViewHolder(ViewGroup parent) {
        // Style is applied once at creation, not at each bind, since the section style does not
        // change between binds.
        MoreAppsView itemView = MoreAppsView.newInstance(parent.getContext(), parent);
        itemView.applyStyle(sectionStyle);
        return new ViewHolder(moreApps, itemView, onItemClickListener);
    }

    public static class ViewHolder extends BaseViewHolder {

        private final MoreAppsView moreAppsView;
        private final MoreApps moreApps;

        public ViewHolder(MoreApps moreApps, MoreAppsView itemView, AppItemView.OnItemClickListener onItemClickListener) {
            super(itemView);
            this.moreApps = moreApps;
            moreAppsView = itemView;
            moreAppsView.init(moreApps, onItemClickListener);
        }

        @Override
        public void bind(int position) {
            // Each bind starts a new subscription, and the arriving list replaces the view's
            // pages; the position is unused because the section has one row.
            moreApps.getMainScreenMoreApps(itemView.getContext()).subscribe(new Action1<List<AppInfo>>() {
                @Override
                public void call(List<AppInfo> appInfos) {
                    moreAppsView.setApps(appInfos);
                }
            });
        }

        @Override
        @Nullable
        public Parcelable onSaveInstanceState() {
            // The holder's saved state is whatever MoreAppsView saves, which is its LinearLayout
            // state.
            return moreAppsView.onSaveInstanceState();
        }


        @Override
        public void onRestoreInstanceState(@Nullable Parcelable savedInstanceState) {
            super.onRestoreInstanceState(savedInstanceState);
            moreAppsView.onRestoreInstanceState(savedInstanceState);
        }
    }
}
