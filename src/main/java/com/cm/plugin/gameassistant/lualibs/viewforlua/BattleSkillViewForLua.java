/*
 * Wraps an IBattleSkillView for scripts and forwards each call to it. Every method first runs the
 * main-thread check, which only logs, so the call goes ahead even from the wrong thread. While no
 * view is wrapped, every call does nothing.
 */
package com.cm.plugin.gameassistant.lualibs.viewforlua;

import com.cm.plugin.gameassistant.luahelper.LuaFunction;
import com.cm.plugin.gameassistant.luahelper.LuaTable;
import com.cm.plugin.gameassistant.setting.viewinterface.IBattleSkillView;

import java.util.ArrayList;
import java.util.List;

public class BattleSkillViewForLua extends ViewForLua {

    private IBattleSkillView mBattleSkillView;

    public BattleSkillViewForLua(IBattleSkillView battleSkillView) {
        super(battleSkillView);
        mBattleSkillView = battleSkillView;
    }

    /**
     * Reads the array part of the script table from index 1 up to getArrayCount, following Lua's
     * 1-based arrays. Each element must be a table; its heroAvatorImgPath is copied into the
     * bean's heroAvatorImgPath and its heroBattleSkillText into battleSkillText. An empty table
     * gives an empty list, which is still passed to the view.
     */
    public void setBattleSkillInfo(LuaTable battleSkillListTable) {
        CheckRunUiThreadStatus.check();
        List<IBattleSkillView.BattleSkillBean> list = new ArrayList<IBattleSkillView.BattleSkillBean>();
        int battleSkillInfoCount = battleSkillListTable.getArrayCount();
        for (int i = 1; i <= battleSkillInfoCount; i++) {
            LuaTable battleSkillInfoTable = (LuaTable) battleSkillListTable.get(i);
            IBattleSkillView.BattleSkillBean bean = new IBattleSkillView.BattleSkillBean();
            bean.heroAvatorImgPath = battleSkillInfoTable.getString("heroAvatorImgPath");
            bean.battleSkillText = battleSkillInfoTable.getString("heroBattleSkillText");
            list.add(bean);
        }
        if (mBattleSkillView != null) {
            mBattleSkillView.setBattleSkillInfo(list);
        }
    }

    /**
     * The Lua function is handed to the view unchanged; when it is called is decided by the view.
     */
    public void setOnCloseBtnClickListener(LuaFunction function) {
        CheckRunUiThreadStatus.check();
        if (mBattleSkillView != null) {
            mBattleSkillView.setOnCloseBtnClickListener(function);
        }
    }

    public void setOnSettingBtnClickListener(LuaFunction function) {
        CheckRunUiThreadStatus.check();
        if (mBattleSkillView != null) {
            mBattleSkillView.setOnSettingBtnClickListener(function);
        }
    }

    public void setLoadingUI() {
        CheckRunUiThreadStatus.check();
        if (mBattleSkillView != null) {
            mBattleSkillView.setLoadingUI();
        }
    }

    public void setRunningUI() {
        CheckRunUiThreadStatus.check();
        if (mBattleSkillView != null) {
            mBattleSkillView.setRunningUI();
        }
    }

    public void moveTo(int x, int y) {
        CheckRunUiThreadStatus.check();
        if (mBattleSkillView != null) {
            mBattleSkillView.moveTo(x, y);
        }
    }

}
