/*
 * Immutable top-level category holding id, name, selection limits, a text tip, coins and a list of
 * Secondary sub-categories, which carry a drawableName instead of coins. Fields are final and have
 * getters only. @SerializedName maps the JSON key id to bid here and to sid in Secondary. toString
 * nests each sub-category's string inside the parent's.
 */
package com.ixletra.clever.network.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

//大分类
public class TakePicBean implements Serializable {
    //自带bid
    @SerializedName("id")
    private final int bid;
    //名称
    @SerializedName("name")
    private final String name;
    //最大可选数量
    private final int maxSelectNum;
    //最小可选数量
    @SerializedName("minSelectNum")
    private final int minSelectNum;
    //文字描述
    @SerializedName("textTip")
    private final String textTip;

    /**
     * Gson, finding no no-argument constructor, creates parsed instances without running the
     * constructor below and writes these final fields reflectively; maxSelectNum, lacking an
     * annotation, is read from the key of the same name.
     */
    @SerializedName("coins")
    private final int coins;

    /**
     * The value = form means the same as a plain string; the list is null when the JSON lacks the
     * key or the constructor received null.
     */
    @SerializedName(value = "secondaryList")
    private final List<Secondary> secondaryList;

    /**
     * Keeps the list reference without copying, so later changes to it show through
     * getSecondaryList; textTip comes before coins, and no check ties minSelectNum to
     * maxSelectNum.
     */
    public TakePicBean(int bid, String name, int maxSelectNum, int minSelectNum, String textTip, int coins, List<Secondary> secondaryList) {
        this.bid = bid;
        this.name = name;
        this.maxSelectNum = maxSelectNum;
        this.minSelectNum = minSelectNum;
        this.textTip = textTip;
        this.coins = coins;
        this.secondaryList = secondaryList;
    }


    public int getBid() {
        return bid;
    }

    public String getName() {
        return name;
    }

    public int getMaxSelectNum() {
        return maxSelectNum;
    }

    public int getMinSelectNum() {
        return minSelectNum;
    }

    public String getTextTip() {
        return textTip;
    }

    public int getCoins() {
        return coins;
    }

    public List<Secondary> getSecondaryList() {
        return secondaryList;
    }

    /**
     * secondaryList is joined through List.toString, which calls each Secondary.toString, giving
     * e.g. TakePicBean{bid=1, name='A', …, secondaryList=[Secondary{sid=2, …}]}; a null list
     * prints as null.
     */
    @Override
    public String toString() {
        return "TakePicBean{" +
                "bid=" + bid +
                ", name='" + name + '\'' +
                ", maxSelectNum=" + maxSelectNum +
                ", minSelectNum=" + minSelectNum +
                ", textTip='" + textTip + '\'' +
                ", coins=" + coins +
                ", secondaryList=" + secondaryList +
                '}';
    }

    //小分类
    public static class Secondary implements Serializable {
        /**
         * Sub-categories also read their JSON key id, exposed as sid, so bid and sid come from id
         * keys at two nesting levels.
         */
        @SerializedName("id")
        private final int sid;
        @SerializedName("name")
        private final String name;
        @SerializedName("maxSelectNum")
        private final int maxSelectNum;
        @SerializedName("minSelectNum")
        private final int minSelectNum;
        @SerializedName("drawableName")
        private final String drawableName;
        @SerializedName("textTip")
        private final String textTip;

        /**
         * drawableName precedes textTip; both are Strings, so swapping the arguments still
         * compiles.
         */
        public Secondary(int sid, String name, int maxSelectNum, int minSelectNum, String drawableName, String textTip) {
            this.sid = sid;
            this.name = name;
            this.maxSelectNum = maxSelectNum;
            this.minSelectNum = minSelectNum;
            this.drawableName = drawableName;
            this.textTip = textTip;
        }

        public int getSid() {
            return sid;
        }

        public String getName() {
            return name;
        }

        public int getMaxSelectNum() {
            return maxSelectNum;
        }

        public int getMinSelectNum() {
            return minSelectNum;
        }

        public String getDrawableName() {
            return drawableName;
        }

        public String getTextTip() {
            return textTip;
        }

        @Override
        public String toString() {
            return "Secondary{" +
                    "sid=" + sid +
                    ", name='" + name + '\'' +
                    ", maxSelectNum=" + maxSelectNum +
                    ", minSelectNum=" + minSelectNum +
                    ", drawableName='" + drawableName + '\'' +
                    ", textTip='" + textTip + '\'' +
                    '}';
        }
    }


}
