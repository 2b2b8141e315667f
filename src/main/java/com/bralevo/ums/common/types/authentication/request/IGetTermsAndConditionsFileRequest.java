/*
 * Extends IUMSRequest with eight getters, each returning a String: type, language, content type,
 * version, client platform, client type, skin and casino name.
 */
package com.bralevo.ums.common.types.authentication.request;

import com.bralevo.system.common.types.galaxy.IUMSRequest;

public interface IGetTermsAndConditionsFileRequest extends IUMSRequest {

	String getType();

	String getLanguage();

	String getContentType();

	String getTcVersion();

	String getClientPlatform();

	String getClientType();

	String getSkin();

	String getCasinoName();
}
