/*
 * Turns the "paytable_rows" configuration into the data shown by the scrollable paytable content.
 * Each configured entry becomes a PaytableRow. updateLimits converts title rows into a single
 * localized cell, and converts bet rows into title, multiplier, minimum limit and maximum limit
 * cells taken from betTypesMap. The result goes to the content widget, which treats one-cell rows
 * as titles. The data is rebuilt during setup and again on every show, so limit changes appear
 * when the paytable opens.
 */
package com.bralevo.ngm.games.common.table.roulette.ui.widget.paytable;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMArray;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.games.common.core.context.GameContext;
import com.bralevo.ngm.games.common.core.ui.widgets.ScrollBar;
import com.bralevo.ngm.games.common.table.roulette.model.common.bet.BetType;
import com.bralevo.ngm.games.common.table.roulette.model.config.BetTypeConfig;
import com.bralevo.ngm.uicore.project.Resources;

import java.util.ArrayList;
import java.util.List;

public class ScrollPaytableWidget extends PaytableWidget {
	protected static final String MULTIPLIER_POSTFIX_KEY = "multiplier_postfix_key";
	protected static final String TEXT_PREFIX_KEY = "text_prefix_key";

	protected final List<PaytableRow> paytableRowsList = new ArrayList<>();

	protected ScrollPaytableContentWidget contentWidget;

	/**
	 * Default suffix for a computed multiplier, so a payout of 35 is shown as "35 : 1".
	 */
	protected String multiplierPostfix = " : 1";
	/**
	 * Default prefix for the text key of a bet row that has no explicit title.
	 */
	protected String textPrefix = "scroll_paytable_";

	@Override public void setup(JMObject<JMNode> cfg) {
		super.setup(cfg);

		// Both overrides are read before setupBetsTypeContainer, because updateLimits already uses
		// them while building row text.
		if (cfg.contains(MULTIPLIER_POSTFIX_KEY))
		    multiplierPostfix = cfg.getString(MULTIPLIER_POSTFIX_KEY);
		if (cfg.contains(TEXT_PREFIX_KEY))
		    textPrefix = cfg.getString(TEXT_PREFIX_KEY);

		// The content widget must be found before setupBetsTypeContainer runs, since updateLimits
		// passes its data to it.
		contentWidget = (ScrollPaytableContentWidget) lookup("paytable_content");
		contentWidget.setScrollBar((ScrollBar) lookup("scroll"));
		setupBetsTypeContainer(cfg);
	}

	private void setupBetsTypeContainer(JMObject<JMNode> cfg) {
		String paytableRowsKey = "paytable_rows";

		if (cfg.contains(paytableRowsKey)) {
			JMArray<JMObject<JMNode>> jmArray = (JMArray<JMObject<JMNode>>) cfg.get(paytableRowsKey);

			for (int i = 0; i < jmArray.size(); i++) {
				paytableRowsList.add(createPaytableRow(jmArray.get(i)));
			}
		}

		updateLimits();
	}

	/**
	 * This is an overridable factory, so subclasses can supply their own row type.
	 */
	protected PaytableRow createPaytableRow(JMObject<JMNode> jmNode) {
		return new PaytableRow(jmNode);
	}

	@Override public void show() {
		super.show();

		updateLimits();
	}

	@Override public void updateLimits() {
		List<List<String>> data = new ArrayList<>();

		for (PaytableRow row : paytableRowsList) {
			List<String> rowData = new ArrayList<>();

			if (row.isTitle()) {
				// Title rows use their "title" key as given, without the prefix fallback that bet
				// rows use.
				rowData.add(Resources.getText(row.rowTitle));
			} else {
				// The bet_type string is upper-cased to match a BetType constant name. A name that
				// matches no constant makes valueOf throw an IllegalArgumentException.
				BetTypeConfig betTypeConfig = betTypesMap.get(BetType.valueOf(row.getBetType().toUpperCase()));

				rowData.add(row.getRowTitle());
				rowData.add(row.getMultiplier(betTypeConfig.getPayoutMultiplier()));
				rowData.add(GameContext.formatAmount(betTypeConfig.getMinLimit()));
				rowData.add(GameContext.formatAmount(betTypeConfig.getMaxLimit()));
			}

			data.add(rowData);
		}

		contentWidget.setData(data);
	}

	/**
	 * This is an inner class, so getMultiplier and getRowTitle read the outer widget's current
	 * multiplierPostfix and textPrefix.
	 */
	protected class PaytableRow {
		protected static final String ROW_TYPE_KEY = "row_type";
		protected static final String TITLE_ROW = "title_row";
		protected static final String BET_TYPE_KEY = "bet_type";
		protected static final String TITLE_KEY = "title";
		protected static final String MULTIPLIER_KEY = "multiplier";

		protected final String rowType;
		protected final String betType;
		protected final String rowTitle;
		protected final String multiplier;

		public PaytableRow(JMObject<JMNode> jmNode) {
			this.rowType = jmNode.getString(ROW_TYPE_KEY);
			this.betType = jmNode.getString(BET_TYPE_KEY);
			this.rowTitle = jmNode.getString(TITLE_KEY);
			this.multiplier = jmNode.getString(MULTIPLIER_KEY);
		}

		public boolean isTitle() {
			return rowType != null && TITLE_ROW.equals(rowType);
		}

		public String getBetType() {
			return betType;
		}

		/**
		 * An explicit "multiplier" string in the row config wins; otherwise the payout is
		 * formatted with the postfix, for example 35 becomes "35 : 1".
		 */
		public String getMultiplier(int payoutMultiplier) {
			return multiplier != null
                    ? multiplier
                    : String.valueOf(payoutMultiplier) + multiplierPostfix;
		}

		/**
		 * Without a title, bet type "straight" with the default prefix looks up the text for
		 * "scroll_paytable_straight".
		 */
		public String getRowTitle() {
			return Resources.getText(rowTitle != null ? rowTitle : textPrefix + betType);
		}
	}
}
