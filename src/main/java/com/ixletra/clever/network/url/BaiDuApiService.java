/*
 * Declares Retrofit endpoints for token retrieval, picture translation, image repair and
 * enhancement, OCR, handwriting removal, document conversion and plant recognition, each returning
 * a CompletableCall. Every method carries the headerName header, and every method except
 * queryAuthToken passes the token as the access_token query. Most send an image string as a form
 * field; picTranslate sends multipart parts and enhancePicture sends an EnhanceBody. scanFlower
 * parses into List<ScanFlowerBean> and the others into BaiDuBean. Document conversion is split
 * into a request call and a get_request_result call keyed by a task_id string.
 */
package com.ixletra.clever.network.url;

import com.model.network.call.internal.CompletableCall;
import com.ixletra.clever.network.entity.BaiDuBean;
import com.ixletra.clever.network.entity.EnhanceBody;
import com.ixletra.clever.network.entity.ScanFlowerBean;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface BaiDuApiService {
    String headerName = "BaseUrlName:baidu";

    //获取token值
    @Headers(BaiDuApiService.headerName)
    @POST("oauth/2.0/token?grant_type=client_credentials&client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET")
    CompletableCall<BaiDuBean> queryAuthToken();

    //图片翻译
    @Multipart
    @Headers(BaiDuApiService.headerName)
    @POST("file/2.0/mt/pictrans/v1")
    CompletableCall<BaiDuBean> picTranslate(@Query("access_token") String access_token, @Part List<MultipartBody.Part> params);

    //图像修复
    @Headers(BaiDuApiService.headerName)
    @FormUrlEncoded
    @POST("rest/2.0/image-process/v1/doc_repair")
    CompletableCall<BaiDuBean> doc_repair(@Query("access_token") String access_token, @Field("image") String image);

    //通用文字识别
    @Headers(BaiDuApiService.headerName)
    @FormUrlEncoded
    @POST("rest/2.0/ocr/v1/general_basic")
    CompletableCall<BaiDuBean> getWord(@Query("access_token") String access_token, @Field("image") String image);

    //手写识别
    @Headers(BaiDuApiService.headerName)
    @FormUrlEncoded
    @POST("rest/2.0/ocr/v1/handwriting")
    CompletableCall<BaiDuBean> getHandwritingWord(@Query("access_token") String access_token, @Field("image") String image);

    //去除手写
    @FormUrlEncoded
    @Headers(BaiDuApiService.headerName)
    @POST("rest/2.0/ocr/v1/remove_handwriting")
    CompletableCall<BaiDuBean> removeHandwriting(@Query("access_token") String access_token, @Field("image") String image);

    //图像增强（仿扫描）
    @Headers(BaiDuApiService.headerName)
    @POST("rest/2.0/ocr/v1/doc_crop_enhance")
    CompletableCall<BaiDuBean> enhancePicture(@Query("access_token") String access_token, @Body EnhanceBody body);

    //文档转换
    @Headers(BaiDuApiService.headerName)
    @FormUrlEncoded
    @POST("rest/2.0/ocr/v1/doc_convert/request")
    CompletableCall<BaiDuBean> uploadDocConvert(@Query("access_token") String access_token, @Field("pdf_file") String pdf_file, @Field("pdf_file_num") String pdf_file_num);


    //获取文档转换结果
    @Headers(BaiDuApiService.headerName)
    @FormUrlEncoded
    @POST("rest/2.0/ocr/v1/doc_convert/get_request_result")
    CompletableCall<BaiDuBean>getDocConvert(@Query("access_token") String access_token, @Field("task_id") String task_id);


    //植物识别
    @FormUrlEncoded
    @Headers(BaiDuApiService.headerName)
    @POST("rest/2.0/image-classify/v1/plant")
    CompletableCall<List<ScanFlowerBean>> scanFlower(@Query("access_token") String access_token,@Field("image")String image, @Field("baike_num")int baike_num);
}
