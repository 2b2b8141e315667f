package com.bralevo.ums.common.types.authentication.response;

import com.bralevo.ums.common.types.authentication.ActionDataInfo;

/**
 * Bonus notification data carried on top of the fields inherited from ActionDataInfo.
 */
public class BonusNotificationInfo extends ActionDataInfo {

	private static final long serialVersionUID = 1L;

	private String message;
	private String dialogId;
	/**
	 * Held as an Integer, not a Boolean, so it may be null when unset.
	 */
	private Integer showGamesList;
	private String templateId;
	private String bonusInstanceCode;

	/**
	 * @return the message
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * @param message
	 *            the message to set
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * @return the dialogId
	 */
	public String getDialogId() {
		return dialogId;
	}

	/**
	 * @param dialogId
	 *            the dialogId to set
	 */
	public void setDialogId(String dialogId) {
		this.dialogId = dialogId;
	}

	/**
	 * @return the showGamesList
	 */
	public Integer getShowGamesList() {
		return showGamesList;
	}

	/**
	 * @param showGamesList
	 *            the showGamesList to set
	 */
	public void setShowGamesList(Integer showGamesList) {
		this.showGamesList = showGamesList;
	}

	/**
	 * @return the templateId
	 */
	public String getTemplateId() {
		return templateId;
	}

	/**
	 * @param templateId
	 *            the templateId to set
	 */
	public void setTemplateId(String templateId) {
		this.templateId = templateId;
	}

	/**
	 * @return the bonusInstanceCode
	 */
	public String getBonusInstanceCode() {
		return bonusInstanceCode;
	}

	/**
	 * @param bonusInstanceCode
	 *            the bonusInstanceCode to set
	 */
	public void setBonusInstanceCode(String bonusInstanceCode) {
		this.bonusInstanceCode = bonusInstanceCode;
	}

	/**
	 * Lists all five fields but none of the inherited ones.
	 */
	@Override
	public String toString() {
		return "BonusNotificationInfo [message=" + message + ", dialogId=" + dialogId + ", showGamesList=" + showGamesList + ", templateId=" + templateId + ", bonusInstanceCode=" + bonusInstanceCode + "]";
	}

}
