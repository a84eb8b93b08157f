package com.alterel.security.accessibilitysuper.client;

import com.alterel.security.accessibilitysuper.modle.scenebean.SceneBean;
import com.alterel.security.accessibilitysuper.rom.Constants;

/**
 * The scene a permission flow runs for. Until initSetting runs it has no permissions to open.
 */
public class AccessibilitySetting {
    public static final int SCENE_APPLOCK = 1;
    public static final int SCENE_AVOID_DISTURB = 29;
    public static final int SCENE_FLOAT_WINDOW = 30;

    private SceneBean mSceneBean = new SceneBean();

    /**
     * @throws IllegalArgumentException for a scene the SDK does not know
     */
    public void initSetting(int sceneId) {
        int[] permissions;
        switch (sceneId) {
            case SCENE_APPLOCK:
                permissions = new int[]{Constants.PERMISSION_TYPE_APP_INFO, Constants.PERMISSION_TYPE_FLOAT};
                break;
            case SCENE_AVOID_DISTURB:
                permissions = new int[]{Constants.PERMISSION_TYPE_NOTIFICATION, Constants.PERMISSION_TYPE_APP_INFO};
                break;
            case SCENE_FLOAT_WINDOW:
                permissions = new int[]{Constants.PERMISSION_TYPE_FLOAT};
                break;
            default:
                throw new IllegalArgumentException("unknown scene " + sceneId);
        }
        SceneBean bean = new SceneBean();
        bean.setPermissionList(permissions);
        mSceneBean = bean;
    }

    public SceneBean getSceneBean() {
        return mSceneBean;
    }
}
