/*
 * Base for the steps of an acceleration flow: each subclass gets the app context and a callback,
 * and its init() runs from this constructor. A static list holds the current steps. createList
 * refills it, and exitAll calls each step's exit() and then empties it.
 */
package com.cm.game.launcher.logic.acceleration;

import android.content.Context;

import com.cm.game.launcher.SGameApp;
import com.cm.game.launcher.logic.acceleration.permission.PermissionAcceleration;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsAcceleraction implements IAcceleration {

    public static int ACCELERATION_TAG_PERMISSION = 1;  //权限设置

    protected IAcceleractionCallback mCallback = null;

    private static List<IAcceleration> sAccelerationList = new ArrayList<IAcceleration>();

    protected Context mContext;

    /**
     * init() runs here, before subclass field initializers, so an override may only set fields
     * that have no initializer.
     */
    public AbsAcceleraction(IAcceleractionCallback callback) {
        setContext(SGameApp.getAppContext());
        setCallback(callback);
        init();
    }
    
    
    private void setContext(Context context) {
        this.mContext = context;
    }

    public void setCallback(IAcceleractionCallback callback) {
        this.mCallback = callback;
    }

    /**
     * 流程全部退出
     */
    public static void exitAll() {
        for (IAcceleration acceleration : sAccelerationList) {
            acceleration.exit();
        }
        sAccelerationList.clear();
    }

    /**
     * 创建整个加速流程对象
     */
    public static void createList(List<IAcceleration> out, IAcceleractionCallback callback) {
        // Steps dropped here get no exit() call, so call exitAll first if they may still be
        // running.
        sAccelerationList.clear();
        if(out == null){
            out = new ArrayList<IAcceleration>();
        }
        sAccelerationList.add(new PermissionAcceleration(callback));
        out.addAll(sAccelerationList);
    }

}
