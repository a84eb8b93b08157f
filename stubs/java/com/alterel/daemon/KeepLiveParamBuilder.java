/*
 * Stand-in for the keep-alive library's parameters, which can't be had here: the fields MyApp sets.
 */
package com.alterel.daemon;

import android.content.Context;

public class KeepLiveParamBuilder {
    public Context context;
    public int keepLiveType;
    public String appName;
    public String packageName;
    public int interval;
    public String processName;
    public boolean isResident;
    public int nonResidentId;
    public String onePxStartAction;
    public String onePxEndAction;
}
