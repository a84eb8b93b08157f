package com.cm.game.launcher.data.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.cm.game.launcher.bean.User;
import com.cm.game.launcher.data.remote.UserServer;
import com.cm.game.launcher.data.remote.request.WechatLoginRequest;
import com.cmcm.library.data.remote.BaseRemoteLoader;
import com.cmcm.library.data.remote.Result;
import com.cmcm.library.data.remote.request.BaseRequest;
import com.cmcm.library.data.source.LoadDataCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class UserRepositoryTest {
    private UserServer server;

    /** Waits for one answer of the loader. */
    static class Reply<T> implements LoadDataCallback<T> {
        final CountDownLatch done = new CountDownLatch(1);
        boolean success;
        T data;
        int code;
        String msg;

        @Override
        public void onSuccess(T data) {
            success = true;
            this.data = data;
            done.countDown();
        }

        @Override
        public void onError(int code, String msg) {
            this.code = code;
            this.msg = msg;
            done.countDown();
        }

        Reply<T> await() throws InterruptedException {
            assertTrue("no answer", done.await(10, TimeUnit.SECONDS));
            return this;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = UserServer.start(URI.create(BaseRemoteLoader.BASE_URL).getPort());
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    private static <T extends BaseRequest> T device(T request, String id) {
        request.setVer("1");
        request.setDevice_id(id);
        return request;
    }

    private static Reply<User> login(String device, String code) throws InterruptedException {
        WechatLoginRequest request = device(new WechatLoginRequest(), device);
        request.setCode(code);
        Reply<User> reply = new Reply<>();
        UserRepository.getInstance().login(request, reply);
        return reply.await();
    }

    private static Reply<User> info(String device) throws InterruptedException {
        Reply<User> reply = new Reply<>();
        UserRepository.getInstance().getOtherUserInfo(device(new BaseRequest(), device), reply);
        return reply.await();
    }

    @Test
    public void loginInfoLogout() throws Exception {
        Reply<User> login = login("device-a", "wx-code");
        assertTrue(login.success);
        assertNotNull(login.data);

        assertNotNull(info("device-a").data);

        Reply<Object> logout = new Reply<>();
        UserRepository.getInstance().logout(device(new BaseRequest(), "device-a"), logout);
        assertTrue(logout.await().success);

        Reply<User> after = info("device-a");
        assertEquals(UserServer.RET_NOT_SIGNED_IN, after.code);
        assertEquals("not signed in", after.msg);
    }

    @Test
    public void refusalReachesOnError() throws Exception {
        Reply<User> reply = login("device-b", null);
        assertEquals(UserServer.RET_BAD_REQUEST, reply.code);
        assertEquals("login needs code and device_id", reply.msg);
    }

    @Test
    public void serverDownReachesOnError() throws Exception {
        server.stop();
        server = null;
        Reply<User> reply = login("device-c", "wx-code");
        assertEquals(Result.RET_EXCEPTION, reply.code);
        assertTrue(reply.msg, reply.msg.contains("Exception"));
    }
}
