package com.cm.game.launcher.data.remote.request;

import com.cmcm.library.data.remote.request.BaseRequest;

/**
 * 微信登录请求：带上微信授权得到的 code
 */
public class WechatLoginRequest extends BaseRequest {

    private String code;

    public void setCode(String code) {
        this.code = code;
    }
}
