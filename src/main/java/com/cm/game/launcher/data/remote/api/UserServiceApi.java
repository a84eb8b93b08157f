/*
 * Declares three user endpoints as Retrofit POST calls, each sending its request object as the
 * body.
 */
package com.cm.game.launcher.data.remote.api;

import com.cm.game.launcher.bean.User;
import com.cm.game.launcher.data.remote.request.WechatLoginRequest;
import com.cmcm.library.data.remote.Result;
import com.cmcm.library.data.remote.request.BaseRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface UserServiceApi {

    /**
     * These are relative paths, resolved against the base URL of whichever Retrofit instance
     * builds this interface.
     */
    @POST("api/login")
    Call<Result<User>> login(@Body WechatLoginRequest request);

    @POST("api/logout")
    Call<Result> logout(@Body BaseRequest request);

    @POST("api/user/info")
    Call<Result<User>> getOtherUserInfo(@Body BaseRequest request);
}
