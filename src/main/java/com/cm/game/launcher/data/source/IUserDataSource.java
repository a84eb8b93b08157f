/*
 * Defines the contract for callback-based user account calls. Each method takes a request plus a
 * non-null callback and returns nothing, delivering the outcome through the callback.
 */
package com.cm.game.launcher.data.source;

import android.support.annotation.NonNull;

import com.cm.game.launcher.bean.User;
import com.cm.game.launcher.data.remote.request.WechatLoginRequest;
import com.cmcm.library.data.remote.request.BaseRequest;
import com.cmcm.library.data.source.LoadDataCallback;

public interface IUserDataSource {
    void login(WechatLoginRequest request, @NonNull LoadDataCallback<User> callback);

    void logout(BaseRequest request, @NonNull LoadDataCallback callback);

    void getOtherUserInfo(BaseRequest request, @NonNull LoadDataCallback<User> callback);
}
