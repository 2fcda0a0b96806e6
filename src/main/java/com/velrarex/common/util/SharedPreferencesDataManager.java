/*
 * Keeps session and app state in key-value preferences through the Prefs library. Member objects
 * (token, points, account, user info) are written as JSON via GsonHelper but read back as raw JSON
 * strings, so parsing is left to callers. Other entries are plain strings or a boolean, and
 * getters return null or false when nothing was stored. Recent searches and read message ids are
 * kept as JSON arrays of strings and rebuilt on each read.
 */
package com.velrarex.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.velrarex.common.model.api_object.member.MemberAccount;
import com.velrarex.common.model.api_object.member.MemberPoint;
import com.velrarex.common.model.api_object.member.Token;
import com.velrarex.common.model.api_object.member.UserInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SharedPreferencesDataManager {

    /**
     * These strings are the stored keys, so changing one leaves values already saved on a device
     * under the old key, where nothing reads them.
     */
    private final static String TOKEN = "TOKEN";
    private final static String MEMBER_POINT = "MEMBER_POINT";
    private static final String MEMBER_ACCOUNT = "MEMBER_ACCOUNT";
    private static final String MY_USER_INFO = "MY_USER_INFO";
    private static final String REGISTRATION_ID = "REGISTRATION_ID";
    private static final String SCREEN_WIDTH = "SCREEN_WIDTH";
    private static final String SCREEN_HEIGHT = "SCREEN_HEIGHT";
    private static final String LANGUAGE = "LANGUAGE";
    private static final String RECENT_SEARCH = "RECENT_SEARCH";
    private static final String LAST_DOWNLOAD_DB_TIME = "LAST_DOWNLOAD_DB_TIME";
    private static final String LAST_READ_MESSAGE_NOTIFICATION_TIME = "LAST_READ_MESSAGE_NOTIFICATION_TIME";
    private static final String IS_READ_TUTORIAL_DONE = "IS_READ_TUTORIAL_DONE";
    private static final String LIST_READ_MSG = "LIST_READ_MSG";

    /**
     * The token is stored as JSON text. getToken returns that text rather than a Token, so callers
     * must deserialize it.
     */
    public static void setToken(Token token) {
        Prefs.putString(TOKEN, GsonHelper.toJson(token));
    }

    public static void removeToken() {
        Prefs.remove(TOKEN);
    }

    /**
     * Yields null before any setToken and after removeToken.
     */
    public static String getToken() {
        return Prefs.getString(TOKEN, null);
    }

    public static void setMemberPoint(MemberPoint memberPoint) {
        Prefs.putString(MEMBER_POINT, GsonHelper.toJson(memberPoint));
    }

    public static void removeMemberPoint() {
        Prefs.remove(MEMBER_POINT);
    }

    public static String getMemberPoint() {
        return Prefs.getString(MEMBER_POINT, null);
    }

    public static void setMemberAccount(MemberAccount memberAccount) {
        Prefs.putString(MEMBER_ACCOUNT, GsonHelper.toJson(memberAccount));
    }

    public static void removeMemberAccount() {
        Prefs.remove(MEMBER_ACCOUNT);
    }

    public static String getMemberAccount() {
        return Prefs.getString(MEMBER_ACCOUNT, null);
    }

    public static void setMyUserInfo(UserInfo userInfo) {
        Prefs.putString(MY_USER_INFO, GsonHelper.toJson(userInfo));
    }

    public static void removeMyUserInfo() {
        Prefs.remove(MY_USER_INFO);
    }

    public static String getMyUserInfo() {
        return Prefs.getString(MY_USER_INFO, null);
    }

    public static void setRegistrationId(String registrationId) {
        Prefs.putString(REGISTRATION_ID, registrationId);
    }

    public static void removeRegistrationId() {
        Prefs.remove(REGISTRATION_ID);
    }

    public static String getRegistrationId() {
        return Prefs.getString(REGISTRATION_ID, null);
    }

    /**
     * Screen sizes are stored as the strings passed in, with no numeric check, so readers must
     * parse them.
     */
    public static void setScreenWidth(String screenWidth) {
        Prefs.putString(SCREEN_WIDTH, screenWidth);
    }

    public static String getScreenWidth() {
        return Prefs.getString(SCREEN_WIDTH, null);
    }

    public static void setScreenHeight(String screenHeight) {
        Prefs.putString(SCREEN_HEIGHT, screenHeight);
    }

    public static String getScreenHeight() {
        return Prefs.getString(SCREEN_HEIGHT, null);
    }

    public static void setLanguage(String language) {
        Prefs.putString(LANGUAGE, language);
    }

    public static String getLanguage() {
        return Prefs.getString(LANGUAGE, null);
    }

    /**
     * Each call builds a new list, an empty ArrayList when nothing is stored. Changing the
     * returned list persists nothing until it is written back, as addRecentSearch does.
     */
    public static List<String> getRecentSearch() {
        String json = Prefs.getString(RECENT_SEARCH, null);
        if (json != null) {
            return GsonHelper.getDefaultGson().fromJson(json, new TypeToken<List<String>>() {
            }.getType());
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Drops every existing entry equal to the keyword, then appends it, so the keyword appears
     * once and the newest search is last. For example, [a, b, c] plus "a" becomes [b, c, a]. The
     * list has no size limit.
     */
    public static void addRecentSearch(String keyword) {
        List<String> list = getRecentSearch();
        // Removal goes through the iterator so that deleting during the loop does not throw
        // ConcurrentModificationException.
        for (Iterator<String> iterator = list.iterator(); iterator.hasNext(); ) {
            String temp = iterator.next();
            if (temp.equals(keyword)) {
                iterator.remove();
            }
        }
        list.add(keyword);
        Prefs.putString(RECENT_SEARCH, GsonHelper.toJson(list));
    }

    public static void removeRecentSearch() {
        Prefs.remove(RECENT_SEARCH);
    }

    public static void setLastDownloadDbTime(String lastDownloadDbTime) {
        Prefs.putString(LAST_DOWNLOAD_DB_TIME, lastDownloadDbTime);
    }

    public static void removeLastDownloadDbTime() {
        Prefs.remove(LAST_DOWNLOAD_DB_TIME);
    }

    public static String getLastDownloadDbTime() {
        return Prefs.getString(LAST_DOWNLOAD_DB_TIME, null);
    }


    public static void setLastReadMessageNotificationTime(String lastReadMessageNotificationTime) {
        Prefs.putString(LAST_READ_MESSAGE_NOTIFICATION_TIME, lastReadMessageNotificationTime);
    }

    public static String getLastReadMessageNotificationTime() {
        return Prefs.getString(LAST_READ_MESSAGE_NOTIFICATION_TIME, null);
    }


    /**
     * Stored under its own key in Prefs, separate from the isTutorialLoaded flag that SP keeps in
     * VELRAREX_DATA, so the two flags change independently.
     */
    public static void setIsReadTutorialDone(boolean isDone) {
        Prefs.putBoolean(IS_READ_TUTORIAL_DONE, isDone);
    }

    public static boolean getIsReadTutorialDone() {
        return Prefs.getBoolean(IS_READ_TUTORIAL_DONE, false);
    }

    /**
     * Returns a new empty list when the entry is absent or an empty string. Otherwise it parses
     * with a fresh Gson, the same way setReadMsgList writes.
     */
    public static ArrayList<String> getReadMsgList(Context context) {
        String json = Prefs.getString(LIST_READ_MSG, null);
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        return new Gson().fromJson(json, new TypeToken<ArrayList<String>>() {
        }.getType());
    }


    /**
     * A null list leaves the stored list untouched instead of clearing it, while an empty list is
     * saved as an empty JSON array.
     */
    public static void setReadMsgList(Context context, ArrayList<String> messageIds) {
        if (messageIds == null) {
            return;
        }
        Prefs.putString(LIST_READ_MSG, new Gson().toJson(messageIds));
    }

}
