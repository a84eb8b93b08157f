/*
 * Lets the user write feedback, give a contact and attach up to three images, then hands the
 * upload to LocalService and waits for the result. Each image slot is a FeedbackAddView whose
 * position, 0 to 2, is also the picker request code and the suffix of a JPEG in the cache
 * directory, so the picked image, the file on disk and the uploaded form field stay matched by
 * index. Submitting posts a 39-second timeout on mHandler. Either that timeout or an
 * EvFeedbackResult event from Core's "ui" group then hides the progress bar and either closes the
 * page or re-enables the button, and a handled result cancels the pending timeout.
 */
package com.cmcm.gamemaster.feedback;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import client.core.Core;
import client.core.model.Event;
import client.core.model.EventListener;

import com.cm.base.ui.activity.BaseActivity;
import com.cmcm.gamemaster.R;
import com.cmcm.library.util.DeviceUtils;
import com.cmcm.library.util.ImageUtils;
import com.cmcm.library.util.ViewUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Feedback page, the user can describe a problem, leave a contact and attach
 * up to three images.
 */
public class FeedBackActivity extends BaseActivity implements EventListener {

	/**
	 * Prefix of the cached slot files; getFileName appends "_" + position + ".jpg", so slot 1
	 * becomes game_launcher_feedback_tmp_1.jpg in the cache directory.
	 */
	private static final String TMP_SAVE_FEEDBACK_IMAGE_FILE_PRFIX = "game_launcher_feedback_tmp";

	/**
	 * The upload timeout message; startCommit posts it, and a handled result or onDestroy removes
	 * it.
	 */
	private static final int MSG_UPLOAD_OUT_OF_TIME = 0;

	public static final String FROM = "from_type";
	public static String FEEDBACK_TYPE_NORMAL = "feedback";
	/**
	 * Number of image slots; it bounds the cache file loops, the request codes accepted in
	 * onActivityResult and the size of the path and form file arrays.
	 */
	public static final int TOTAL_CACHE_FILE_NUM = 3;
	public static final String UPLOAD_FEEDBACK_URL_CN = "http://feedback.example/report";

	/** - The first image picture option */
	public static final int PICTURE_POSITION_ZERO = 0;
	/** - The second image picture option */
	public static final int PICTURE_POSITION_ONE = 1;
	/** - The third image picture option */
	public static final int PICTURE_POSITION_TWO = 2;

	/**
	 * Width limit for the thumbnail decoded back from the cached file for display; the larger
	 * UPLOAD_IMAGE_LIMIT_WIDTH is used when writing the file that gets uploaded.
	 */
	private static final int SHOW_IMAGE_LIMIT_WIDTH = 200;
	private static final int UPLOAD_IMAGE_LIMIT_WIDTH = 600;

	private ImageButton mBackBtn;
	private LinearLayout mContentLayout;
	private EditText mEditContent;
	private EditText mEditContact;
	private Button mFeedback;

	private LinearLayout mImageLayout;
	private FeedbackAddView mFeed_0;
	private FeedbackAddView mFeed_1;
	private FeedbackAddView mFeed_2;
	private TextView mAddDesc;

	private ProgressBar mProgress;

	@Override
	public int getContentViewRsId() {
		return R.layout.feedback_tag_activity_feedback;
	}

	@Override
	public void init() {

		// Registers under "ui", the same group LocalService.fireEvent addresses, so upload results
		// reach onEvent.
		Core.I().addListener("ui", this);
		handleIntent();
		// Clears leftover slot files, because getUploadPaths sends any slot file that exists and
		// is non-empty, whatever the slot views show.
		deleteAllCachFiles(mContext);

	}

	private void handleIntent() {
	}

	@Override
	public void initView() {

		mBackBtn = (ImageButton) findViewById(R.id.btn_back_main);
		mContentLayout = (LinearLayout) findViewById(R.id.content_layout);
		mEditContent = (EditText) findViewById(R.id.edit_des);
		mEditContact = (EditText) findViewById(R.id.edit_connect);
		mFeedback = (Button) findViewById(R.id.btn_commit);

		mImageLayout = (LinearLayout) findViewById(R.id.image_layout);
		mFeed_0 = (FeedbackAddView) findViewById(R.id.feed_add_0);
		// These ids replace the layout ids; getById and the cache file positions rely on the
		// values 0 to 2.
		mFeed_0.setId(0);
		mFeed_1 = (FeedbackAddView) findViewById(R.id.feed_add_1);
		mFeed_1.setId(1);
		mFeed_2 = (FeedbackAddView) findViewById(R.id.feed_add_2);
		mFeed_2.setId(2);
		mAddDesc = (TextView) findViewById(R.id.add_text2);

		mProgress = (ProgressBar) findViewById(R.id.progress);

		// override button layout params
		mFeedback.setLayoutParams(new LinearLayout.LayoutParams(
				(int) DeviceUtils.dip2px(mContext, 130), (int) DeviceUtils
						.dip2px(mContext, 35)));
	}

	@Override
	public void initListener() {

		mBackBtn.setOnClickListener(this);
		mFeedback.setOnClickListener(this);

		mFeed_0.setOnFeedbackOperListener(mOnFeedbackOperListener);
		mFeed_1.setOnFeedbackOperListener(mOnFeedbackOperListener);
		mFeed_2.setOnFeedbackOperListener(mOnFeedbackOperListener);
	}

	@Override
	public void setViewsValue() {

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		mHandler.removeMessages(MSG_UPLOAD_OUT_OF_TIME);
		Core.I().removeListener("ui", this);
		// Removes the slot files again so a closed page leaves no images for a later session to
		// send.
		deleteAllCachFiles(mContext);
	}

	/**
	 * Deletes the files for positions 0 to 2; positions with no file are skipped.
	 */
	public static void deleteAllCachFiles(Context context) {

		for (int i = 0; i < TOTAL_CACHE_FILE_NUM; i++) {
			deleteCurrentFile(context, i);
		}
	}

	public static void deleteCurrentFile(Context context, int position) {

		File file = new File(context.getCacheDir(), getFileName(position));

		if (file != null && file.exists()) {
			file.delete();
		}
	}

	public static String getFileName(int position) {

		return TMP_SAVE_FEEDBACK_IMAGE_FILE_PRFIX + "_" + position + ".jpg";
	}

	/**
	 * Maps a slot position to its view; any value outside 0 to 2, such as 3 from needShow's
	 * lookahead, returns null.
	 */
	private FeedbackAddView getById(int id) {
		FeedbackAddView view = null;
		switch (id) {
		case 0:
			view = mFeed_0;
			break;
		case 1:
			view = mFeed_1;
			break;
		case 2:
			view = mFeed_2;
			break;
		default:
			break;
		}
		return view;
	}

	public static Intent getLaunchIntent(Context context) {
		Intent intent = new Intent();
		// NEW_TASK lets the intent be started from a context that is not an activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(context, FeedBackActivity.class);
		return intent;
	}

	@Override
	public void onClickDispatch(View view) {

		switch (view.getId()) {
		case R.id.btn_back_main:
			hideInput();
			finish();
			break;
		case R.id.btn_commit:
			confirm();
			break;
		default:
			break;

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back finishes the page here and returns false instead of passing the key to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			finish();

			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

	public void hideInput() {

		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Hides the keyboard only when the input method is active and a focused view still has a
		// window token to pass.
		boolean isOpen = imm.isActive();
		if (isOpen) {
			View view = getCurrentFocus();
			if (null != view) {
				IBinder ibinder = view.getWindowToken();
				if (null != ibinder)
					imm.hideSoftInputFromWindow(ibinder,
							InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	/**
	 * Content is checked before contact, so with both empty only the content toast shows; text
	 * made only of spaces is not empty and passes.
	 */
	private void confirm() {

		if (TextUtils
				.isEmpty(mEditContent.getEditableText().toString())) {

			showNoContentDialog(getString(R.string.feedback_tag_feedback_no_content));

		} else if (TextUtils.isEmpty(mEditContact.getEditableText().toString())) {

			showNoContactDialog();
		} else {

			startCommit();
		}
	}

	private void showNoContentDialog(String reminder) {

		Toast.makeText(mContext, reminder, Toast.LENGTH_SHORT).show();
	}

	private void showNoContactDialog() {

		// Moves focus to the contact field so the user lands on the missing input.
		mEditContact.requestFocus();
		Toast.makeText(mContext,
				getString(R.string.feedback_tag_feedback_no_contact),
				Toast.LENGTH_SHORT).show();
	}

	private void startCommit() {

		// Any earlier timeout is removed first, so repeated submits keep a single pending message,
		// due 39000 ms from now.
		mHandler.removeMessages(MSG_UPLOAD_OUT_OF_TIME);
		mHandler.sendEmptyMessageDelayed(MSG_UPLOAD_OUT_OF_TIME, 1000 * 39);
		mProgress.setVisibility(View.VISIBLE);
		String content = mEditContent.getText().toString();
		String contact = mEditContact.getText().toString();

		// The paths come from the cache files, not from the slot views, so a slot is sent only if
		// its file exists and is non-empty.
		LocalService.start_ACTION_UPLOAD_FEEDBACK_AND_LOGS(mContext, content,
				contact, getUploadPaths(mContext), FEEDBACK_TYPE_NORMAL);

		if (mFeedback != null) {
			// The button stays disabled until the timeout or a handled result re-enables it, or
			// the page closes on success.
			mFeedback.setEnabled(false);
		}
	}

	/**
	 * Returns exactly three entries indexed by slot, with null for a missing or empty file; with
	 * only slot 1 filled the result is {null, path, null}.
	 */
	public static String[] getUploadPaths(Context context) {
		String[] files = new String[FeedBackActivity.TOTAL_CACHE_FILE_NUM];
		for (int i = 0; i < files.length; i++) {
			
			File file = new File(context.getCacheDir(),
					getFileName(i));
			
			if (file != null && file.exists()) {
				if (file.length() > 0) {
					files[i] = file.getAbsolutePath();
				}
			}
		}
		return files;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Results carrying no content Uri are ignored without a message.
		if (data != null && data.getData() != null) {

			Uri id = data.getData();
			ContentResolver mResolver = mContext.getContentResolver();
			try {
				// The request code is the slot value passed to startActivityForResult in onAdd;
				// codes outside 0 to 2 show the load-failure toast.
				if (requestCode >= 0 && requestCode < TOTAL_CACHE_FILE_NUM) {

					// The picked image is first written to the slot file at the upload width, then
					// decoded again from that file at the display width, so the thumbnail shows
					// what will be sent.
					if (saveCacheFile(mResolver.openInputStream(id),
							requestCode)) {

						File file = new File(mContext.getCacheDir(),
								getFileName(requestCode));
						Bitmap resizedBitmap = ImageUtils
								.getResizedBitmap(new FileInputStream(file),
										SHOW_IMAGE_LIMIT_WIDTH);

						// A thumbnail that fails to decode leaves the slot view unchanged without
						// a message.
						if (resizedBitmap == null) {
							return;
						}

						FeedbackAddView addView = getById(requestCode);
						if (addView != null) {
							addView.showImage(resizedBitmap);
						}
					} else {
						Toast.makeText(
								mContext,
								getString(R.string.feedback_tag_feedback_load_image_fail),
								Toast.LENGTH_SHORT).show();
					}

				} else {
					Toast.makeText(
							mContext,
							getString(R.string.feedback_tag_feedback_load_image_fail),
							Toast.LENGTH_SHORT).show();
				}
			} catch (FileNotFoundException e) {
				// openInputStream or the FileInputStream throws this when the Uri or the cache
				// file cannot be opened.
				e.printStackTrace();

				Toast.makeText(
						mContext,
						getString(R.string.feedback_tag_feedback_load_image_fail),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Returns true once the resized bitmap has been compressed into the slot file without an
	 * IOException; returns false if the stream does not decode, and then any earlier file for that
	 * slot is left in place.
	 */
	private boolean saveCacheFile(InputStream inputStream, int position) {

		boolean result = false;

		Bitmap resizedBitmap = ImageUtils.getResizedBitmap(inputStream,
				UPLOAD_IMAGE_LIMIT_WIDTH);

		if (resizedBitmap != null) {

			// The previous image for this slot is removed before the new one is written.
			deleteCurrentFile(mContext, position);

			FileOutputStream fos = null;
			try {
				File file = new File(mContext.getCacheDir(), getFileName(position));
				file.createNewFile();
				fos = new FileOutputStream(file);

				resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
				result = true;

			} catch (IOException e) {
				e.printStackTrace();
			} finally {

				// The bitmap is recycled on success and on failure, since only the written file is
				// used afterwards.
				if (resizedBitmap != null && !resizedBitmap.isRecycled()) {
					resizedBitmap.recycle();
				}
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		return result;
	}

	/**
	 * Callbacks from the slot views: add opens a picker, delete removes the slot file, and
	 * needShow and needHide change which slots are visible.
	 */
	FeedbackAddView.OnFeedbackOperListener mOnFeedbackOperListener = new FeedbackAddView.OnFeedbackOperListener() {

		@Override
		public void onDelete(int resid) {

			// Only the file is removed; after that, getUploadPaths returns null for this slot.
			deleteCurrentFile(mContext, resid);
		}

		@Override
		public void onAdd(int resid) {

			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);

			try {
				// The slot value becomes the request code and is read back as the position in
				// onActivityResult; if the picker fails to start, the failure is only logged.
				startActivityForResult(intent, resid);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void needShow() {

			// Reveals the hidden slot after each filled one; with slot 0 filled and slot 1 hidden,
			// slot 1 is shown, and for i = 2 the lookup of position 3 is null, so nothing happens.
			for (int i = 0; i < TOTAL_CACHE_FILE_NUM; i++) {
				FeedbackAddView currentView = getById(i);
				FeedbackAddView nextView = getById(i + 1);
				if ((currentView != null) && (!currentView.isEmpty())
						&& (nextView != null) && (nextView.isHide())) {
					nextView.show();
				}
			}
			ViewUtils.setViewVisibility(mAddDesc, View.GONE);
		}

		@Override
		public void needHide() {

			// Nothing is hidden while the last slot holds an image.
			FeedbackAddView feedbackAddView2 = getById(2);
			if (!feedbackAddView2.isEmpty()) {
				return;
			}
			// From position 2 down to 1, a slot is hidden when both it and the slot before it are
			// empty; with all three empty, slots 2 and 1 are hidden and slot 0 stays.
			for (int i = TOTAL_CACHE_FILE_NUM - 1; i > 0; i--) {

				FeedbackAddView currentView = getById(i);
				FeedbackAddView preView = getById(i - 1);
				if ((currentView != null) && (currentView.isEmpty())
						&& (preView != null) && (preView.isEmpty())) {
					currentView.hide();
				}
			}

			// The hint text comes back only when the first slot is empty and the second is hidden.
			if (mFeed_0.isEmpty() && mFeed_1.isHide()) {
				ViewUtils.setViewVisibility(mAddDesc, View.VISIBLE);
			}
		}
	};

	/**
	 * Created with the activity, so it runs on the UI thread and the timeout can touch views
	 * directly.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case MSG_UPLOAD_OUT_OF_TIME:
				// On timeout the upload counts as failed; a later result event is still handled
				// unless it reports itself out of time.
				mProgress.setVisibility(View.GONE);
				// 反馈失败
				Toast.makeText(mContext,
						getString(R.string.feedback_tag_feedback_fail),
						Toast.LENGTH_SHORT).show();
				if (mFeedback != null) {
					mFeedback.setEnabled(true);
				}
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onEvent(final Event event) {
		
		// Handling is posted to the UI thread because it updates views and shows toasts.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				onEventInUiThread(event);
			}
		});
	}
	
	protected void onEventInUiThread(Event event) {
		
		// Only EvFeedbackResult is handled; other events in the "ui" group are ignored.
		if (event instanceof EvFeedbackResult) {
			onHandleFeedbackResult((EvFeedbackResult)event);
		}
	}
	
	private void onHandleFeedbackResult(EvFeedbackResult event) {
		
		// Results the event marks as out of time are dropped without touching the progress bar,
		// the button or the pending timeout.
		if (event.isOutOfTime()) {
			return;
		}
		
		if (mHandler != null) {
			mHandler.removeMessages(MSG_UPLOAD_OUT_OF_TIME);
		}
		
		mProgress.setVisibility(View.GONE);
		
		// A null or empty response counts as failure.
		if (event == null || TextUtils.isEmpty(event.getFeedbackResult())) {
			Toast.makeText(mContext,
					getString(R.string.feedback_tag_feedback_fail),
					Toast.LENGTH_SHORT).show();

			if (mFeedback != null) {
				mFeedback.setEnabled(true);
			}
			
			return;
		}
		
		try {
			// The response is a JSON object whose integer "code" is 0 on success; a missing code
			// throws and ends in the catch below.
			JSONObject jsonObject = new JSONObject(event.getFeedbackResult());
			
			int code = jsonObject.getInt("code");
			if (code == 0) {
				Toast.makeText(mContext,
						getString(R.string.feedback_tag_feedback_success),
						Toast.LENGTH_SHORT).show();
				hideInput();
				finish();
				
			} else {
				Toast.makeText(mContext,
						getString(R.string.feedback_tag_feedback_fail),
						Toast.LENGTH_SHORT).show();

				if (mFeedback != null) {
					mFeedback.setEnabled(true);
				}
			}
		} catch (JSONException e) {
			// A parse error counts as failure. The progress bar is already hidden by this point.
			e.printStackTrace();
			Toast.makeText(mContext,
					getString(R.string.feedback_tag_feedback_fail),
					Toast.LENGTH_SHORT).show();

			if (mFeedback != null) {
				mFeedback.setEnabled(true);
			}
		}
	}
}
