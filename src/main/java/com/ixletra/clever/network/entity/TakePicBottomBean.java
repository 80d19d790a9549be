/*
 * Immutable bundle of a category bid, a sub-category sid, the TakePicBean they belong to and the
 * Fragment to show, with getters and toString only.
 */
package com.ixletra.clever.network.entity;

import androidx.fragment.app.Fragment;

//其实就是把数据打了个包
public class TakePicBottomBean {
    private final int bid;//大分类的bid
    private final int sid;//小分类的sid
    private final TakePicBean takePicBean;//大分类数据
    private final Fragment fragment;//当前要展示的底部Fragment

    /**
     * Stores the four values independently: nothing checks that bid equals takePicBean.getBid() or
     * that sid appears in its secondaryList.
     */
    public TakePicBottomBean(int bid, int sid, TakePicBean takePicBean, Fragment fragment) {
        this.bid = bid;
        this.sid = sid;
        this.takePicBean = takePicBean;
        this.fragment = fragment;
    }

    public int getBid() {
        return bid;
    }

    public int getSid() {
        return sid;
    }

    public TakePicBean getTakePicBean() {
        return takePicBean;
    }

    public Fragment getFragment() {
        return fragment;
    }

    @Override
    public String toString() {
        return "TakePicBottomBean{" +
                "bid=" + bid +
                ", sid=" + sid +
                ", takePicBean=" + takePicBean +
                ", fragment=" + fragment +
                '}';
    }
}
