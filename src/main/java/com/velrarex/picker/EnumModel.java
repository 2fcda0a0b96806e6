/*
 * A code/name pair; both fields start as empty strings.
 */
package com.velrarex.picker;

public class EnumModel {

    public String code = "";
    public String name = "";

    public EnumModel() {
    }

    public EnumModel(String key, String label) {
        this.code = key;
        this.name = label;
    }

}
