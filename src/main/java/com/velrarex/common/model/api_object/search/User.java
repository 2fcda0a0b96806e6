/*
 * Holds one user found by search, with id, display name, user name and icon, plus static helpers
 * that test whether a list already holds a user with a given id.
 */
package com.velrarex.common.model.api_object.search;

import java.util.List;

public class User {
    private String Id;
    private String icon;
    private String userName;
    private String name;

    public User() {
    }

    public User(String id, String name, String userName, String icon) {
        Id = id;
        this.icon = icon;
        this.userName = userName;
        this.name = name;
    }

    /**
     * Scans the list in order and stops at the first user whose id equals searchUser's id; an
     * empty list gives false, and searchUser's id must be non-null.
     */
    public static boolean isExistUser(User searchUser, List<User> userList) {
        for (User user : userList) {
            if (searchUser.getId().equals(user.getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same scan keyed by a plain id; a null id gives false as long as every listed user has a
     * non-null id.
     */
    public static boolean isExistUser(String id, List<User> userList) {
        for (User user : userList) {
            if (user.getId().equals(id)) {
                return true;
            }
        }
        return false;
    }

    public String getId() {
        return Id;
    }

    public String getIcon() {
        return icon;
    }

    public String getUserName() {
        return userName;
    }

    public String getName() {
        return name;
    }
}
