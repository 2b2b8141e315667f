/*
 * Supplies a recycler section that shows a list of page promotions, one PromotionView per item.
 * The callback passed at construction is handed to every view when its holder is created, and
 * binding only pushes the item's data into the existing view.
 */
package com.bralevo.unified.promotions;

import android.content.Context;
import android.view.ViewGroup;

import com.bralevo.middle.lobby.model.promotions.PagePromotionInfo;
import com.bralevo.unified.recycler.ArraySection;
import com.bralevo.unified.recycler.ViewHolderWithData;

import java.util.List;

public class PromotionSection extends ArraySection<PagePromotionInfo, PromotionSection.PromotionViewHolder> {

    private PromotionsCallback callback;

    public PromotionSection(Context context, List<PagePromotionInfo> promotions, PromotionsCallback callback) {
        super(context, promotions);
        this.callback = callback;
    }

    @Override
    public PromotionViewHolder createViewHolder(ViewGroup parent) {
        // Each holder wraps a freshly created view that is given the shared callback once.
        PromotionView view = PromotionView.newInstance(context, parent);
        return new PromotionViewHolder(view, callback);
    }

    class PromotionViewHolder extends ViewHolderWithData<PagePromotionInfo> {
        private final PromotionView promotionItemView;

        PromotionViewHolder(PromotionView itemView, final PromotionsCallback callback) {
            super(itemView);
            promotionItemView = itemView;
            promotionItemView.setCallback(callback);
        }

        @Override
        protected void bindItem(PagePromotionInfo item, int position) {
            // Rebinding a recycled view only updates its contents; the callback set in the
            // constructor is kept.
            promotionItemView.update(item);
        }
    }
}
