/*
 * Request body that BaiDuApiService.enhancePicture sends as @Body: enhance_type and image.
 */
package com.ixletra.clever.network.entity;

public class EnhanceBody {

    public int enhance_type;
    public String image;
}
