/*
 * Subclass of ProductTest that adds no fields or methods.
 */
package com.velrarex.common.model.api_object;

public class ProductNonBook extends ProductTest {
}
