/*
 * Keeps two stores of accounts. One is a JSON array of every account that logged in, newest first
 * and unique by userName. The other is a single JSON object for the last account. Each change
 * reads the whole array, edits it in memory and writes it back in full. toJson and fromJson are
 * the only converters, and both use the KEY_ names.
 */
package com.obdeno.fxkernel.core.own.account.user;

import android.text.TextUtils;

import com.obdeno.fxkernel.core.sdk.SDKData;
import com.obdeno.fxkernel.pack.UserRecordStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * 登录记录(UserRecordStore保存，最近登录的在前)与最后登录的用户(SDKData保存)
 */
public class UserUtils {
    private static final String KEY_ID = "userId";
    private static final String KEY_NAME = "userName";
    private static final String KEY_TOKEN = "userToken";
    private static final String KEY_PWD = "userPwd";
    private static final String KEY_PHONE = "userPhone";

    /**
     * Returns an empty list when nothing is stored or the whole string is not a JSON array. If an
     * entry is not an object, parsing stops there but keeps the users before it: a three-item
     * array whose second item is bad yields one user.
     */
    public static LinkedList<User> getUserRecord() {
        LinkedList<User> users = new LinkedList<>();
        String content = UserRecordStore.readUserRecord();
        if (TextUtils.isEmpty(content)) {
            return users;
        }
        try {
            JSONArray array = new JSONArray(content);
            for (int i = 0; i < array.length(); i++) {
                users.add(fromJson(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return users;
    }

    /**
     * 加到记录最前，同名的旧记录被替换
     */
    public static void addUserRecord(User user) {
        // Reading first and removing by name before addFirst keeps names unique. Adding "amy" to
        // [bob, amy] gives [amy, bob], with the new token and password replacing the old ones.
        LinkedList<User> users = getUserRecord();
        removeByName(users, user.getUserName());
        users.addFirst(user);
        save(users);
    }

    /**
     * Matches on name only, so the other fields of the passed User do not matter. An unknown name
     * leaves the list unchanged, but the list is still rewritten.
     */
    public static void deleteAnRecord(User user) {
        LinkedList<User> users = getUserRecord();
        removeByName(users, user.getUserName());
        save(users);
    }

    /**
     * Replaces any previous last user and leaves the record list alone. Keeping both stores
     * current takes a separate addUserRecord call.
     */
    public static void setLastUser(User user) {
        SDKData.setUserLastLogin(toJson(user).toString());
    }

    /**
     * 没有时为null
     */
    public static User getLastUser() {
        String content = SDKData.getUserLastLogin();
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            return fromJson(new JSONObject(content));
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * 改密码后更新记录和最后登录用户中的密码
     */
    public static void updateSDKUserPwd(String userName, String newPwd) {
        // Updates every record with that name, even though addUserRecord normally keeps only one.
        // The list is saved even when no name matched.
        LinkedList<User> users = getUserRecord();
        for (User user : users) {
            if (TextUtils.equals(user.getUserName(), userName)) {
                user.setUserPwd(newPwd);
            }
        }
        save(users);
        // The last-login copy is stored separately, so it needs its own update. It is rewritten
        // only when its name matches.
        User last = getLastUser();
        if (last != null && TextUtils.equals(last.getUserName(), userName)) {
            last.setUserPwd(newPwd);
            setLastUser(last);
        }
    }

    /**
     * 交给游戏的登录结果
     */
    public static String toOpenUser(User user) {
        // Unlike toJson, this output holds the token, id, name and SDKData's partner id, and never
        // the password or phone.
        try {
            JSONObject json = new JSONObject();
            json.put("token", user.getUserToken());
            json.put("userId", user.getUserId());
            json.put("userName", user.getUserName());
            json.put("partner_id", SDKData.getSdkPartnerID());
            return json.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void removeByName(LinkedList<User> users, String userName) {
        Iterator<User> it = users.iterator();
        while (it.hasNext()) {
            if (TextUtils.equals(it.next().getUserName(), userName)) {
                it.remove();
            }
        }
    }

    /**
     * Replaces the whole stored array. An empty list is saved as "[]", which getUserRecord reads
     * back as no users.
     */
    private static void save(LinkedList<User> users) {
        JSONArray array = new JSONArray();
        for (User user : users) {
            array.put(toJson(user));
        }
        UserRecordStore.saveUserRecord(array.toString());
    }

    private static JSONObject toJson(User user) {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_ID, user.getUserId());
            json.put(KEY_NAME, user.getUserName());
            json.put(KEY_TOKEN, user.getUserToken());
            json.put(KEY_PWD, user.getUserPwd());
            json.put(KEY_PHONE, user.getUserPhone());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    private static User fromJson(JSONObject json) {
        User user = new User();
        // optString with a null fallback keeps a missing key as null rather than "". toJson leaves
        // null fields out entirely, so a null field survives a save and load round trip.
        user.setUserId(json.optString(KEY_ID, null));
        user.setUserName(json.optString(KEY_NAME, null));
        user.setUserToken(json.optString(KEY_TOKEN, null));
        user.setUserPwd(json.optString(KEY_PWD, null));
        user.setUserPhone(json.optString(KEY_PHONE, null));
        return user;
    }
}
