package com.cmcm.library.data.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cm.game.launcher.bean.User;
import com.cm.game.launcher.data.remote.UserRemoteLoader;
import com.cm.game.launcher.data.remote.UserServer;
import com.cm.game.launcher.data.remote.request.WechatLoginRequest;
import com.cmcm.library.data.remote.BaseRemoteLoader;
import com.cmcm.library.data.remote.Result;
import com.cmcm.library.data.source.LoadDataCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.URI;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class AsyncLoadDataTaskTest {
    private final Object[] answer = new Object[3];

    private final LoadDataCallback<User> callback = new LoadDataCallback<User>() {
        @Override
        public void onSuccess(User data) {
            answer[0] = data;
        }

        @Override
        public void onError(int code, String msg) {
            answer[1] = code;
            answer[2] = msg;
        }
    };

    /** The work runs in the background; the answer reaches the callback on the main thread. */
    private void run(Callable<Result<User>> work) throws Exception {
        AsyncLoadDataTask<User> task = new AsyncLoadDataTask<>(callback);
        task.execute(work).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadsThroughTheServiceApi() throws Exception {
        UserServer server = UserServer.start(URI.create(BaseRemoteLoader.BASE_URL).getPort());
        try {
            WechatLoginRequest request = new WechatLoginRequest();
            request.setDevice_id("device-t");
            request.setCode("wx-code");
            run(() -> new UserRemoteLoader().getServiceApi().login(request).execute().body());
            assertNotNull(answer[0]);
        } finally {
            server.stop();
        }
    }

    @Test
    public void exceptionReachesOnError() throws Exception {
        run(() -> {
            throw new IOException("offline");
        });
        assertEquals(Result.RET_EXCEPTION, answer[1]);
        assertTrue(((String) answer[2]).contains("offline"));
    }
}
