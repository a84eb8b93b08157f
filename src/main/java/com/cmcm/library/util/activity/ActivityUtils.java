/*
 * Starts activities by funnelling every overload into an explicit Intent that carries a Bundle.
 * The String and bean overloads store their value under the BEAN key, so the target activity reads
 * it back with that same key. The result variant does the same but calls startActivityForResult
 * with the given request code.
 */
package com.cmcm.library.util.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cmcm.library.data.bean.BaseBean;

public class ActivityUtils {
    public static final String BEAN = "bean";

    /**
     * 启动Activity
     */
    public static void launchActivity(final Context context, final Intent intent) {
        context.startActivity(intent);
    }

    /**
     * 启动Activity
     */
    public static void launchActivity(final Context context, final Class<?> cls) {
        // Passes an empty string rather than null, so the BEAN extra is always present.
        launchActivity(context, cls, "");
    }

    /**
     * 启动Activity
     */
    public static void launchActivity(final Context context, final Class<?> cls, final String
            bean) {
        final Bundle bundle = new Bundle();
        bundle.putString(BEAN, bean);
        launchActivity(context, cls, bundle);
    }

    /**
     * 启动Activity
     */
    public static <T extends BaseBean> void launchActivity(final Context context, final Class<?>
            cls, final T bean) {
        final Bundle bundle = new Bundle();
        // Because putSerializable accepts only Serializable values, the bean goes into the extras
        // through Java serialization.
        bundle.putSerializable(BEAN, bean);
        launchActivity(context, cls, bundle);
    }

    /**
     * 启动Activity 跳转页面传递参数 使用Bundle
     */
    public static void launchActivity(final Context context, final Class<?> cls, final Bundle
            bundle) {
        Bundle b = bundle;
        // A null bundle is replaced with an empty one, so putExtras always receives a Bundle.
        if (b == null) {
            b = new Bundle();
        }
        final Intent intent = new Intent();
        intent.setClass(context, cls);
        intent.putExtras(b);
        launchActivity(context, intent);
    }

    /**
     * 启动Activity 跳转页面传递参数 使用Bundle
     */
    public static void launchActivityForResult(final Activity activity, final Class<?> cls,
                                               final int requestCode, final Bundle extras) {
        Bundle b = extras;
        if (b == null) {
            b = new Bundle();
        }
        final Intent intent = new Intent();
        intent.setClass(activity, cls);
        intent.putExtras(b);
        // The request code comes back to this activity's onActivityResult together with the
        // result.
        activity.startActivityForResult(intent, requestCode);
    }

}
