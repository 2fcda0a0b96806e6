/*
 * Holds one notification entry: its type, user name, user icon, date and item name, all as text
 * fixed at construction with no setters.
 */
package com.velrarex.common.model.api_object;

public class GetNotification {
    private String Type;
    private String UserName;
    private String UserIcon;
    private String Date;
    private String ItemName;

    /**
     * Needs no this prefix because the parameters differ from the fields in case, such as type and
     * Type.
     */
    public GetNotification(String type, String userName, String userIcon, String date, String itemName) {
        Type = type;
        UserName = userName;
        UserIcon = userIcon;
        Date = date;
        ItemName = itemName;
    }

    public String getType() {
        return Type;
    }

    public String getUserName() {
        return UserName;
    }

    public String getUserIcon() {
        return UserIcon;
    }

    public String getDate() {
        return Date;
    }

    public String getItemName() {
        return ItemName;
    }
}
