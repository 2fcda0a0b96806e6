/*
 * Empty class with no fields or methods.
 */
package com.velrarex.common.model.api_object;

public class TestObject {
}
