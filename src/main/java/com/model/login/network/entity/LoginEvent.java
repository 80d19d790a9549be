package com.model.login.network.entity;

/**
 * EventBus event. LoginRefresh asks screens to redraw the user; 857 (HomeFragment) switches
 * MainActivity to the tool tab.
 */
public class LoginEvent {
    public static final int LoginRefresh = 1;

    public int type;

    public LoginEvent(int type) {
        this.type = type;
    }
}
