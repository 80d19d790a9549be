package com.model.network.utils;

import com.google.gson.Gson;
import com.model.common.base.basic.CommonApplication;
import com.model.network.model.UserModel;

/**
 * Keeps the logged-in user on disk as JSON (SharedPreferences key "userModel"), so it survives a
 * restart.
 */
public class SaveUserTool {

    private static final String KEY = "userModel";

    /**
     * null removes the stored user (log out).
     */
    public static void saveObject(UserModel model) {
        SharedPreferencesUtil.saveData(CommonApplication.context, KEY, model == null ? "" : new Gson().toJson(model));
    }

    /**
     * The stored user, or null when none is stored or it can't be read.
     */
    public static UserModel getObject() {
        String json = (String) SharedPreferencesUtil.getData(CommonApplication.context, KEY, "");
        if (json == null || json.isEmpty()) return null;
        try {
            return new Gson().fromJson(json, UserModel.class);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
