package com.cmcm.gamemaster.feedback;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcm.gamemaster.R;

/**
 * One picture slot of the feedback page. Empty, a click asks for a picture (onAdd); filled, it
 * shows the picture and its delete button, which empties it again (onDelete). The listener is
 * told with the slot's id, and asked to reveal (needShow) or fold (needHide) the other slots.
 */
public class FeedbackAddView extends FrameLayout implements View.OnClickListener {

	public interface OnFeedbackOperListener {

		void onAdd(int resid);

		void onDelete(int resid);

		void needShow();

		void needHide();
	}

	private ImageView mImage;
	private TextView mAddText;
	private View mDelete;
	private Bitmap mBitmap;
	private OnFeedbackOperListener mListener;

	public FeedbackAddView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.feedback_tag_add_view, this);
		mImage = (ImageView) findViewById(R.id.feedback_image);
		mAddText = (TextView) findViewById(R.id.feedback_add_text);
		mDelete = findViewById(R.id.feedback_delete);
		setOnClickListener(this);
		mDelete.setOnClickListener(this);
	}

	public void setOnFeedbackOperListener(OnFeedbackOperListener listener) {
		mListener = listener;
	}

	public void showImage(Bitmap bitmap) {
		mBitmap = bitmap;
		mImage.setImageBitmap(bitmap);
		mAddText.setVisibility(View.GONE);
		mDelete.setVisibility(View.VISIBLE);
		if (mListener != null) {
			mListener.needShow();
		}
	}

	public boolean isEmpty() {
		return mBitmap == null;
	}

	public boolean isHide() {
		return getVisibility() != View.VISIBLE;
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		if (v == mDelete) {
			mBitmap = null;
			mImage.setImageDrawable(null);
			mAddText.setVisibility(View.VISIBLE);
			mDelete.setVisibility(View.GONE);
			if (mListener != null) {
				mListener.onDelete(getId());
				mListener.needHide();
			}
		} else if (isEmpty() && mListener != null) {
			mListener.onAdd(getId());
		}
	}
}
