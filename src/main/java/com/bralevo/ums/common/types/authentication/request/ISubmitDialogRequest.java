/*
 * An IUMSRequest answering a dialog: a boxed accept flag, an identifier read through
 * getBonusIdenifier, and a list of GWBalanceUpdate entries.
 */
package com.bralevo.ums.common.types.authentication.request;

import com.bralevo.system.common.types.galaxy.IUMSRequest;
import com.bralevo.ums.common.types.authentication.GWBalanceUpdate;
import java.util.List;

/**
 * Answer to a dialog.
 */
public interface ISubmitDialogRequest extends IUMSRequest {

    Boolean getAccept();

    String getBonusIdenifier();

    List<GWBalanceUpdate> getBalanceUpdates();
}
