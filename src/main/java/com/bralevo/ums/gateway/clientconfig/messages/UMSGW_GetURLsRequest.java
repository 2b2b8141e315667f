/*
 * Request message asking for URLs of the listed URL types, tagged with its MessagesEnum id. Casino
 * name, client platform, skin, type, language and creferer go with it as context. The list can be
 * given to the second constructor or to setUrlTypeList, while the six strings are set only through
 * setters, and all fields default to null. The list is held by reference, and toString prints
 * every field followed by the superclass text.
 */
package com.bralevo.ums.gateway.clientconfig.messages;

import com.bralevo.core.messages.api.RequestMessage;
import com.bralevo.system.common.types.messages.MessagesEnum;
import com.bralevo.ums.common.types.clientconfig.IGetUrlsRequest;

import java.util.List;

/**
 * Wraps UMS GetURLs request
 */
public class UMSGW_GetURLsRequest extends RequestMessage implements IGetUrlsRequest {

	/**
	 * The serial version UID
	 */
	private static final long serialVersionUID = 1146973089129884813L;

	/**
	 * Type id, read once from MessagesEnum when the class loads and passed to the superclass by
	 * both constructors.
	 */
	public static final Integer ID = MessagesEnum.UMSGW_UMSGetURLSRequest.getId();

    private String casinoName;

    private String clientPlatform;

    private String clientSkin;
    
    private String clientType;
    
    private String language;
    
    private String creferer;


    private List<String> urlTypeList;

    public UMSGW_GetURLsRequest() {
        super(ID);
    }

    /**
     * Chains to the no-argument constructor for the type id, then stores the list reference; a
     * null or empty list is kept unchanged.
     */
    public UMSGW_GetURLsRequest(List<String> urlTypeList) {
        this();
        this.urlTypeList = urlTypeList;
    }

   
    public String getCasinoName(){
        return casinoName;
    }

    public void setCasinoName(String casinoName){
        this.casinoName = casinoName;
    }
    

    public List<String> getUrlTypeList(){
        return urlTypeList;
    }

    public void setUrlTypeList(List<String> urlTypeList){
        this.urlTypeList = urlTypeList;
    }
    

    public String getClientSkin(){
        return clientSkin;
    }

    public void setClientSkin(String clientSkin){
        this.clientSkin = clientSkin;
    }

    public String getClientPlatform() {
        return clientPlatform;
    }
    
    public String getClientType() {
        return clientType;
    }
    
    public String getLanguage() {
        return language;
    }

    public void setClientPlatform(String clientPlatform) {
        this.clientPlatform = clientPlatform;
    }
    
    public void setClientType(String clientType) {
        this.clientType = clientType;
    }
    
    public void setLanguage(String language) {
        this.language = language;
    }
    
	public String getCreferer() {
		return creferer;
	}

	public void setCreferer(String creferer) {
		this.creferer = creferer;
	}
    
    /**
     * Every field is printed in full with none masked; null values print as null and the list uses
     * its own toString, e.g. urlTypeList=[a, b].
     */
    public String toString(){
        StringBuilder sb = new StringBuilder("GetURLsRequest [");
        sb.append("urlTypeList=").append(urlTypeList);
        sb.append(", ");
        sb.append("casinoName=").append(casinoName);
        sb.append(", ");
        sb.append("clientSkin=").append(clientSkin);
        sb.append(", ");
        sb.append("clientPlatform=").append(clientPlatform);
        sb.append(", ");
        sb.append("clientType=").append(clientType);
        sb.append(", ");
        sb.append("language=").append(language);
        sb.append(", ");
        sb.append("creferer=").append(creferer);
        sb.append(", ");        
        sb.append(super.toString()).append("]");
        return sb.toString();
    }


}
