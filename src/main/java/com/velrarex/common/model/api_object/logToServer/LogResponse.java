package com.velrarex.common.model.api_object.logToServer;

import com.velrarex.common.model.api_object.ResponseObject;

/**
 *    LOG點擊LOG訊息用
 */
public class LogResponse extends ResponseObject {
	
}
