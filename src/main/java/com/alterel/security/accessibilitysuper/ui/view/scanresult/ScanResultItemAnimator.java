/*
 * Keeps RecyclerView's default item animations but makes item moves happen instantly, because the
 * move duration is zero.
 */
package com.alterel.security.accessibilitysuper.ui.view.scanresult;

import android.support.v7.widget.DefaultItemAnimator;

public class ScanResultItemAnimator extends DefaultItemAnimator {

    @Override
    public long getMoveDuration() {
        return 0;
    }
}
