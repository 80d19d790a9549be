package com.model.login.network.entity;

/** Body of biz/user/register. */
public class LoginParam {
    public String account;
    public String packageName;
}
