/*
 * Reply to notification registration; it adds nothing beyond ResponseObject's common fields.
 */
package com.velrarex.common.model.api_object.notification;

import com.velrarex.common.model.api_object.ResponseObject;

public class RegNotificationResponse extends ResponseObject
{
}
