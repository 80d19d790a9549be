package com.model.login;

import com.model.common.base.basic.CommonApplication;
import com.model.network.model.UserModel;
import com.model.network.utils.SaveUserTool;

/**
 * Holds the logged-in user: kept in memory, stored on disk through SaveUserTool, and read back
 * from there on first use. A null user means logged out.
 */
public class LoginApplication extends CommonApplication {
    /** SharedPreferences key of the program id saved by the splash screen. */
    public static final String programId = "programId";

    private static UserModel user;

    public static UserModel getUser_2() {
        if (user == null) {
            user = SaveUserTool.getObject();
        }
        return user;
    }

    /** Stores the user in memory and on disk; null logs out. */
    public static void setUser(UserModel model) {
        user = model;
        SaveUserTool.saveObject(model);
    }

    public static boolean isLogin() {
        return getUser_2() != null;
    }
}
