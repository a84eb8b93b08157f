/*
 * Implements the dispatch overloads by packing the type into what and the payload into arg1, obj
 * or the data Bundle of a pooled Message, then sending it to mHandler. Every overload first checks
 * mHandler and silently drops the message while it is null, so a subclass must assign the handler
 * before dispatching.
 */
package com.alterel.security.accessibilitysuper.communicator;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class MessageHandlerImp implements IMessageHandler{
    /**
     * Null by default and protected, so only this class, a subclass or package code can set it;
     * until then every dispatch is a no-op with no error.
     */
    protected Handler mHandler = null;

    @Override
    public void dispatchMessage(int nMsgType, int nVal) {
        if (mHandler != null){
            // obtainMessage reuses a pooled Message already targeted at mHandler, and fields not
            // set below keep their defaults (arg1 0, obj null).
            Message msg = mHandler.obtainMessage();
            msg.what = nMsgType;
            msg.arg1 = nVal;
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void dispatchMessage(int nMsgType, Object obj) {
        if (mHandler != null){
            Message msg = mHandler.obtainMessage();
            msg.what = nMsgType;
            msg.obj = obj;
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void dispatchMessage(int nMsgType, int nVal, Object obj) {
        if (mHandler != null){
            Message msg = mHandler.obtainMessage();
            msg.what = nMsgType;
            msg.arg1 = nVal;
            msg.obj = obj;
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void dispatchMessage(int nMsgType, Bundle bundle) {
        if (mHandler != null){
            Message msg = mHandler.obtainMessage();
            msg.what = nMsgType;
            // Only the Bundle is attached; arg1 and obj stay at their defaults, so a receiver must
            // read this message type through getData.
            msg.setData(bundle);
            mHandler.sendMessage(msg);
        }
    }
}
