/*
 * Acts as a singleton gateway for user account calls, passing login, logout and profile lookups
 * straight to one UserRemoteLoader. Each call returns before any network reply, and results reach
 * the caller only through the supplied callback.
 */
package com.cm.game.launcher.data.repository;

import android.support.annotation.NonNull;

import com.cm.game.launcher.bean.User;
import com.cm.game.launcher.data.remote.UserRemoteLoader;
import com.cm.game.launcher.data.remote.request.WechatLoginRequest;
import com.cm.game.launcher.data.source.IUserDataSource;
import com.cmcm.library.data.remote.request.BaseRequest;
import com.cmcm.library.data.source.LoadDataCallback;

public class UserRepository implements IUserDataSource {

    private final String TAG = getClass().getSimpleName();

    /**
     * This is built along with the singleton, so all user requests share this loader and its
     * service API.
     */
    private UserRemoteLoader mUserRemoteLoader = new UserRemoteLoader();

    private UserRepository() {
    }

    public static UserRepository getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public void login(WechatLoginRequest request, @NonNull LoadDataCallback<User> callback) {
        mUserRemoteLoader.login(request, callback);
    }

    @Override
    public void logout(BaseRequest request, @NonNull LoadDataCallback callback) {
        mUserRemoteLoader.logout(request, callback);
    }

    @Override
    public void getOtherUserInfo(BaseRequest request, @NonNull LoadDataCallback<User> callback) {
        mUserRemoteLoader.getOtherUserInfo(request, callback);
    }

    /**
     * This is the holder idiom: INSTANCE is created on the first getInstance() call and only once.
     */
    private static class SingletonHolder {
        private static final UserRepository INSTANCE = new UserRepository();
    }
}
