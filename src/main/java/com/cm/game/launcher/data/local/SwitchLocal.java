/*
 * Persists four game launcher toggles (script, acceleration, do-not-disturb, power saving) as
 * booleans in the PreferencesUtils store. Each getter reads the key its setter writes with false
 * as the default, so every toggle reads as off until it is first set to true.
 */
package com.cm.game.launcher.data.local;

import com.cm.game.launcher.data.source.ISwitchSource;
import com.cmcm.library.util.PreferencesUtils;

public class SwitchLocal implements ISwitchSource {
    @Override
    public void setGameScriptSwitchState(boolean isOpen) {
        // This uses the same key as getGameScriptSwitchState. The two literals must stay
        // identical, and the same pairing holds for the other three toggles.
        PreferencesUtils.getInstance().putBoolean("game_launcher_script_switch_state", isOpen);
    }

    @Override
    public void setGameAccSwitchState(boolean isOpen) {
        PreferencesUtils.getInstance().putBoolean("game_launcher_acc_switch_state", isOpen);
    }

    @Override
    public void setGameNotDisturbSwitchState(boolean isOpen) {
        PreferencesUtils.getInstance().putBoolean("game_launcher_not_disturb_switch_state", isOpen);
    }

    @Override
    public void setGamePowerSavingSwitchState(boolean isOpen) {
        PreferencesUtils.getInstance().putBoolean("game_launcher_power_saving_switch_state", isOpen);
    }

    @Override
    public boolean getGameScriptSwitchState() {
        // The default here is false, unlike the guide flags, which default to true.
        return PreferencesUtils.getInstance().getBoolean("game_launcher_script_switch_state", false);
    }

    @Override
    public boolean getGameAccSwitchState() {
        return PreferencesUtils.getInstance().getBoolean("game_launcher_acc_switch_state", false);
    }

    @Override
    public boolean getGameNotDisturbSwitchState() {
        return PreferencesUtils.getInstance().getBoolean("game_launcher_not_disturb_switch_state", false);
    }

    @Override
    public boolean getGamePowerSavingSwitchState() {
        return PreferencesUtils.getInstance().getBoolean("game_launcher_power_saving_switch_state", false);
    }
}
