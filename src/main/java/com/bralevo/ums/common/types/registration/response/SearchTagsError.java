/*
 * Empty subclass of OGPBaseUmsError with no fields or methods of its own.
 */
package com.bralevo.ums.common.types.registration.response;

import com.bralevo.system.common.types.galaxy.OGPBaseUmsError;

public class SearchTagsError extends OGPBaseUmsError {
}
