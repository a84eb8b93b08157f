/*
 * Looks up Debug.MemoryInfo for running processes whose names appear in a caller-given list, keyed
 * by process name. It takes the running-process list from ActivityManager and, for each match,
 * queries memory for that single pid.
 */
package com.cm.plugin.gameassistant.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MemoryUtil {
    public static HashMap<String, Debug.MemoryInfo> getProcessMemoryInfo(Context context, ArrayList<String> arrProcessName) {
    	HashMap<String, Debug.MemoryInfo> mapMemoryInfo = null;
    	try {
    		mapMemoryInfo = new HashMap<String, Debug.MemoryInfo>();
    		
        	ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        	List<ActivityManager.RunningAppProcessInfo> profInfo = am.getRunningAppProcesses();
        	if(profInfo != null) {
        		for(ActivityManager.RunningAppProcessInfo info : profInfo) {
        			// Each running process is compared with every requested name, so a name listed
        			// twice triggers a second query that overwrites the same map key.
        			for(String processName : arrProcessName) {
        				if(info != null && info.processName.equals(processName)) {
        					int pids[] = {info.pid};
        			        Debug.MemoryInfo[] memoryInfo = am.getProcessMemoryInfo(pids);
        			        if(memoryInfo.length > 0)
        			        	mapMemoryInfo.put(info.processName, memoryInfo[0]);
        				}
        			}
        		}
        	}
    	} catch (Throwable t) {
    		// Any throwable, such as one from a null context or a null name list, discards partial
    		// results and returns null. Callers must therefore tell null (failure) apart from an
    		// empty map (no matching process).
    		mapMemoryInfo = null;
    	}
    	return mapMemoryInfo;
    }
}
