/*
 * Implements IInfo and declares no fields or methods of its own.
 */
package com.bralevo.ums.common.types.authentication.response;

import com.bralevo.core.common.types.api.IInfo;

public class ChangePlayerLoginInfoInfo implements IInfo {

}
