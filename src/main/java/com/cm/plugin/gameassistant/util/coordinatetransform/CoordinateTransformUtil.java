/*
 * Converts rectangles between a reference design space and screen pixels, relative to nine anchor
 * points on a landscape-oriented screen. init reads the screen size and density from ScreenUtil
 * once, treats the longer side as width and the shorter side as height, and derives mScale from
 * the height. anchorToAbsolute scales the inputs and adds the anchor offset. absoluteToAnchor
 * subtracts the anchor offset and converts the result to dp. getInstance keeps one shared instance
 * built from the first context it receives.
 */
package com.cm.plugin.gameassistant.util.coordinatetransform;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;

import com.cm.plugin.gameassistant.util.LogUtils;
import com.cm.plugin.gameassistant.util.ScreenUtil;

public class CoordinateTransformUtil {
	public final static String TAG = "CoordinateTransformUtil";

	// 标准比例
	private final static float STANDARD_1080P = 1080;
	/**
	 * Reference heights: 1080 is used when the long/short ratio exceeds 1.5, and 1200 otherwise.
	 */
	private final static float STANDARD_1200P = 1200;

	/**
	 * Written only by init: mScale is the short side divided by the reference height, and the
	 * width and height fields always hold the long and short sides whatever the rotation.
	 */
	private float mScale;
	private float mScreenWidthPx;
	private float mScreenHeightPx;
	private float mDensity;
	private static CoordinateTransformUtil mCoordinateTransformUtil = null;
	private Context mContext;

	/**
	 * The Constructor Function
	 */
	public CoordinateTransformUtil(Context context) {
		this.mContext = context;
		init();
	}

	/**
	 * Only the first call's context is measured; later calls return the same instance regardless
	 * of the context passed. The public constructor can still create separate instances.
	 */
	public static CoordinateTransformUtil getInstance(Context context) {
		if (mCoordinateTransformUtil == null) {
			synchronized (CoordinateTransformUtil.class) {
				if (mCoordinateTransformUtil == null) {
					mCoordinateTransformUtil = new CoordinateTransformUtil(context);
				}
			}
		}
		return mCoordinateTransformUtil;
	}

	public float getScale() {
		return mScale;
	}

	/**
	 * 初始化
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private void init() {
		ScreenUtil.getInstance(mContext);
        Point point = ScreenUtil.getPoint(mContext);
		mDensity = ScreenUtil.getInstance(mContext).density;

		// Taking max and min makes all results landscape-oriented regardless of the orientation at
		// the moment init runs.
		mScreenWidthPx = Math.max(point.x, point.y);
        mScreenHeightPx = Math.min(point.x, point.y);

		LogUtils.e(TAG, "screen info: width = " + mScreenWidthPx + "px, height = " + mScreenHeightPx
				+ "px");

		// Examples: 2340x1080 gives a ratio of about 2.17, so the scale is 1080/1080 = 1.0;
		// 1920x1200 gives 1.6, so the scale is 1200/1080 ≈ 1.11; 2048x1536 gives about 1.33, so
		// the scale is 1536/1200 = 1.28.
		float lengthWidthRatio = mScreenWidthPx / mScreenHeightPx;

		if (lengthWidthRatio > 1.5) { /* 当是16:9屏幕, 以1080P尺寸为标准 */
			mScale = mScreenHeightPx / STANDARD_1080P;

			LogUtils.e(TAG, "长宽比(16:9):" + lengthWidthRatio + ", the scale is " + mScale);
		} else { /* 当是4:3屏幕, 以1200P尺寸为标准 */
			mScale = mScreenHeightPx / STANDARD_1200P;

			LogUtils.e(TAG, "长宽比(4:3):" + lengthWidthRatio + "the scale is " + mScale);
		}
	}

	/**
	 * Transform the anchor point information to absolute screen coordinates.
	 * Anchor flags 1-3 are the left column, 4-6 the center column and 7-9 the
	 * right column, each ordered top, center, bottom.
	 */
	public Rect anchorToAbsolute(int anchorFlag, float leftX, float topY, float width, float height) {

		// All four inputs are scaled, but the anchor offset added afterwards is not. Example on
		// 1920x1080 with scale 1 and anchor 5: leftX -100, topY -50, width 200, height 100 gives
		// Rect(860, 490, 1060, 590).
		leftX *= mScale;
		topY *= mScale;
		width *= mScale;
		height *= mScale;
		Rect rect = null;
		switch (anchorFlag) {
		case 1:
			rect = toRectInfo(leftX, topY, width, height);
			break;
		case 2:
			rect = toRectInfo(leftX, mScreenHeightPx / 2 + topY, width, height);
			break;
		case 3:
			rect = toRectInfo(leftX, mScreenHeightPx + topY, width, height);
			break;
		case 4:
			rect = toRectInfo(mScreenWidthPx / 2 + leftX, topY, width, height);
			break;
		case 5:
			rect = toRectInfo(mScreenWidthPx / 2 + leftX, mScreenHeightPx / 2 + topY, width, height);
			break;
		case 6:
			rect = toRectInfo(mScreenWidthPx / 2 + leftX, mScreenHeightPx + topY, width, height);
			break;
		case 7:
			rect = toRectInfo(mScreenWidthPx + leftX, topY, width, height);
			break;
		case 8:
			rect = toRectInfo(mScreenWidthPx + leftX, mScreenHeightPx / 2 + topY, width, height);
			break;
		case 9:
			rect = toRectInfo(mScreenWidthPx + leftX, mScreenHeightPx + topY, width, height);
			break;
		default:
			// For an unrecognised flag, the scaled values are truncated rather than rounded, and
			// no anchor offset is applied.
			rect = new Rect((int) leftX, (int) topY, (int) (leftX + width), (int) (topY + height));
			break;
		}
		return rect;
	}

	/**
	 * Width and height are rounded separately from left and top. For example, left 10.6 and width
	 * 20.6 give right = 11 + 21 = 32, not round(31.2) = 31.
	 */
	private Rect toRectInfo(float leftX, float topY, float width, float height) {
		int screenCoordinateX1 = Math.round(leftX);
		int screenCoordinateY1 = Math.round(topY);
		int screenCoordinateX2 = Math.round(width);
		int screenCoordinateY2 = Math.round(height);
		return new Rect(screenCoordinateX1, screenCoordinateY1, screenCoordinateX1
				+ screenCoordinateX2, screenCoordinateY1 + screenCoordinateY2);
	}

	/**
	 * 基于锚点平移像素
	 * 
	 * @param anchorFlag
	 * @param rect
	 * @return 相对坐标
	 */
	public Rect absoluteToAnchor(int anchorFlag, Rect rect) {
		// An unrecognised flag returns null and leaves the rect untouched.
		Rect rect1 = null;
		switch (anchorFlag) {
		case 1:
			rect1 = convertRectInfoToDp(rect, 0, 0, 0, 0);
			break;
		case 2:
			rect1 = convertRectInfoToDp(rect, 0, mScreenHeightPx / 2, 0, mScreenHeightPx / 2);
			break;
		case 3:
			rect1 = convertRectInfoToDp(rect, 0, mScreenHeightPx, 0, mScreenHeightPx);
			break;
		case 4:
			rect1 = convertRectInfoToDp(rect, mScreenWidthPx / 2, 0, mScreenWidthPx / 2, 0);
			break;
		case 5:
			rect1 = convertRectInfoToDp(rect, mScreenWidthPx / 2, mScreenHeightPx / 2,
					mScreenWidthPx / 2, mScreenHeightPx / 2);
			break;
		case 6:
			rect1 = convertRectInfoToDp(rect, mScreenWidthPx / 2, mScreenHeightPx,
					mScreenWidthPx / 2, mScreenHeightPx);
			break;
		case 7:
			rect1 = convertRectInfoToDp(rect, mScreenWidthPx, 0, mScreenWidthPx, 0);
			break;
		case 8:
			rect1 = convertRectInfoToDp(rect, mScreenWidthPx, mScreenHeightPx / 2, mScreenWidthPx,
					mScreenHeightPx / 2);
			break;
		case 9:
			rect1 = convertRectInfoToDp(rect, mScreenWidthPx, mScreenHeightPx, mScreenWidthPx,
					mScreenHeightPx);
			break;
		default:
			break;
		}
		return rect1;
	}

	/**
	 * Subtracts the offsets from the caller's rect in place, so that rect ends up holding
	 * anchor-relative pixels, then returns a new Rect in dp. No division by mScale happens here,
	 * so the result is in dp rather than in the reference units that anchorToAbsolute accepts.
	 */
	private Rect convertRectInfoToDp(Rect rect, double leftOffset, double topOffset,
			double rightOffset, double bottomOffset) {
		rect.left -= TypeCastUtil.doubleToInt(leftOffset);
		rect.top -= TypeCastUtil.doubleToInt(topOffset);
		rect.right -= TypeCastUtil.doubleToInt(rightOffset);
		rect.bottom -= TypeCastUtil.doubleToInt(bottomOffset);
		Rect rectRet = new Rect(convertPixelToDp(rect.left), convertPixelToDp(rect.top),
				convertPixelToDp(rect.right), convertPixelToDp(rect.bottom));
		LogUtils.e(TAG, "锚点坐标转相对于左上角坐标：left = " + rectRet.left + "dp, top = " + rectRet.top
				+ "dp, right = " + rectRet.right + "dp, bottom = " + rectRet.bottom + "dp");
		return rectRet;
	}

	/**
	 * A ratio above 1.8 counts: 2160x1080 gives 2.0 and returns true, while 1920x1080 gives about
	 * 1.78 and returns false. The guard also returns false before init has set positive sizes.
	 */
	public boolean isScreenRatio18To9() {
		if (mScreenWidthPx <= 0 || mScreenHeightPx <= 0) {
			return false;
		}

		float screenRatio = mScreenWidthPx / mScreenHeightPx;
		if (screenRatio > 1.8) {
			return true;
		}
		return false;
	}

	/**
	 * dp 转像素
	 */
	private int convertDpToPixel(int dp) {
		return TypeCastUtil.doubleToInt(dp * mDensity);
	}

	/**
	 * 像素转dp
	 */
	private int convertPixelToDp(int pixel) {
		// Divides by density and rounds, for example 300 px at density 3.0 gives 100 dp. If
		// mDensity is 0, the division gives infinity or NaN, and doubleToInt turns that into 0.
		return TypeCastUtil.doubleToInt(pixel / mDensity);
	}

	public int dp2Pix(int dp) {
		return convertDpToPixel(dp);
	}

	public int pix2Dp(int pixel) {
		return convertPixelToDp(pixel);
	}
}
