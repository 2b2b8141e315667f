/*
 * Bundles the possible payloads of one action in a single serializable object, with one nullable
 * slot per payload type: a login message, a general message, two bonus notification kinds and
 * fourteen Action*Info types. Callers fill whichever slots apply through the setters and read them
 * back through the getters. Nothing in the class checks how many slots are set, so a reader cannot
 * rely on exactly one being non-null and must test each slot it cares about. NotifyActionOpenInfo
 * holds one of these as its action field.
 */
package com.bralevo.ums.common.types.authentication.notification.pojo;

import com.bralevo.core.common.types.api.IInfo;
import com.bralevo.ums.common.types.authentication.response.BonusNoConfirmationNotificationInfo;
import com.bralevo.ums.common.types.authentication.response.BonusNotificationInfo;
import com.bralevo.ums.common.types.authentication.response.ShowLoginMessageNotificationInfo;
import com.bralevo.ums.common.types.authentication.response.ShowMessageNotificationInfo;

import java.io.Serializable;

public class ActionDataWrapper implements IInfo, Serializable {

	/**
	 * Changing this value makes instances serialized earlier fail to deserialize with an
	 * InvalidClassException, so keep it fixed while the field layout stays compatible.
	 */
	private static final long serialVersionUID = -6928395656150114875L;

	/**
	 * Every slot starts null and stays null until its setter runs. Java serialization writes each
	 * non-null slot, so any value placed in a slot must itself be serializable, or writing the
	 * wrapper throws NotSerializableException.
	 */
	private ShowLoginMessageNotificationInfo showLoginMessageNotificationInfo;
	private ShowMessageNotificationInfo showMessageNotificationInfo;
	private BonusNotificationInfo bonusNotificationInfo;
	private ActionCloseSessionInfo actionCloseSessionInfo;
	private ActionDisableGamingInfo actionDisableGamingInfo;
	private ActionHtCommandMessageInfo actionHtCommandMessageInfo;
	private ActionNotifySessionValidationRequiredMessageInfo actionNotifySessionValidationRequiredMessageInfo;
	private ActionOpenHiddenURLInfo actionOpenHiddenURLInfo;
	private ActionOpenUrlInfo actionOpenUrlInfo;
	private ActionPlayerInfoChangeInfo actionPlayerInfoChangeInfo;
	private ActionShowPanicButtonInfo actionShowPanicButtonInfo;
	private ActionShowQuickDepositInfo actionShowQuickDepositInfo;
	private ActionShowSessionTimerInfo actionShowSessionTimerInfo;
	private ActionShowTemplateInfo actionShowTemplateInfo;
	private ActionShowTopBarInfo actionShowTopBarInfo;
	private ActionWithdrawableAmountInfo actionWithdrawableAmountInfo;
	
	private BonusNoConfirmationNotificationInfo bonusNoConfirmationNotificationInfo;
	private ActionShowDialogInfo actionShowDialogInfo;

	/**
	 * Returns null when no dialog payload has been set; every getter in this class behaves the
	 * same way, so callers need a null check before use.
	 */
	public ActionShowDialogInfo getActionShowDialogInfo() {
		return actionShowDialogInfo;
	}

	public void setActionShowDialogInfo(ActionShowDialogInfo actionShowDialogInfo) {
		this.actionShowDialogInfo = actionShowDialogInfo;
	}

	public ShowLoginMessageNotificationInfo getShowLoginMessageNotificationInfo() {
		return showLoginMessageNotificationInfo;
	}

	/**
	 * Passing null clears the slot. The argument is stored by reference, not copied, so the caller
	 * and this wrapper share the same message object afterwards.
	 */
	public void setShowLoginMessageNotificationInfo(
			ShowLoginMessageNotificationInfo showLoginMessageNotificationInfo) {
		this.showLoginMessageNotificationInfo = showLoginMessageNotificationInfo;
	}
	
	public ShowMessageNotificationInfo getShowMessageNotificationInfo() {
		return showMessageNotificationInfo;
	}

	public void setShowMessageNotificationInfo(ShowMessageNotificationInfo showMessageNotificationInfo) {
		this.showMessageNotificationInfo = showMessageNotificationInfo;
	}
	
	public ActionCloseSessionInfo getActionCloseSessionInfo() {
		return actionCloseSessionInfo;
	}

	public void setActionCloseSessionInfo(ActionCloseSessionInfo actionCloseSessionInfo) {
		this.actionCloseSessionInfo = actionCloseSessionInfo;
	}

	public ActionDisableGamingInfo getActionDisableGamingInfo() {
		return actionDisableGamingInfo;
	}

	public void setActionDisableGamingInfo(ActionDisableGamingInfo actionDisableGamingInfo) {
		this.actionDisableGamingInfo = actionDisableGamingInfo;
	}

	public ActionHtCommandMessageInfo getActionHtCommandMessageInfo() {
		return actionHtCommandMessageInfo;
	}

	public void setActionHtCommandMessageInfo(ActionHtCommandMessageInfo actionHtCommandMessageInfo) {
		this.actionHtCommandMessageInfo = actionHtCommandMessageInfo;
	}

	/**
	 * Like every getter here, this hands back the stored reference itself, so changes made to the
	 * returned object alter the payload this wrapper carries.
	 */
	public ActionNotifySessionValidationRequiredMessageInfo getActionNotifySessionValidationRequiredMessageInfo() {
		return actionNotifySessionValidationRequiredMessageInfo;
	}

	public void setActionNotifySessionValidationRequiredMessageInfo(
			ActionNotifySessionValidationRequiredMessageInfo actionNotifySessionValidationRequiredMessageInfo) {
		this.actionNotifySessionValidationRequiredMessageInfo = actionNotifySessionValidationRequiredMessageInfo;
	}

	public ActionOpenHiddenURLInfo getActionOpenHiddenURLInfo() {
		return actionOpenHiddenURLInfo;
	}

	public void setActionOpenHiddenURLInfo(ActionOpenHiddenURLInfo actionOpenHiddenURLInfo) {
		this.actionOpenHiddenURLInfo = actionOpenHiddenURLInfo;
	}

	public ActionOpenUrlInfo getActionOpenUrlInfo() {
		return actionOpenUrlInfo;
	}

	public void setActionOpenUrlInfo(ActionOpenUrlInfo actionOpenUrlInfo) {
		this.actionOpenUrlInfo = actionOpenUrlInfo;
	}

	public ActionPlayerInfoChangeInfo getActionPlayerInfoChangeInfo() {
		return actionPlayerInfoChangeInfo;
	}

	public void setActionPlayerInfoChangeInfo(ActionPlayerInfoChangeInfo actionPlayerInfoChangeInfo) {
		this.actionPlayerInfoChangeInfo = actionPlayerInfoChangeInfo;
	}

	/**
	 * Bonus payloads with and without confirmation live in separate slots. Setting one leaves the
	 * other untouched, so both can be non-null at the same time.
	 */
	public BonusNotificationInfo getBonusNotificationInfo() {
		return bonusNotificationInfo;
	}

	public void setBonusNotificationInfo(BonusNotificationInfo bonusNotificationInfo) {
		this.bonusNotificationInfo = bonusNotificationInfo;
	}

	public ActionShowPanicButtonInfo getActionShowPanicButtonInfo() {
		return actionShowPanicButtonInfo;
	}

	public void setActionShowPanicButtonInfo(ActionShowPanicButtonInfo actionShowPanicButtonInfo) {
		this.actionShowPanicButtonInfo = actionShowPanicButtonInfo;
	}

	public ActionShowQuickDepositInfo getActionShowQuickDepositInfo() {
		return actionShowQuickDepositInfo;
	}

	public void setActionShowQuickDepositInfo(ActionShowQuickDepositInfo actionShowQuickDepositInfo) {
		this.actionShowQuickDepositInfo = actionShowQuickDepositInfo;
	}

	public ActionShowSessionTimerInfo getActionShowSessionTimerInfo() {
		return actionShowSessionTimerInfo;
	}

	public void setActionShowSessionTimerInfo(ActionShowSessionTimerInfo actionShowSessionTimerInfo) {
		this.actionShowSessionTimerInfo = actionShowSessionTimerInfo;
	}

	public ActionShowTemplateInfo getActionShowTemplateInfo() {
		return actionShowTemplateInfo;
	}

	public void setActionShowTemplateInfo(ActionShowTemplateInfo actionShowTemplateInfo) {
		this.actionShowTemplateInfo = actionShowTemplateInfo;
	}

	public ActionShowTopBarInfo getActionShowTopBarInfo() {
		return actionShowTopBarInfo;
	}

	public void setActionShowTopBarInfo(ActionShowTopBarInfo actionShowTopBarInfo) {
		this.actionShowTopBarInfo = actionShowTopBarInfo;
	}

	public ActionWithdrawableAmountInfo getActionWithdrawableAmountInfo() {
		return actionWithdrawableAmountInfo;
	}

	public void setActionWithdrawableAmountInfo(ActionWithdrawableAmountInfo actionWithdrawableAmountInfo) {
		this.actionWithdrawableAmountInfo = actionWithdrawableAmountInfo;
	}

	public BonusNoConfirmationNotificationInfo getBonusNoConfirmationNotificationInfo() {
		return bonusNoConfirmationNotificationInfo;
	}

	/**
	 * Overwrites any earlier value outright; nothing merges the new payload with the one already
	 * held.
	 */
	public void setBonusNoConfirmationNotificationInfo(BonusNoConfirmationNotificationInfo bonusNoConfirmationNotificationInfo) {
		this.bonusNoConfirmationNotificationInfo = bonusNoConfirmationNotificationInfo;
	}

	@Override
	public String toString() {
		// Concatenates each listed slot's own toString in declaration order and prints null for an
		// empty slot. The output grows with every nested object, so a full wrapper yields a long
		// string. A newly added field appears here only if it is also added to this concatenation.
		return "ActionDataWrapper [showLoginMessageNotificationInfo=" + showLoginMessageNotificationInfo
				+ ", showMessageNotificationInfo=" + showMessageNotificationInfo + ", bonusNotificationInfo="
				+ bonusNotificationInfo + ", actionCloseSessionInfo=" + actionCloseSessionInfo
				+ ", actionDisableGamingInfo=" + actionDisableGamingInfo + ", actionHtCommandMessageInfo="
				+ actionHtCommandMessageInfo + ", actionNotifySessionValidationRequiredMessageInfo="
				+ actionNotifySessionValidationRequiredMessageInfo + ", actionOpenHiddenURLInfo="
				+ actionOpenHiddenURLInfo + ", actionOpenUrlInfo=" + actionOpenUrlInfo + ", actionPlayerInfoChangeInfo="
				+ actionPlayerInfoChangeInfo + ", actionShowPanicButtonInfo=" + actionShowPanicButtonInfo
				+ ", actionShowQuickDepositInfo=" + actionShowQuickDepositInfo + ", actionShowSessionTimerInfo="
				+ actionShowSessionTimerInfo + ", actionShowTemplateInfo=" + actionShowTemplateInfo
				+ ", actionShowTopBarInfo=" + actionShowTopBarInfo + ", actionWithdrawableAmountInfo="
				+ actionWithdrawableAmountInfo + ", bonusNoConfirmationNotificationInfo="
				+ bonusNoConfirmationNotificationInfo + "]";
	}
	
}
