/*
 * Share reply type; it adds no fields or methods to ResponseObject.
 */
package com.velrarex.common.model.api_object.share;

import com.velrarex.common.model.api_object.ResponseObject;

public class ShareResponse extends ResponseObject {
}
