package com.ixletra.clever.network.url;

import com.model.login.network.entity.DeductCoinsBody;
import com.model.network.call.internal.CompletableCall;
import com.model.network.model.UserModel;
import com.ixletra.clever.network.entity.QueryProgramBean;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Sends no BaseUrlName header, unlike BaiDuApiService. Each response is parsed as its method's
 * declared type (deductCoins: UserModel.UserDTO).
 */
public interface MainApiService {

    //扣金币
    @POST("biz/coins/deductCoins")
    CompletableCall<UserModel.UserDTO> deductCoins(@Body DeductCoinsBody body);

    //查询程序信息
    @GET("biz/program/page")
    CompletableCall<QueryProgramBean> queryProgram(@Query("packageName") String packageName);
}
