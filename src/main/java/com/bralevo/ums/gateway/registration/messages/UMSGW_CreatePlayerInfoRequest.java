/*
 * Carries the data for creating a player record: a change timestamp, a casino name, a
 * string-to-string data map and an optional list of KeyValue custom data. Values arrive through
 * one of the field-setting constructors or through the setters, and are read through the
 * ICreatePlayerInfoRequest getters. toString masks the "password" entry, so the password text
 * itself does not appear in its output.
 */
package com.bralevo.ums.gateway.registration.messages;

import com.bralevo.system.common.types.galaxy.KeyValue;
import com.bralevo.system.common.types.messages.MessagesEnum;
import com.bralevo.system.gateway.security.authentication.messages.galaxy.AbstractUMSRequest;
import com.bralevo.ums.common.types.registration.requests.ICreatePlayerInfoRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UMSGW_CreatePlayerInfoRequest extends AbstractUMSRequest  implements ICreatePlayerInfoRequest
{
	private static final long serialVersionUID = 8156410518025958682L;

	public static final Integer ID = MessagesEnum.UMSGW_UMSCreatePlayerInfoRequest.getId();
    
    private String changeTimestamp;
    /**
     * Starts as an empty HashMap for the no-argument constructor; both field-setting constructors
     * replace it with the map passed in.
     */
    private Map<String, String> dataMap = new HashMap<String, String>();
    private String casinoName;
    private List<KeyValue> customData;
    
    public UMSGW_CreatePlayerInfoRequest()
    {
        super(ID);
    }
    
    public UMSGW_CreatePlayerInfoRequest(String changeTimestamp, Map<String, String> dataMap, String casinoName)
    {
        // Chains to the no-argument constructor so the message ID reaches the base class before
        // the fields are set.
        this();
        this.changeTimestamp = changeTimestamp;
        this.dataMap = dataMap;
        this.casinoName = casinoName;
    }

    /**
     * Same as the three-argument constructor plus customData, which otherwise stays null.
     */
    public UMSGW_CreatePlayerInfoRequest(String changeTimestamp, Map<String, String> dataMap, String casinoName, List<KeyValue> customData) 
    {
        this();
        this.changeTimestamp = changeTimestamp;
        this.dataMap = dataMap;
        this.casinoName = casinoName;
        this.customData = customData;
    }
    
	/* (non-Javadoc)
	 * 
	 * @see com.bralevo.ums.common.types.registration.requests.ICreatePlayerInfoRequest#getChangeTimestamp() */
	@Override
	public String getChangeTimestamp()
	{
		return changeTimestamp;
	}

	public void setChangeTimestamp(String changeTimestamp)
	{
		this.changeTimestamp = changeTimestamp;
	}

	
	/* (non-Javadoc)
	 * 
	 * @see com.bralevo.ums.common.types.registration.requests.ICreatePlayerInfoRequest#getDataMap() */
	@Override
	public Map<String, String> getDataMap()
	{
		return dataMap;
	}

	public void setDataMap(Map<String, String> dataMap)
	{
		this.dataMap = dataMap;
	}

	
	/* (non-Javadoc)
	 * 
	 * @see com.bralevo.ums.common.types.registration.requests.ICreatePlayerInfoRequest#getCasinoName() */
	@Override
	public String getCasinoName()
	{
		return casinoName;
	}

	public void setCasinoName(String casinoName)
	{
		this.casinoName = casinoName;
	}
	
	

	/* (non-Javadoc)
	 * 
	 * @see com.bralevo.ums.common.types.registration.requests.ICreatePlayerInfoRequest#getCustomData() */
	@Override
	public List<KeyValue> getCustomData()
	{
		return customData;
	}

	public void setCustomData(List<KeyValue> customData)
	{
		this.customData = customData;
	}

	@Override
	public String toString()
	{
		//Mask the information before displaying it
		final String MASK_PASSWORD = "password";
		
		// Reads the real password only to measure its length; the value itself is not used again.
		String pass = dataMap.get(MASK_PASSWORD);
        // Example: a 7-character password becomes "pass-**7**", and with no password entry the
        // length counts as 0, giving "pass-**0**".
        String maskedPassword = "pass-**" + (pass == null?0:pass.length()) + "**";
		
		// Works on a copy so the request's own map keeps the real password; the put below also
		// adds a "password" key to the copy when the original had none.
		Map<String, String> maskedDataMap = new HashMap<String,String>(dataMap);
        maskedDataMap.put(MASK_PASSWORD, maskedPassword);

		StringBuilder builder = new StringBuilder();
		builder.append("CreatePlayerInfoRequest [");
		builder.append("casinoName=");
		builder.append(casinoName);
		builder.append(", ");
		builder.append("changeTimestamp=");
		builder.append(changeTimestamp);
		builder.append(", ");
		builder.append("customData=");
		builder.append(customData);
		builder.append(", ");
		builder.append("dataMap=");
		builder.append(maskedDataMap);
		builder.append(", ");
		builder.append(super.toString());
		builder.append("]");		
		return builder.toString();
	}
	
	
    
}
