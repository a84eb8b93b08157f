/*
 * Sends user login, logout and profile requests through Retrofit without waiting for a reply. Each
 * method builds a Call from the UserServiceApi instance supplied by BaseRemoteLoader and enqueues
 * it. The response goes to the caller's LoadDataCallback through an EnqueueCallback wrapper.
 */
package com.cm.game.launcher.data.remote;

import android.support.annotation.NonNull;

import com.cm.game.launcher.bean.User;
import com.cm.game.launcher.data.remote.api.UserServiceApi;
import com.cm.game.launcher.data.remote.request.WechatLoginRequest;
import com.cm.game.launcher.data.source.IUserDataSource;
import com.cmcm.library.data.remote.BaseRemoteLoader;
import com.cmcm.library.data.remote.Result;
import com.cmcm.library.data.remote.request.BaseRequest;
import com.cmcm.library.data.source.LoadDataCallback;

import retrofit2.Call;

public class UserRemoteLoader extends BaseRemoteLoader<UserServiceApi> implements IUserDataSource {
    public UserRemoteLoader() {
        // Gives the base loader the API interface class it uses to produce getServiceApi().
        super(UserServiceApi.class);
    }

    @Override
    public void login(WechatLoginRequest request, @NonNull LoadDataCallback<User> callback) {
        Call<Result<User>> call = getServiceApi().login(request);
        // enqueue returns at once, and the callback fires later from Retrofit.
        call.enqueue(new EnqueueCallback<>(callback));
    }

    @Override
    public void logout(BaseRequest request, @NonNull LoadDataCallback callback) {
        Call<Result> call = getServiceApi().logout(request);
        call.enqueue(new EnqueueCallback<>(callback));
    }

    @Override
    public void getOtherUserInfo(BaseRequest request, @NonNull LoadDataCallback<User> callback) {
        Call<Result<User>> call = getServiceApi().getOtherUserInfo(request);
        call.enqueue(new EnqueueCallback<>(callback));
    }
}
