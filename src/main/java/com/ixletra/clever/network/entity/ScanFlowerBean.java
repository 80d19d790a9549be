/*
 * One element of the list that BaiDuApiService.scanFlower returns: a name with its double score,
 * plus a nested baike_info of three strings.
 */
package com.ixletra.clever.network.entity;

import java.io.Serializable;

public class ScanFlowerBean implements Serializable {
    public String name;
    public double score;
    public BaikeInfoDTO baike_info;
    public static class BaikeInfoDTO implements Serializable{
        public String baike_url;
        public String image_url;
        public String description;
    }
}
