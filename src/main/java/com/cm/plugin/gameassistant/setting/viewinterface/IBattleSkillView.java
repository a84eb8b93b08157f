/*
 * Contract for a battle-skill view that switches between loading and running states. Its setting
 * and close buttons call back into Lua functions, and it shows a list of BattleSkillBean entries.
 */
package com.cm.plugin.gameassistant.setting.viewinterface;

import com.cm.plugin.gameassistant.luahelper.LuaFunction;

import java.util.List;

public interface IBattleSkillView extends IView {

    void setRunningUI();

    void setLoadingUI();

    void setOnSettingBtnClickListener(LuaFunction onSettingBtnClickListener);

    void setOnCloseBtnClickListener(LuaFunction onCloseBtnClickListener);

    void setBattleSkillInfo(List<BattleSkillBean> battleSkills);

    /**
     * One list entry: a hero avatar image path and its skill text.
     */
    static class BattleSkillBean {
        public String heroAvatorImgPath;
        public String battleSkillText;
    }

    void setCustomFloatView(ISGameCustomFloatView floatView);
    void moveTo(int x, int y);
}
