/*
 * Wraps an android.view.View as an IView and gives it a generated numeric id, which also serves as
 * the string id passed to callbacks. It applies visibility and padding from ViewData and reports
 * show, hide and destroy to a set of status listeners. Creation goes through initView, which
 * attaches the Android view and then runs onInitView, so subclasses that override these hooks must
 * call super and can rely on the view during init. The wrapper stores itself as a tag on the
 * attached view; detaching clears both the tag and the reference, after which hasDestroyed reports
 * true and most operations do nothing.
 */
package com.cm.plugin.gameassistant.setting.luaviewimpl.controlview;

import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.cm.plugin.gameassistant.setting.luaviewimpl.util.AndroidViewIds;
import com.cm.plugin.gameassistant.setting.luaviewimpl.util.AttrParse;
import com.cm.plugin.gameassistant.setting.viewinterface.IView;
import com.cm.plugin.gameassistant.setting.viewinterface.ViewData;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class View implements IView {
    public static final String LOG_TAG = "LUA_VIEW_LOG_TAG";

    /**
     * Internal codes passed to notifyStatus to choose which listener callback fires.
     */
    private final int CODE_STATUS_SHOW = 1;
    private final int CODE_STATUS_HIDE = 2;
    private final int CODE_STATUS_DESTROY = 3;

    /**
     * Tag key under which the wrapper stores itself on its Android view; View.setTag(int, Object)
     * rejects keys whose top byte is below 2, and this key's top byte is 0xFF.
     */
    protected final static int TAG_KEY_LUA_VIEW_OBJECT = 0xFF000000;
    protected android.view.View mAndroidView;
    protected String mId;
    protected Context mContext;
    /**
     * A HashSet, so adding the same listener twice registers it only once.
     */
    private Set<OnStatusChangedListener> mOnStatusChangedListeners;

    public View(Context context) {
        mContext = context;
        mOnStatusChangedListeners = new HashSet<OnStatusChangedListener>();
    }

    public static View createView(Context context, ViewData.Base base) {
        android.view.View androidView = new android.view.View(context);
        View luaView = new View(context);
        luaView.initView(base, androidView);
        return luaView;
    }

    protected void initView(ViewData.Base base, android.view.View view) {
        attachAndroidView(view);
        onInitView(base);
    }

    protected void onInitView(ViewData.Base base) {
        // One generated number is both the Android id and, as a string, the wrapper id; for
        // example, 42 gives Android id 42 and getId() "42".
        int viewId = AndroidViewIds.generateViewId();
        setId(String.valueOf(viewId));
        mAndroidView.setId(viewId);

        // Hidden views are INVISIBLE rather than GONE, so they keep their layout space.
        mAndroidView.setVisibility(base.visible ? android.view.View.VISIBLE : android.view.View.INVISIBLE);
        AttrParse attrParse = AttrParse.getInstance(getContext());
        int padding = attrParse.parseDimension(base.padding);
        // A non-zero uniform padding wins, and the per-side values are read only when it parses to
        // 0; if all four sides are 0 as well, the view's existing padding is left as it is.
        if (padding != 0) {
            mAndroidView.setPadding(
                    padding,
                    padding,
                    padding,
                    padding
            );
        } else {
            int paddingLeft = attrParse.parseDimension(base.paddingLeft);
            int paddingTop = attrParse.parseDimension(base.paddingTop);
            int paddingRight = attrParse.parseDimension(base.paddingRight);
            int paddingBottom = attrParse.parseDimension(base.paddingBottom);
            if (paddingLeft != 0 || paddingTop != 0 || paddingRight != 0 || paddingBottom != 0) {
                mAndroidView.setPadding(
                        paddingLeft,
                        paddingTop,
                        paddingRight,
                        paddingBottom
                );
            }
        }

    }

    public void attachAndroidView(android.view.View rootView) {
        // Attaching the view that is already attached does nothing, so the hooks do not run twice
        // for it.
        if (rootView != mAndroidView) {
            onAttachAndroidView(rootView);
        }
    }

    public void detachAndroidView() {
        onDetachAndroidView();
    }

    public String getId() {
        return mId;
    }

    @Override
    public void setOnClickListener(final OnClickListener clickListener) {
        // The listener is installed only while a view is attached; one set before attaching is
        // dropped.
        if (mAndroidView != null) {
            if (clickListener == null) {
                mAndroidView.setOnClickListener(null);
            } else {
                mAndroidView.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View view) {
                        // Callers get the wrapper's string id, not the Android view.
                        clickListener.onClick(getId());
                    }
                });
            }
        }
    }

    public void setId(String id) {
        mId = id;
    }

    protected void onAttachAndroidView(android.view.View rootView) {
        mAndroidView = rootView;
        if (mAndroidView != null) {
            // Lets code that holds only the Android view find its wrapper through getTag.
            mAndroidView.setTag(TAG_KEY_LUA_VIEW_OBJECT, this);
        }
    }

    protected void onDetachAndroidView() {
        if (mAndroidView != null) {
            mAndroidView.setTag(TAG_KEY_LUA_VIEW_OBJECT, null);
            mAndroidView = null;
        }
    }

    public android.view.View getAndroidView() {
        return mAndroidView;
    }

    public void setVisibility(int visibility) {
        // Listeners hear only real changes; GONE and INVISIBLE both count as hide.
        if (mAndroidView != null && mAndroidView.getVisibility() != visibility) {
            mAndroidView.setVisibility(visibility);
            if (visibility == android.view.View.VISIBLE) {
                notifyStatus(CODE_STATUS_SHOW);
            } else {
                notifyStatus(CODE_STATUS_HIDE);
            }
        }
    }

    @Override
    public void show() {
        setVisibility(android.view.View.VISIBLE);
    }

    @Override
    public void hide() {
        setVisibility(android.view.View.INVISIBLE);
    }

    @Override
    public void addOnStatusChangedListener(OnStatusChangedListener onStatusChangedListener) {
        if (onStatusChangedListener != null) {
            mOnStatusChangedListeners.add(onStatusChangedListener);
        }
    }

    @Override
    public void removeOnStatusChangedListener(OnStatusChangedListener onStatusChangedListener) {
        if (onStatusChangedListener != null) {
            mOnStatusChangedListeners.remove(onStatusChangedListener);
        }
    }

    @Override
    public boolean isShowing() {
        return getAndroidView() != null && getAndroidView().getVisibility() == android.view.View.VISIBLE;
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (getAndroidView() != null && getAndroidView().isEnabled() != enabled) {
            getAndroidView().setEnabled(enabled);
        }
    }

    @Override
    public boolean hasDestroyed() {
        // Having no attached view counts as destroyed, which is also true before anything has been
        // attached.
        return getAndroidView() == null;
    }

    public Context getContext() {
        return mContext;
    }

    public static int stringToAndroidViewId(CharSequence value) {
        return AttrParse.stringToAndroidViewId(value);
    }

    @Override
    public void destroy() {
        // Destroying an already detached view does nothing and notifies no one.
        if (getAndroidView() != null) {
            ViewParent viewParent = getAndroidView().getParent();
            if (viewParent instanceof ViewGroup) {
                ((ViewGroup)viewParent).removeView(getAndroidView());
            }
            // Detach comes before the destroy notice, so listeners already see hasDestroyed()
            // return true.
            detachAndroidView();
            notifyStatus(CODE_STATUS_DESTROY);
        }
    }

    protected void notifyStatus(final int code) {
        if (mOnStatusChangedListeners.isEmpty()) {
            return;
        }
        // Iterates over a copy, so listeners can add or remove listeners from inside a callback
        // without breaking the loop; the calling order follows HashSet order, which is
        // unspecified.
        Set<OnStatusChangedListener> callbackSet = new HashSet<OnStatusChangedListener>(mOnStatusChangedListeners);
        Iterator<OnStatusChangedListener> it = callbackSet.iterator();
        while (it.hasNext()) {
            OnStatusChangedListener callback = it.next();
            if (code == CODE_STATUS_DESTROY) {
                callback.onDestroy(this);
            } else if (code == CODE_STATUS_HIDE) {
                callback.onHide(this);
            } else if (code == CODE_STATUS_SHOW) {
                callback.onShow(this);
            }
        }
    }
}
