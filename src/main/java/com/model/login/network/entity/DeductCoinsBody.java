package com.model.login.network.entity;

/** Body of biz/coins/deductCoins and biz/coins/addCoins. */
public class DeductCoinsBody {
    public int coins;
    public String userId;
    public String packageName;
    public String functionName;
}
