/*
 * An IUMSRequest for a URL lookup: a casino name, a list of URL type names, and strings for client
 * skin, platform, type, language and creferer.
 */
package com.bralevo.ums.common.types.clientconfig;

import com.bralevo.system.common.types.galaxy.IUMSRequest;
import java.util.List;

/**
 * Asks for the client URLs.
 */
public interface IGetUrlsRequest extends IUMSRequest {

    String getCasinoName();

    List<String> getUrlTypeList();

    String getClientSkin();

    String getClientPlatform();

    String getClientType();

    String getLanguage();

    String getCreferer();
}
