/*
 * Declares four overloads for sending a message by type, each carrying a different payload: an
 * int, an int with an object, an object alone, or a Bundle.
 */
package com.alterel.security.accessibilitysuper.communicator;

import android.os.Bundle;

public interface IMessageHandler {
    void dispatchMessage(int nMsgType, int nVal);
    void dispatchMessage(int nMsgType, int nVal, Object anys);
    void dispatchMessage(int nMsgType, Object anys);
    void dispatchMessage(int nMsgType, Bundle bundle);
}
