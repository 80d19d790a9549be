/*
 * A plain Parcelable holder with getters and setters and no other logic. writeToParcel flattens
 * the fields in a fixed order, and the protected Parcel constructor, reached through CREATOR when
 * the system rebuilds the extra, reads them back in that same order. Any field added later must be
 * written and read at the same spot in both methods.
 */
package com.ixletra.clever.utils;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Carries the chosen tool and its pictures between the tool screens as the "bigBinder" extra.
 * isAdd and isRealTake hold "true"/"false" as text.
 */
public class BigBinder implements Parcelable {
    //功能id
    private int bid;
    //消耗口袋币
    private int coins;
    //功能名称(也用作文件名前缀和标题)
    private String prefix;
    //当前编辑的单张图片
    private String path;
    //图片路径集合
    private List<String> pathList;
    //翻译目标语言
    private String translateTo;
    //是否为添加图片
    private String isAdd;
    //是否为重拍图片
    private String isRealTake;

    public BigBinder() {
    }

    /**
     * Only CREATOR calls this. A read out of step with writeToParcel would shift every later
     * value, so that for example prefix's text would land in path.
     */
    protected BigBinder(Parcel in) {
        bid = in.readInt();
        coins = in.readInt();
        prefix = in.readString();
        path = in.readString();
        // Pairs with writeStringList in writeToParcel, the only list among the fields.
        pathList = in.createStringArrayList();
        translateTo = in.readString();
        isAdd = in.readString();
        isRealTake = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order the Parcel constructor reads.
        dest.writeInt(bid);
        dest.writeInt(coins);
        dest.writeString(prefix);
        dest.writeString(path);
        dest.writeStringList(pathList);
        dest.writeString(translateTo);
        dest.writeString(isAdd);
        dest.writeString(isRealTake);
    }

    /**
     * Zero because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by its name CREATOR when unparcelling, so it must stay public,
     * static and named so.
     */
    public static final Creator<BigBinder> CREATOR = new Creator<BigBinder>() {
        @Override
        public BigBinder createFromParcel(Parcel in) {
            return new BigBinder(in);
        }

        @Override
        public BigBinder[] newArray(int size) {
            return new BigBinder[size];
        }
    };

    public int getBid() {
        return bid;
    }

    public void setBid(int bid) {
        this.bid = bid;
    }

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Returns the stored list itself, so a caller's changes to it show in this object.
     */
    public List<String> getPathList() {
        return pathList;
    }

    public void setPathList(List<String> pathList) {
        this.pathList = pathList;
    }

    public String getTranslateTo() {
        return translateTo;
    }

    public void setTranslateTo(String translateTo) {
        this.translateTo = translateTo;
    }

    public String getIsAdd() {
        return isAdd;
    }

    public void setIsAdd(String isAdd) {
        this.isAdd = isAdd;
    }

    public String getIsRealTake() {
        return isRealTake;
    }

    public void setIsRealTake(String isRealTake) {
        this.isRealTake = isRealTake;
    }
}
