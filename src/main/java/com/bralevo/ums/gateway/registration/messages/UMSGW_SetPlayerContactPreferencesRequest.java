/*
 * Carries a list of ContactChannelSettingData for updating a player's contact preferences. It
 * builds on AbstractUMSRequest and also names IUMSRequest directly. The list can be given at
 * construction or through setContactPreferences.
 */
package com.bralevo.ums.gateway.registration.messages;

import com.bralevo.system.common.types.galaxy.IUMSRequest;
import com.bralevo.system.common.types.messages.MessagesEnum;
import com.bralevo.system.gateway.security.authentication.messages.galaxy.AbstractUMSRequest;
import com.bralevo.ums.common.types.registration.requests.ContactChannelSettingData;
import com.bralevo.ums.common.types.registration.requests.ISetPlayerContactPreferencesRequest;

import java.util.List;

/**
 * Represents request for updating player's contact preferences
 */
public class UMSGW_SetPlayerContactPreferencesRequest extends
		AbstractUMSRequest implements
		ISetPlayerContactPreferencesRequest,
		IUMSRequest
{

	private static final long serialVersionUID = -6909159312655317259L;
	/**
	 * Looked up from MessagesEnum once; both constructors pass it to AbstractUMSRequest.
	 */
	public static final Integer ID = MessagesEnum.UMSGW_UMSSetPlayerContactPreferencesRequest.getId();
	
	/**
	 * Null when the no-argument constructor is used and no setter has been called.
	 */
	private List<ContactChannelSettingData> contactPreferences;
	
	public UMSGW_SetPlayerContactPreferencesRequest() {
		super(ID);
	}
	
	/**
	 * Calls super(ID) itself rather than chaining to the no-argument constructor, then keeps the
	 * given list by reference.
	 */
	public UMSGW_SetPlayerContactPreferencesRequest( 
			List<ContactChannelSettingData> contactPreferences ) {
		super(ID);
		this.contactPreferences = contactPreferences;		
	}
	
	/* (non-Javadoc)
	 * 
	 * @see com.bralevo.ums.common.types.registration.requests.ISetPlayerContactPreferencesRequest#getContactPreferences() */
	@Override
	public List<ContactChannelSettingData> getContactPreferences()
	{
		return contactPreferences;
	}

	public void setContactPreferences(
			List<ContactChannelSettingData> contactPreferences )
	{
		this.contactPreferences = contactPreferences;
	}

	/* (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString() */
	@Override
	public String toString()
	{
		// Yields "SetPlayerContactPreferencesRequest [contactPreferences=...]" using the list's
		// own toString; the base-class text is not included.
		final StringBuilder sb = new StringBuilder();
		sb.append("SetPlayerContactPreferencesRequest [contactPreferences=")
				.append(contactPreferences).append("]");
		return sb.toString();
	}
}
