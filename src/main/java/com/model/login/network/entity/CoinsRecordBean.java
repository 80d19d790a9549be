package com.model.login.network.entity;

/** One row of biz/coins/records; coins is positive when added, negative when spent. */
public class CoinsRecordBean {
    public int coins;
    public String functionName;
    public String createTime;
}
