package com.bralevo.ums.common.types.responsiblegaming.response;

import com.bralevo.core.common.types.api.IData;

/**
 * The Class AbstractClientPlayerInformation.
 */
public abstract class AbstractClientPlayerInformation implements IData {
		/**
		 * Per-product values as boxed Integers, so null stays distinct from zero.
		 */
		private Integer casino;
		private Integer poker;
		private Integer sportsbook;
		private Integer bingo;
		/**
		 * Separate value covering all products, kept alongside the per-product fields.
		 */
		private Integer all;
		/**
		 * Gets the casino.
		 *
		 * @return the casino
		 */
		public Integer getCasino() {
			return casino;
		}
		/**
		 * Sets the casino.
		 *
		 * @param casino the new casino
		 */
		public void setCasino(Integer casino) {
			this.casino = casino;
		}
		/**
		 * Gets the poker.
		 *
		 * @return the poker
		 */
		public Integer getPoker() {
			return poker;
		}
		/**
		 * Sets the poker.
		 *
		 * @param poker the new poker
		 */
		public void setPoker(Integer poker) {
			this.poker = poker;
		}
		/**
		 * Gets the sportsbook.
		 *
		 * @return the sportsbook
		 */
		public Integer getSportsbook() {
			return sportsbook;
		}
		/**
		 * Sets the sportsbook.
		 *
		 * @param sportsbook the new sportsbook
		 */
		public void setSportsbook(Integer sportsbook) {
			this.sportsbook = sportsbook;
		}
		/**
		 * Gets the bingo.
		 *
		 * @return the bingo
		 */
		public Integer getBingo() {
			return bingo;
		}
		/**
		 * Sets the bingo.
		 *
		 * @param bingo the new bingo
		 */
		public void setBingo(Integer bingo) {
			this.bingo = bingo;
		}
		/**
		 * Gets the all.
		 *
		 * @return the all
		 */
		public Integer getAll() {
			return all;
		}
		/**
		 * Sets the all.
		 *
		 * @param all the new all
		 */
		public void setAll(Integer all) {
			this.all = all;
		}
		/* (non-Javadoc)
		 * @see java.lang.Object#toString()
		 */
		@Override
		public String toString() {
			// Prints every field, including nulls as the text null.
			return "AbstractClientPlayerInformation [casino=" + casino
					+ ", poker=" + poker + ", sportsbook=" + sportsbook
					+ ", bingo=" + bingo + ", all=" + all + "]";
		}

}
