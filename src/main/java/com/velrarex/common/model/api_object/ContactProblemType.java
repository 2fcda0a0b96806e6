/*
 * Describes a contact problem category as a code key, a display name and a parent key, so
 * categories form a tree that can be filtered one level at a time.
 */
package com.velrarex.common.model.api_object;

import java.util.ArrayList;
import java.util.List;

public class ContactProblemType {

    public static final String CODE_KEY_H = "H";
    public static final String CODE_KEY_J = "J";
    public static final String CODE_KEY_I = "I";
    public static final String CODE_KEY_B = "B";
    public static final String CODE_KEY_F = "F";
    public static final String CODE_KEY_A = "A";

    private String codeKey;
    private String codeName;
    private String parentKey;

    public ContactProblemType(String codeKey, String codeName, String parentKey) {
        this.codeKey = codeKey;
        this.codeName = codeName;
        this.parentKey = parentKey;
    }

    /**
     * Builds a new list of the entries whose parent key equals the given key, ignoring case, in
     * input order. The input list is not changed, and an entry with a null parent key throws
     * NullPointerException.
     */
    public static List<ContactProblemType> getTypeByParentKey(List<ContactProblemType> contactProblemTypeList, String parentKey){
        List<ContactProblemType> latestTypeList = new ArrayList<>();
        for (ContactProblemType contactProblemType : contactProblemTypeList){
            if(contactProblemType.getParentKey().equalsIgnoreCase(parentKey)){
                latestTypeList.add(contactProblemType);
            }

        }

        return latestTypeList;
    }

    public String getCodeKey() {
        return codeKey;
    }

    public String getCodeName() {
        return codeName;
    }

    public String getParentKey() {
        return parentKey;
    }

    /**
     * Returns the display name rather than the key, so anything that turns this object into a
     * string shows the name.
     */
    public String toString(){
        return codeName;
    }

}
