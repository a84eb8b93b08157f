/*
 * Serves as a single shared front for the four launcher toggles, forwarding each ISwitchSource
 * call to one SwitchLocal so that reads always hit the preferences store directly.
 */
package com.cm.game.launcher.data.repository;

import com.cm.game.launcher.data.local.SwitchLocal;
import com.cm.game.launcher.data.source.ISwitchSource;

public class SwitchRepository implements ISwitchSource {

    private SwitchLocal mLocal = new SwitchLocal();

    private static volatile SwitchRepository INSTANCE;

    private SwitchRepository() {
    }

    /**
     * Returns the SingletonHolder instance, which is created on the first call through class
     * initialization that the JVM runs once.
     */
    public static final SwitchRepository getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public void setGameScriptSwitchState(boolean isOpen) {
        mLocal.setGameScriptSwitchState(isOpen);
    }

    public void setGameAccSwitchState(boolean isOpen) {
        mLocal.setGameAccSwitchState(isOpen);
    }

    public void setGameNotDisturbSwitchState(boolean isOpen) {
        mLocal.setGameNotDisturbSwitchState(isOpen);
    }

    public void setGamePowerSavingSwitchState(boolean isOpen) {
        mLocal.setGamePowerSavingSwitchState(isOpen);
    }

    @Override
    public boolean getGameScriptSwitchState() {
        return mLocal.getGameScriptSwitchState();
    }

    @Override
    public boolean getGameAccSwitchState() {
        return mLocal.getGameAccSwitchState();
    }

    @Override
    public boolean getGameNotDisturbSwitchState() {
        return mLocal.getGameNotDisturbSwitchState();
    }

    @Override
    public boolean getGamePowerSavingSwitchState() {
        return mLocal.getGamePowerSavingSwitchState();
    }

    /**
     * This is a lazy holder: loading this class is what creates the one SwitchRepository.
     */
    private static class SingletonHolder {
        private static final SwitchRepository INSTANCE = new SwitchRepository();
    }
}
