package com.weldevex.userdata.external;

import com.weldevex.dyconstants.DYConstants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * The DYUserData class hosts the information related to the user, kept as a JSON object.
 */
public class DYUserData {

	/**
	 * Private data structure used internally
	 */
	private JSONObject userData;
	
	/**
	 * Basic constructor
	 */
	public DYUserData() {
		// Every instance starts with an empty object, so getUserData never returns null.
		userData = new JSONObject();
	}

	/**
	 * Indicates the user's e-mail address 
	 */
	public void setEmail(String email) {	
		try {
			// A JSONException is swallowed here and in every setter below, so a failed put leaves
			// the earlier value in place without any signal.
			userData.put(DYConstants.EMAIL, email);
		} catch (JSONException e) {}
	}
	
	@Override
	public String toString() {
		return "DYUserData [userData=" + userData + "]";
	}

	/**
	 * Indicates the user's first name
	 */
	public void setFirstName(String firstName) {	
		try {
			userData.put(DYConstants.FIRST_NAME, firstName);
		} catch (JSONException e) {}
	}
	
	/**
	 * Indicates the user's last name
	 */
	public void setLastName(String lastName) {
		try {
			userData.put(DYConstants.LAST_NAME, lastName);
		} catch (JSONException e) {}
	}
	
	/**
	 * Indicates the user's age
	 */
	public void setAge(String age) {
		try {
			// Age is stored as a string, not as a JSON number.
			userData.put(DYConstants.AGE, age);
		} catch (JSONException e) {}
	}
	
	/**
	 * Indicates the user's gender
	 */
	public void setGender(String gender) {
		try {
			// The key is "Gender" with a capital G, unlike the other keys; readers of the JSON
			// must match that spelling.
			userData.put(DYConstants.GENDER, gender);
		} catch (JSONException e) {}
	}
	
	/**
	 * Indicates the external user id which it's associated with the user
	 */
	public void setExternalUserID(String externalUserID) {
		try {
			userData.put(DYConstants.EXTERNAL_USER_ID, externalUserID);
		} catch (JSONException e) {}
	}


	/**
	 * Returns the collected user data
	 */
	public JSONObject getUserData() {
		// This returns the live object, not a copy, so changes made by the caller show up in later
		// reads.
		return userData;
	}
}
