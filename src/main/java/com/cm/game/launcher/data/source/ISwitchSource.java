/*
 * Defines the contract for four launcher toggles, each with a setter and a getter. SwitchLocal
 * persists them, and SwitchRepository forwards to it.
 */
package com.cm.game.launcher.data.source;

public interface ISwitchSource {
    void setGameScriptSwitchState(boolean isOpen);

    void setGameAccSwitchState(boolean isOpen);

    void setGameNotDisturbSwitchState(boolean isOpen);

    void setGamePowerSavingSwitchState(boolean isOpen);

    boolean getGameScriptSwitchState();

    boolean getGameAccSwitchState();

    boolean getGameNotDisturbSwitchState();

    boolean getGamePowerSavingSwitchState();
}
