package com.model.login.network;

import com.model.login.network.entity.BaiDuBean;
import com.model.login.network.entity.CoinsRecordBean;
import com.model.login.network.entity.DeductCoinsBody;
import com.model.login.network.entity.FeedbackBody;
import com.model.login.network.entity.LoginParam;
import com.model.login.network.entity.PayBody;
import com.model.login.network.entity.QueryProgramBean;
import com.model.network.call.internal.CompletableCall;
import com.model.network.model.UserModel;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The maker's backend (bodies wrapped as {code,msg,data}; data is what each call returns), plus
 * Baidu's token call, which carries the BaseUrlName:baidu header.
 */
public interface LoginApiService {

    //获取百度token
    @Headers("BaseUrlName:baidu")
    @POST("oauth/2.0/token?grant_type=client_credentials&client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET")
    CompletableCall<BaiDuBean> queryAuthToken();

    //查询程序
    @GET("biz/program/page")
    CompletableCall<QueryProgramBean> queryProgram(@Query("packageName") String packageName);

    //注册/登录
    @POST("biz/user/register")
    CompletableCall<UserModel> register(@Body LoginParam param);

    //用户信息
    @GET("biz/user/info")
    CompletableCall<UserModel> userInfo(@Query("account") String account, @Query("packageName") String packageName);

    //扣金币
    @POST("biz/coins/deductCoins")
    CompletableCall<UserModel.UserDTO> deductCoins(@Body DeductCoinsBody body);

    //加金币
    @POST("biz/coins/addCoins")
    CompletableCall<UserModel.UserDTO> addCoins(@Body DeductCoinsBody body);

    //金币记录
    @GET("biz/coins/records")
    CompletableCall<List<CoinsRecordBean>> coinsRecords(@Query("userId") String userId);

    //意见反馈
    @POST("biz/feedback/add")
    CompletableCall<Object> feedback(@Body FeedbackBody body);

    //支付下单
    @POST("biz/pay/order")
    CompletableCall<Object> pay(@Body PayBody body);
}
