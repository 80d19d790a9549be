/*
 * The request body is written by Gson, with JSON keys matching these field names.
 */
package com.model.login.network.entity;

/** Body of biz/pay/order. */
public class PayBody {
    public String userId;
    public String payFrom;
    public String packageName;
}
