package com.velrarex.common.model.api_object.logToServer;

import com.velrarex.common.model.api_object.RequestObject;

/**
 *    LOG商品標籤
 */
public class AddSearchProductTagLogRequest extends RequestObject {

}
