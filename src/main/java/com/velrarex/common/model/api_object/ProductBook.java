/*
 * Adds public name and thumbnail fields to ProductTest, which declares nothing itself.
 */
package com.velrarex.common.model.api_object;

public class ProductBook extends ProductTest {
    public String name;
    public String thumbnail;
}
