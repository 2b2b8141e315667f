/*
 * Holds one rich inbox message, built either from stored column values or from a server JSON
 * object, and exposes it through getters only, so fields stay fixed after construction. Both
 * constructors turn second-based timestamps into milliseconds and reduce the read flag to a
 * boolean. The JSON constructor fills defaults for absent card fields, URL-decodes the HTML
 * content and makes sure colours begin with "#".
 */
package com.pribelix.android.sdk.rich;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

public class RichMessage {
	
	private int localDbId;
	private String subjectLine;
	private String contentHtml;
	private String ctaButtonText;
	private String ctaButtonUrl;
	private String cardImageUrl;
	private String cardBackgroundColour;
	private String cardForegroundColour;
	private int messageId;
	private String phash;
	private boolean readStatus;
	private long expiry;
	private long createdAt;
	private JSONObject metadata;
	
	/**
	 * Any non-zero read_int counts as read. Multiplying by 1000L widens to long before the
	 * product, so expiry_secs 2,000,000,000 gives 2,000,000,000,000 ms instead of overflowing int.
	 */
	public RichMessage(int local_db_id, String subject_line, String content_html, String cta_text, String cta_url, String card_img_url, String card_bg_col, String card_fg_col, int message_id, String phash_db, int read_int, int expiry_secs, int created_at_secs, JSONObject metadata)
	{
		localDbId = local_db_id;
		subjectLine = subject_line;
		contentHtml = content_html;
		ctaButtonText = cta_text;
		ctaButtonUrl = cta_url;
		cardImageUrl = card_img_url;
		cardBackgroundColour = card_bg_col;
		cardForegroundColour = card_fg_col;
		messageId = message_id;
		phash = phash_db;
		readStatus = (read_int == 0 ? false : true);
		expiry = expiry_secs * 1000L;
		createdAt = created_at_secs * 1000L;
		this.metadata = metadata;
	}
	
	// Constructor to create a message just from JSON
	public RichMessage(JSONObject aMessage) throws JSONException
	{
		localDbId = -1;
		// getString and getInt throw JSONException when sline, content, blbl, burl, id or phash is
		// absent; only card_url, bg_color, fg_color, read and meta_data are optional.
		subjectLine = aMessage.getString("sline");
	    String content_html = aMessage.getString("content");
	    // Percent escapes are turned back into characters, so "%3Cp%3E" becomes "<p>".
	    content_html = Uri.decode(content_html);
	    contentHtml = content_html;
	    ctaButtonText = aMessage.getString("blbl");
	    ctaButtonUrl = aMessage.getString("burl");
	    
	    //Optional card backgrounds
	    if ( aMessage.has("card_url") )
	    {
	    	cardImageUrl = aMessage.getString("card_url");
	    }
	    else
	    {
	    	cardImageUrl = "";
	    }
	    
	    if ( aMessage.has("bg_color") )
	    {
	    	cardBackgroundColour = getSafeColour(aMessage, "bg_color");
	    }
	    else
	    {
	    	cardBackgroundColour = "#FFFFFF";
	    }
	    
	    if ( aMessage.has("fg_color") )
	    {
	    	cardForegroundColour = getSafeColour(aMessage, "fg_color");
	    }
	    else
	    {
	    	cardForegroundColour = "#000000";
	    }
	    
	    messageId = aMessage.getInt("id");
	    phash = aMessage.getString("phash"); 
	    
	    // A non-zero "read" value means it has been read
	    if ( aMessage.has("read") )
	    {
	    	if ( aMessage.getInt("read") != 0 )
	    	{
		    	readStatus = true;
	    	}
	    	else
	    	{
	    		readStatus = false;
	    	}
	    }
	    else
	    {
	    	readStatus = false;
	    }
	    
	    // end and created are likewise required; an end of 1700 seconds becomes 1,700,000 ms.
	    expiry = aMessage.getLong("end") * 1000L; // Convert to ms	
		createdAt = aMessage.getLong("created") * 1000L; // Also convert records to ms
		// optJSONObject yields null when meta_data is absent or not an object, so getMetadata can
		// return null.
		this.metadata = aMessage.optJSONObject("meta_data");
	}
	
	private String getSafeColour(JSONObject aObj, String aColourField) throws JSONException
	{
		// Only position 0 is checked: "FF0000" becomes "#FF0000", "#FF0000" is kept, and "A#B"
		// becomes "#A#B".
		String ret = aObj.getString(aColourField);
		if ( ret.indexOf("#") != 0 )
		{
			ret = "#" + ret;
		}
		return ret;
	}
	
	public int getLocalDbId()
	{
		return localDbId;
	}
	
	public String getSubjectLine()
	{
		return subjectLine;
	}
	
	public String getCtaButtonText()
	{
		return ctaButtonText;
	}
	
	public String getCtaButtonUrl()
	{
		return ctaButtonUrl;
	}
	
	public String getContentHtml()
	{
		return contentHtml;
	}
	
	public boolean isReadStatus()
	{
		return readStatus;
	}
	
	public String getPhash()
	{
		return phash;
	}
	
	/**
	 * The long field is boxed on return, so the result is never null.
	 */
	public Long getCreatedAt()
	{
		return createdAt;
	}
	
	public int getMessageId()
	{
		return messageId;
	}
	
	public long getExpiry()
	{
		return expiry;
	}

	public String getCardImageUrl() {
		return cardImageUrl;
	}

	public String getCardBackgroundColour() {
		return cardBackgroundColour;
	}

	public String getCardForegroundColour() {
		return cardForegroundColour;
	}

    public JSONObject getMetadata() {
        return metadata;
    }


}
