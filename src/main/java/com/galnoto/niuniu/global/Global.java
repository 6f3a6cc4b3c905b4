package com.galnoto.niuniu.global;

import com.galnoto.niuniu.bean.User;

/**
 * The logged-in user, set by ActivityLogin.
 */
public class Global {
    private static User user;

    public static User getUser() {
        return user;
    }

    public static void setUser(User user) {
        Global.user = user;
    }
}
