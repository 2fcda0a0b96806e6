/*
 * Read-only record of one notification, with a type, the related user's name, icon and id, and a
 * date. All are strings exposed through getters, with no setters.
 */
package com.velrarex.common.model.api_object.notification;

public class Notification
{
    private String type;
    private String username;
    private String usericon;
    private String userid;
    private String date;

    public String getType()
    {
        return type;
    }

    public String getUsername()
    {
        return username;
    }

    public String getUsericon()
    {
        return usericon;
    }

    public String getUserid()
    {
        return userid;
    }

    public String getDate()
    {
        return date;
    }
}
