/*
 * Empty base class that ProductBook and ProductNonBook extend.
 */
package com.velrarex.common.model.api_object;

public class ProductTest {
}
