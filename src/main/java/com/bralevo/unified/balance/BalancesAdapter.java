/*
 * Adapts a list of Balance values to RecyclerView rows, each showing a localized name, a
 * preformatted value and a separator. The popup view sets the shared style and the flag that hides
 * the final separator, and setData swaps the list and rebinds every row.
 */
package com.bralevo.unified.balance;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.R;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.commons.model.Balance;
import com.bralevo.unified.utils.StyleHelper;

import java.util.List;

public class BalancesAdapter extends RecyclerView.Adapter<BalancesAdapter.ViewHolder> {
    @Nullable
    private Style style;

    private boolean hideLastSeparator;

    static class ViewHolder extends RecyclerView.ViewHolder {
        private View separator;
        private TextView balanceName;
        private TextView balanceValue;

        public ViewHolder(View itemView) {
            super(itemView);
            separator = itemView.findViewById(R.id.separator);
            balanceName = (TextView) itemView.findViewById(R.id.balance_name);
            balanceValue = (TextView) itemView.findViewById(R.id.balance_value);
        }
    }

    private List<Balance> data;

    BalancesAdapter(List<Balance> data) {
        this.data = data;
    }

    public void setData(List<Balance> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Neither setter notifies the adapter, so changes reach only rows bound afterwards.
     */
    public void setStyle(@Nullable Style style) {
        this.style = style;
    }

    public void setHideLastSeparator(boolean hideLastSeparator) {
        this.hideLastSeparator = hideLastSeparator;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent still
        // supplies layout params.
        return new BalancesAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_balance_popup_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Balance balance = data.get(position);
        // The balance name is used as a localization key, while the value is shown exactly as
        // already formatted.
        holder.balanceName.setText(I18N.get(balance.name));
        holder.balanceValue.setText(balance.formattedValue);
        // Styles are reapplied on every bind because holders are recycled across positions; with
        // no style, the layout defaults remain.
        if (style != null) {
            StyleHelper.applyViewStyle(holder.separator, style.getContentStyle(BalancePopupView.SEPARATOR_STYLE));
            StyleHelper.applyLabelStyle(holder.balanceName, style.getContentStyle(BalancePopupView.LABEL_KEY_STYLE));
            StyleHelper.applyLabelStyle(holder.balanceValue, style.getContentStyle(BalancePopupView.LABEL_VALUE_STYLE));
        }
        // Visibility is set in both directions because recycled holders keep earlier state. With
        // four balances and the flag set, position 3 is GONE and positions 0 to 2 stay VISIBLE.
        holder.separator.setVisibility(hideLastSeparator && position == data.size() - 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


}
