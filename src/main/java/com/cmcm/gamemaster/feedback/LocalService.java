/*
 * Uploads feedback on an IntentService worker thread and reports the outcome back to the UI. The
 * static starter packs content, contact, type and slot image paths into an intent. onHandleIntent
 * reads them back under the same extra keys, builds the form fields and attaches each existing
 * non-empty image under its slot name. It then posts everything with KHttpPoster and pushes an
 * EvFeedbackResult to the "ui" group that FeedBackActivity listens on.
 */
package com.cmcm.gamemaster.feedback;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import client.core.Core;
import client.core.model.Event;
import client.core.model.Notifiers;

import com.cmcm.gamemaster.MyApp;
import com.cmcm.library.util.DeviceUtils;
import com.cmcm.library.util.VersionUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;

public class LocalService extends IntentService {
	
	/**
	 * The name "ui" matches the group FeedBackActivity registers with Core, and fireEvent
	 * addresses each event here to it.
	 */
	public static Notifiers GROUP_UI = new Notifiers("ui");
	
	private static final String ACTION_UPLOAD_FEEDBACK_AND_LOGS = "com.cmcm.gamemaster.feedback.ACTION_UPLOAD_FEEDBACK_AND_LOGS";
	
	public LocalService() {
		super("LocalService");
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();

	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return super.onBind(intent);
	}
	
	/**
	 * Starts the service that uploads the feedback and its images.
	 * 
	 * @param context
	 * @param names paths of the cached images, entries may be null.
	 */
	public static void start_ACTION_UPLOAD_FEEDBACK_AND_LOGS(Context context,
			String content, String contact, String[] names, String type) {
		
		Intent intent = new Intent();
		intent.setClass(context, LocalService.class);
		intent.putExtra(":content", content);
		intent.putExtra(":contact", contact);
		intent.putExtra(":type", type);
		intent.putExtra(":uploadImagePaths", names);
		
		intent.setAction(ACTION_UPLOAD_FEEDBACK_AND_LOGS);
		context.startService(intent);
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		// Only the upload action is handled; any other intent is ignored.
		if (intent != null && intent.getAction().equals(ACTION_UPLOAD_FEEDBACK_AND_LOGS)) {
			onHandle_ACTION_UPLOAD_FEEDBACK_AND_LOGS(intent);
		}
	}

	private void onHandle_ACTION_UPLOAD_FEEDBACK_AND_LOGS(Intent intent) {
		
		// Taken before the post and carried in the result event along with the response.
		long startCommitTime = System.currentTimeMillis();
		
		String content = intent.getStringExtra(":content");
		String contact = intent.getStringExtra(":contact");
		String type = intent.getStringExtra(":type");
		String[] uploadImagePaths = intent.getStringArrayExtra(":uploadImagePaths");
		
		HashMap<String, String> params = new HashMap<String, String>();

		// image_num counts array entries, null ones included, so the three-entry array from
		// FeedBackActivity gives 3 however many slots hold an image.
		if (uploadImagePaths != null && uploadImagePaths.length > 0) {
			params.put("haveimage", "yes");
			params.put("image_num", String.valueOf(uploadImagePaths.length));
		}
		
		params.put("app_id", "YOUR_APP_ID");
		params.put("chanel", "0");
		params.put("version", VersionUtils.getPackageVersionCodeString());
		params.put("havelog", "no");
		params.put("auto_category", "");
		params.put("content", content);
		params.put("contact", contact);
		params.put("model", Build.MODEL);//android.os.Build.MODEL
		params.put("type", type);
		params.put("sysversion", Build.VERSION.RELEASE);
		params.put("uuid", DeviceUtils.getAndroidId(MyApp.getAppContext()));
		
		//add for getting language
		params.put("syslang", Locale.getDefault().getLanguage());

		// Indexed by slot like the paths; an entry stays null when its path is empty or its file
		// is missing or empty at this point.
		FormFile[] formFiles = new FormFile[FeedBackActivity.TOTAL_CACHE_FILE_NUM];

		if (uploadImagePaths != null && uploadImagePaths.length > 0) {
			for (int i = 0; i < uploadImagePaths.length; i++) {
				String path = uploadImagePaths[i];
				
				if (!TextUtils.isEmpty(path)) {
					FormFile formFile = new FormFile();
					formFile.setFile(new File(path));
					// Form field names follow the slot index, image_0 to image_2.
					formFile.setFormName(getName(i));
					
					if (formFile.getFile().exists() && formFile.getFile().length() > 0) {
						formFiles[i] = formFile;
					}
				}
			}
		}
		
		String result = KHttpPoster.post(FeedBackActivity.UPLOAD_FEEDBACK_URL_CN , params, formFiles);
		
		// The response string goes into the event; the activity treats an empty one as failure.
		fireEvent(new EvFeedbackResult(result, startCommitTime));
	}

	/**
	 * Positions outside 0 to 2 fall back to image_0.
	 */
	private String getName(int position) {
		
		String s = "image_0";
		switch (position) {
			case FeedBackActivity.PICTURE_POSITION_ZERO:
				s = "image_0";
				break;
			case FeedBackActivity.PICTURE_POSITION_ONE:
				s = "image_1";
				break;
			case FeedBackActivity.PICTURE_POSITION_TWO:
				s = "image_2";
				break;
			default:
				break;
		}
		
		return s;
	}

	/**
	 * Addresses the event to GROUP_UI before pushing it to Core.
	 */
	private static void fireEvent(Event event) {
		
		event.setTo(GROUP_UI);
		Core.I().push(event);
	}
}
