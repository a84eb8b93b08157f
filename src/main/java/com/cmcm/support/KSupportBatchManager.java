/*
 * Decides when to upload cached report files and runs the upload on a background thread.
 * requestReport checks that the client is initialised, that no upload is running and that a
 * network is active. onStartReport then uploads if the interval has passed or enough files have
 * piled up, and re-arms a one-shot Timer sized to the network type. The worker walks priority
 * directories 0 and 1, pruning the oldest files and passing the rest to KSupportBatchReporter.
 * init must run before the other methods, since they all read the fields it sets.
 */
package com.cmcm.support;

import android.content.Context;

import java.io.File;
import java.util.Comparator;
import java.util.PriorityQueue;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;

class KSupportBatchManager {
	private KSupportClient   mClient=null;
	private KSupportControl mControl=null;
	private KSupportConfig      mConfig = null;
	
	private int mProduceId=-1;
	private int mExpireDay=0;
	private String mKfmtPath=null;
	/**
	 * Read and written only under mSyncObj; it is set before the worker starts and cleared in its
	 * finally block, so at most one upload runs at a time.
	 */
	private volatile boolean mIsReporting=false;
	private final Object mSyncObj = new Object();
	private ISupportContext mSupportContext = null;
	private Context mContext = null;
	
	private final KSupportBatchReporter mBatchRep;	
	/**
	 * The number of cache files in one priority directory that triggers an upload before the
	 * interval has passed.
	 */
	private static int MIN_BATCH_REPORT_FILE_COUNT = 30;
	
	private Timer mReportTimer = null;
	private TimerTask mReportTask = null;
	private final Object mTimerSync = new Object();
    
	 /**
	  * Orders files oldest first by the creation time parsed from each file name.
	  */
	 private static Comparator<CacheFile> CacheFileComparator = new Comparator<CacheFile>()
	    {
	        @Override
	        public int compare(CacheFile c1, CacheFile c2)
	        {
	            return Long.compare(c1.getCreateTime(), c2.getCreateTime());
	        }
	    };
	
	KSupportBatchManager(final boolean isDebugMode){
		mBatchRep = new KSupportBatchReporter(isDebugMode);
	}
	
	/**
	 * Always returns true; the format path is the files directory plus "/" plus the environment's
	 * relative path.
	 */
	boolean init(final KSupportClient client, final ISupportContext supportContext, final KSupportControl control, final KSupportConfig config){
		mSupportContext = supportContext;
		mContext = supportContext.getApplicationContext();
		mControl = control;
		mClient = client;
		mProduceId = control.getProductID();
		mExpireDay = control.getValidityDays();
		mKfmtPath = KSupportUtil.getFilesDir(mContext).getAbsolutePath()+ "/";
		mKfmtPath += mClient.getEnv().getFmtDstFilePath();
		mConfig = config;
		return true;
	}
	
	void requestReport(){
	    // Also returns early when init has not run, because mClient is still null.
	    if(mClient == null || !mClient.isInited()){
	        return;
        }
		// This check is only a quick exit; onStartReport checks the flag again under the same lock
		// before starting.
		synchronized (mSyncObj) {
			if(mIsReporting){
				return;
			}
		}
		if(!KSupportCommon.isNetworkActive(mContext)){
		    return;
        }
		onStartReport();
	}
	
	private void onStartReport(){
		// A due report clears any pending timer first, so setNextReportTimer below creates a fresh
		// one instead of returning early.
		if(needBatchReport()){
			synchronized (mSyncObj) {
				if(!mIsReporting){					
					if(mConfig != null){
						mConfig.setLastBatchReportTime(System.currentTimeMillis());
					}
					reportBatchData();
				}
			}
			clearTimer();
		}
		
		setNextReportTimer();
	}

	private boolean needBatchReport() {
		long nowTime = System.currentTimeMillis();
		// Without a config, the last report time equals now, so only the file count can trigger an
		// upload.
		long LastBatchReportTime = nowTime;
		
		if(mConfig != null){
			LastBatchReportTime = mConfig.getLastBatchReportTime();
		}
		
		// within the interval, report early only when enough cache files have piled up
		if ((nowTime - LastBatchReportTime) < mClient.getEnv().getIntervalWifiNet()) {
			// Example: interval 1 hour, last upload 10 minutes ago, and 30 files in priority 0, so
			// the method returns true.
			for (int nPriority = 0; nPriority < 2; nPriority ++) {
				final int nICHCount = KSupportUtil.getIchCount_CACHE_DIR(mContext, nPriority,mClient.getEnv().getCacheDirectoryName());
				if (nICHCount >= MIN_BATCH_REPORT_FILE_COUNT) {
					return true;
				}
			}
			return false;
		}
		
		return true;
	}
	
	/**
	 * Creates at most one pending timer. Its task clears itself before requesting, so the
	 * follow-up call can arm the next cycle.
	 */
	private void setNextReportTimer(){
		if(mReportTimer != null){
			return;
		}
		
		final long interval = getInterval();
		if(interval<0){
			return;
		}
		
		synchronized (mTimerSync) {
			mReportTimer = new Timer();
			mReportTask  = new TimerTask(){
				@Override
				public void run() {
					clearTimer();
					requestReport();
					setNextReportTimer();
				}
			};
			mReportTimer.schedule(mReportTask, interval);
		}
		
	}
	
	/**
	 * Network type 2 uses the WiFi interval, and 4, 8 or 16 use the mobile interval; any other
	 * type returns -1 and no timer is set.
	 */
	private long getInterval(){
		long interval = -1;
		final int networkType = KSupportCommon.getNetworkType(mContext);
		if(networkType == 2){
			interval = mClient.getEnv().getIntervalWifiNet();
		}else if(networkType == 4 || networkType == 8 || networkType == 16){
			interval = mClient.getEnv().getIntervalMobileNet();
		}else{
			return interval;
		}
		final long nowTime = System.currentTimeMillis();
		final long LastBatchReportTime = mConfig.getLastBatchReportTime();
		
		// Example: interval 3,600,000 ms and 600,000 ms elapsed give a delay of 3,005,000 ms. Once
		// the elapsed time exceeds interval + 5000, a full interval is used instead.
		long val = interval - (nowTime - LastBatchReportTime) + 5000L;
		if (val <= 0) {
		    val = interval;
        }
		return val;
	}
	
	/**
	 * Cancels and drops both the task and the timer, so a later setNextReportTimer creates a new
	 * one.
	 */
	private void clearTimer(){
		if(mClient.getKLog()!=null){
			mClient.getKLog().D("KSupport", "clear batch timer");
		}
		synchronized (mTimerSync) {
			if(mReportTask!= null){
				mReportTask.cancel();
				mReportTask = null;
			}
			if(mReportTimer!= null){
				mReportTimer.purge();
				mReportTimer.cancel();
				mReportTimer = null;
			}
		}
	}
	
	private String getServerUrl(final int priority){
	    if(mControl == null){
	        return null;
        }
		return mControl.getServerUrl(priority);
	}
	
	/**
	 * The flag is set before the thread starts, so a requestReport arriving in between sees an
	 * upload in progress.
	 */
	private void reportBatchData(){
		synchronized (mSyncObj) {
			mIsReporting = true;
		}
		
		new Thread(getClass().getName() ){
			@Override
			public void run(){
				try{
				    final String dataPublic = mSupportContext.getPublicData();
					if(mClient.getKLog() != null){
						mClient.getKLog().D("KSupport"," BATCH REPORTER STARTED ........");
					}
					
					for (int nPriority = 0; nPriority < 2; nPriority ++) {
						//remove from the left over files
						removeOvermuchCache(nPriority);
						// only the high priority cache is reported without WiFi
						if(nPriority != 0 && !KSupportCommon.isWiFiActive(mContext))
                        {
                            continue;
                        }
						// Returns null when the priority directory does not exist, and that
						// priority is skipped.
						final File ichd = KSupportUtil.getExisted_CACHE_DIR(mContext, nPriority,mClient.getEnv().getCacheDirectoryName());
						if(ichd == null) {
							continue;
						}
						final File[] ichs  =  ichd.listFiles();			
						if ((ichs == null) || (ichs.length == 0)) {
							continue;
						}
						if(mClient.getKLog() != null){
							mClient.getKLog().D("KSupport"," -> ICH DIR : " + ichd.getAbsolutePath());
						}
						
						int ret = -1;
						if(mClient == null || !mClient.isInited()){
						    return;
                        }
						// Debug mode sends every priority to a fixed debug endpoint instead of the
						// per-priority server URL from mControl.
						if(mClient.isDebugMode()) {
							ret = mBatchRep.startReport("http://203.0.113.10/nep/v1/", 
									ichs, mControl.getPublicTable(),dataPublic,
									mProduceId,mKfmtPath, mExpireDay,
									mClient.getKLog(),mClient.getEncryptKey(),mClient.getAutoPublicData());
						}else {
							ret = mBatchRep.startReport(getServerUrl(nPriority), 
									ichs, mControl.getPublicTable(),dataPublic,
									mProduceId,mKfmtPath, mExpireDay,
									mClient.getKLog(),mClient.getEncryptKey(),mClient.getAutoPublicData());
						}
						
						// A result of -1 stops the remaining priorities; the finally block still
						// clears the reporting flag.
						if(ret == -1){
							return;
						}
					}
				}finally{
					synchronized (mSyncObj) {
						mIsReporting = false;
					}
				}
			}
		}.start();

	}
	/**
	 * Runs only when the directory holds at least the maximum file count, and then deletes up to
	 * getDeleteCacheNum of the oldest files. Example: with a maximum of 100 and a delete count of
	 * 20, a directory of 100 files loses its 20 oldest.
	 */
	private void removeOvermuchCache(final int nPriority)
    {
        File ichd = KSupportUtil.getExisted_CACHE_DIR(mContext, nPriority,mClient.getEnv().getCacheDirectoryName());
        if (ichd != null) {
            File[] ichs = ichd.listFiles();
            if (ichs != null && ichs.length >= mClient.getEnv().getMaxCacheCount()) {                
                Queue<CacheFile> queue = new PriorityQueue<CacheFile>(mClient.getEnv().getMaxCacheCount(), CacheFileComparator);
                for(File i: ichs)
                {
                	// Subdirectories are skipped, so only files can be deleted.
                	if(i.isFile()){
                		queue.add(new CacheFile(KSupportBatchReporter.getCreateTime(i.getName()), i));
                	}
                }               
                for(int i = mClient.getEnv().getDeleteCacheNum(); i > 0; i --)
                {
                    final CacheFile f = queue.poll();
                    // Stops early when fewer files than the delete count exist.
                    if (f == null) {
                        break;
                    }                    
                    f.getFile().delete();                  
                }
            }
        }
    }
	/**
	 * Pairs a cache file with the creation time taken from its name, so the priority queue can
	 * order files by age.
	 */
	private class CacheFile {
        CacheFile(final long t, final File f)
        {
            createTime = t;
            ichd = f;
        }
        long getCreateTime()
        {
            return createTime;
        }       
        File getFile()
        {
            return ichd;
        }
    
        private long createTime;
        private File ichd; 
    }
}
