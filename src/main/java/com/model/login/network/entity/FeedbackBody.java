/*
 * Gson sends these fields as JSON under these exact names.
 */
package com.model.login.network.entity;

/** Body of biz/feedback/add. */
public class FeedbackBody {
    public String userId;
    public String problem;
    public String want;
}
