/*
 * Empty user bean adding nothing to the library's BaseBean.
 */
package com.cm.game.launcher.bean;

import com.cmcm.library.data.bean.BaseBean;

public class User extends BaseBean {
}
