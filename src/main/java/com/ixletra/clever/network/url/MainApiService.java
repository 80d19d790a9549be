package com.ixletra.clever.network.url;

import com.model.login.network.entity.DeductCoinsBody;
import com.model.network.call.internal.CompletableCall;
import com.model.network.model.UserModel;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Sends no BaseUrlName header, unlike BaiDuApiService. The response is parsed as
 * UserModel.UserDTO.
 */
public interface MainApiService {

    //扣金币
    @POST("biz/coins/deductCoins")
    CompletableCall<UserModel.UserDTO> deductCoins(@Body DeductCoinsBody body);
}
