/*
 * Battle skill panel backed by an inflated layout. createView() inflates the layout and binds its
 * children, and setBattleSkillInfo() builds a row of hero avatars. Tapping an avatar highlights
 * it, shows its skill text and moves the pointer triangle under it. Close and setting buttons
 * forward clicks to Lua functions, the loading and running states swap the title, tip image and
 * tip text, and moveTo() repositions the hosting custom float view.
 */
package com.cm.plugin.gameassistant.setting.luaviewimpl.controlview;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.text.method.ScrollingMovementMethod;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.cm.module.gameassistant.R;
import com.cm.plugin.gameassistant.luahelper.LuaFunction;
import com.cm.plugin.gameassistant.setting.viewinterface.IBattleSkillView;
import com.cm.plugin.gameassistant.setting.viewinterface.ISGameCustomFloatView;
import com.cm.plugin.gameassistant.setting.viewinterface.ViewData;
import com.cm.plugin.gameassistant.util.FileUtils;
import com.cm.plugin.gameassistant.util.ImageUtil;
import com.cm.plugin.gameassistant.util.coordinatetransform.CoordinateTransformUtil;
import com.cm.plugin.gameassistant.widget.TriangleLayout;

import java.util.List;

import org.keplerproject.luajava.LuaException;

public class BattleSkillView extends View implements IBattleSkillView {

    private android.widget.ImageView[] mHeroAvatorIvArray;
    private LinearLayout mLlHeroAvatorWrapper;
    private android.widget.TextView mTvDescription;
    private LinearLayout mLlBottomContainer;
    private android.widget.ImageView mIvTitle;
    private android.widget.ImageView mIvTip;
    private android.widget.TextView mTvTip;
    private TriangleLayout mTlDescriptionWrapper;

    private ISGameCustomFloatView mCustomFloatView;

    public static BattleSkillView createView(Context context, ViewData.Base viewData) {
        android.view.View mRootView = android.view.View.inflate(context, R.layout.sgame_battle_skill_layout, null);
        BattleSkillView battleSkillView = new BattleSkillView(context);
        battleSkillView.initView(viewData, mRootView);
        return battleSkillView;
    }

    @Override
    protected void initView(ViewData.Base viewData, android.view.View view) {
        super.initView(viewData, view);

        mLlHeroAvatorWrapper = (LinearLayout) mAndroidView.findViewById(R.id.llHeroAvatorWrapper);
        mTlDescriptionWrapper = (TriangleLayout) mAndroidView.findViewById(R.id.tlDescriptionWrapper);
        mTvDescription = (android.widget.TextView) mAndroidView.findViewById(R.id.tvDescription);
        // A scrolling movement method lets long skill text scroll inside the text view.
        // setSelectedImageView scrolls it back to the top on each selection.
        mTvDescription.setMovementMethod(ScrollingMovementMethod.getInstance());

        mLlBottomContainer = (LinearLayout) mAndroidView.findViewById(R.id.llBottomContainer);
        mIvTitle = (android.widget.ImageView) mAndroidView.findViewById(R.id.ivTitle);
        mIvTip = (android.widget.ImageView) mAndroidView.findViewById(R.id.ivTip);
        mTvTip = (android.widget.TextView) mAndroidView.findViewById(R.id.tvTip);
    }

    @Override
    public void setBattleSkillInfo(List<BattleSkillBean> battleSkillBeanList) {
        // Precondition: the list holds at least one entry, because the first avatar is selected at
        // the end. The row is cleared first, so repeated calls replace the avatars rather than
        // append to them.
        mHeroAvatorIvArray = new android.widget.ImageView[battleSkillBeanList.size()];
        mLlHeroAvatorWrapper.removeAllViews();

        for (int i = 0; i < battleSkillBeanList.size(); i++) {
            final BattleSkillBean battleSkillBean = battleSkillBeanList.get(i);
            ViewGroup heroAvatorContainer = (ViewGroup) android.view.View.inflate(mContext, R.layout.sg_battle_skill_view_hero_avator, null);
            final android.widget.ImageView heroAvatorIv = (android.widget.ImageView) heroAvatorContainer.getChildAt(0);
            // The skill text is stored as the avatar's tag and is read back as the description
            // when that avatar is selected.
            heroAvatorIv.setTag(battleSkillBean.battleSkillText);
            heroAvatorIv.setImageBitmap(ImageUtil.decodeInputStream(FileUtils.getInputStreamByPath(mContext, battleSkillBean.heroAvatorImgPath), false, 0, 0));
            mHeroAvatorIvArray[i] = heroAvatorIv;

            // Zero width with weight 1 splits the row equally, which the triangle position
            // arithmetic in setSelectedImageView assumes.
            LinearLayout.LayoutParams heroAvatorLp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            heroAvatorLp.weight = 1.0f;
            mLlHeroAvatorWrapper.addView(heroAvatorContainer, heroAvatorLp);
        }

        for (final android.widget.ImageView heroAvatorIv : mHeroAvatorIvArray) {
            heroAvatorIv.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    setSelectedImageView(heroAvatorIv);
                }
            });
        }

        setSelectedImageView(mHeroAvatorIvArray[0]);
    }

    private void setSelectedImageView(android.widget.ImageView imageView) {
        int itemCount = mHeroAvatorIvArray.length;
        int selectIndex = 0;
        // The comparison is by identity: exactly the passed view gets the selected background, and
        // every other avatar gets a translucent one. selectIndex stays 0 if the view is not in the
        // array.
        for (int i = 0; i < itemCount; i++) {
            android.widget.ImageView heroAvatorIv = mHeroAvatorIvArray[i];
            if (heroAvatorIv == imageView) {
                selectIndex = i;
                heroAvatorIv.setBackgroundResource(R.drawable.sg_battle_skill_view_selected_img_bg);
            } else {
                heroAvatorIv.setBackgroundColor(ContextCompat.getColor(mContext, R.color.translucent));
            }
        }

        // Example: a 600 px row with 3 avatars gives 200 px items, and selecting index 1 puts the
        // triangle at 200 × 1.5 = 300 px, the centre of that avatar. Before the row is laid out
        // its width reads 0, so the triangle goes to 0.
        float lItemwidth = (float) mLlHeroAvatorWrapper.getWidth() / mHeroAvatorIvArray.length;
        final float trianglePos = (float) (lItemwidth * (selectIndex + 0.5));

        mTvDescription.setText((CharSequence) imageView.getTag());
        mTvDescription.scrollTo(0, 0);
        mTlDescriptionWrapper.setTrianglePos(trianglePos);
    }

    @Override
    public void setOnCloseBtnClickListener(final LuaFunction onCloseBtnClickedListener) {
        // A null function leaves the button's existing click behaviour untouched. Otherwise, each
        // click calls the Lua function with an empty argument array, and a LuaException is only
        // printed, not rethrown.
        if (onCloseBtnClickedListener != null) {
            Button btnClose = (Button) mAndroidView.findViewById(R.id.btnClose);
            btnClose.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    try {
                        onCloseBtnClickedListener.call(new Object[]{}, 0);
                    } catch (LuaException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void setOnSettingBtnClickListener(final LuaFunction onSettingBtnClickListener) {
        // This follows the same pattern as the close button, but for the settings button.
        if (onSettingBtnClickListener != null) {
            Button btnSetting = (Button) mAndroidView.findViewById(R.id.btnSetting);
            btnSetting.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    try {
                        onSettingBtnClickListener.call(new Object[]{}, 0);
                    } catch (LuaException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void setLoadingUI() {
        // The loading state hides the bottom container, and the running state shows it again. Both
        // states swap the title image, tip image and tip text together.
        setBottomVisibility(android.view.View.GONE);
        mIvTitle.setImageResource(R.drawable.sg_battle_skill_view_loading_title);

        mIvTip.setImageResource(R.drawable.sg_battle_skill_view_tipimg_loading);
        mTvTip.setText(mContext.getText(R.string.sg_battle_skill_view_tip_text_loading));
    }

    @Override
    public void setRunningUI() {
        setBottomVisibility(android.view.View.VISIBLE);
        mIvTitle.setImageResource(R.drawable.sg_battle_skill_view_running_title);

        mIvTip.setImageResource(R.drawable.sg_battle_skill_view_tipimg_running);
        mTvTip.setText(mContext.getText(R.string.sg_battle_skill_view_tip_text_running));
    }

    @Override
    public void setCustomFloatView(ISGameCustomFloatView customFloatView) {
        this.mCustomFloatView = customFloatView;
    }

    @Override
    public void moveTo(int pivotXOffset, int pivotYOffset) {
        if (mCustomFloatView != null) {
            // The offsets go through CoordinateTransformUtil.anchorToAbsolute, and the float view
            // is moved to the resulting rectangle's top-left. Nothing happens until
            // setCustomFloatView() has supplied a view.
            Rect rect = CoordinateTransformUtil.getInstance(mContext).anchorToAbsolute(1, pivotXOffset, pivotYOffset, 0f, 0f);
            mCustomFloatView.moveTo(rect.left, rect.top);
        }
    }

    public void setBottomVisibility(int visibility) {
        mLlBottomContainer.setVisibility(visibility);
    }

    public BattleSkillView(Context context) {
        super(context);
    }
}
