package com.model.login.network.entity;

/** Baidu's oauth/2.0/token answer. */
public class BaiDuBean {
    public String access_token;
}
