/*
 * Keeps at most one checked button among a set of RadioButton wrappers. Each added button gets
 * this controller as its checked-change listener. When a member reports checked, the controller
 * unchecks every other member and forwards the group, the button id and the state to its own
 * listener. destroy detaches the controller from all buttons, empties the set and then notifies
 * the destroy listener.
 */
package com.cm.plugin.gameassistant.setting.luaviewimpl.controlview;

import com.cm.plugin.gameassistant.setting.luaviewimpl.util.AndroidViewIds;
import com.cm.plugin.gameassistant.setting.viewinterface.ICompoundButton;
import com.cm.plugin.gameassistant.setting.viewinterface.IRadioGroupController;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class RadioGroupController implements IRadioGroupController, ICompoundButton.OnCheckedChangeListener {

    public static RadioGroupController createInstance() {
        // The group id is a freshly generated view id written as a decimal string.
        return new RadioGroupController(String.valueOf(AndroidViewIds.generateViewId()));
    }

    private Set<RadioButton> mRadioButtonList = new HashSet<>();
    private OnCheckedChangeListener mOnCheckedChangeListener;
    private String mGroupId;
    private OnDestroyListener mOnDestroyListener;

    protected RadioGroupController(String groupId) {
        mGroupId = groupId;
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        mOnCheckedChangeListener = onCheckedChangeListener;
    }

    public void addRadioButton(RadioButton radioButton) {
        if (radioButton != null) {
            // This replaces any listener the button already had, because CompoundButton keeps a
            // single listener.
            radioButton.setOnCheckedChangeListener(this);
            mRadioButtonList.add(radioButton);
            // A button added while checked wins: the members already checked are cleared, so the
            // last checked addition stays selected.
            if (radioButton.isChecked()) {
                checkFalseOther(radioButton);
            }
        }
    }

    public void removeRadioButton(RadioButton radioButton) {
        if (mRadioButtonList.contains(radioButton)) {
            mRadioButtonList.remove(radioButton);
            radioButton.setOnCheckedChangeListener(null);
        }
    }

    @Override
    public void onStatusChanged(String strViewId, boolean isChecked) {
        // Unchecked events are ignored. This keeps the setChecked(false) calls made by
        // checkFalseOther from re-entering and firing the group listener again.
        if (isChecked) {
            RadioButton radioButton = getRadioButton(strViewId);
            // The result is null when the id belongs to no member, such as a removed button, and
            // then nothing is changed or reported.
            if (radioButton != null) {
                checkFalseOther(radioButton);
                if (mOnCheckedChangeListener != null) {
                    mOnCheckedChangeListener.onStatusChanged(this, strViewId, isChecked);
                }
            }
        }
    }

    /**
     * Searches the members one by one by string id and returns the first match.
     */
    private RadioButton getRadioButton(String strViewId) {
        RadioButton radioButton = null;
        Iterator<RadioButton> iterator = mRadioButtonList.iterator();

        while (iterator.hasNext()) {
            RadioButton tmpRadio = iterator.next();
            if (tmpRadio.getId().equals(strViewId)) {
                radioButton = tmpRadio;
                break;
            }
        }
        return radioButton;
    }

    private void checkFalseOther(RadioButton radioButton) {
        Iterator<RadioButton> iterator = mRadioButtonList.iterator();
        while (iterator.hasNext()){
            RadioButton item = iterator.next();
            if (item.isChecked() && radioButton != item) {
                item.setChecked(false);
            }
        }
    }

    @Override
    public String getId() {
        return mGroupId;
    }

    @Override
    public void destroy() {
        Iterator<RadioButton> iterator = mRadioButtonList.iterator();
        while (iterator.hasNext()){
            RadioButton item = iterator.next();
            item.setOnCheckedChangeListener(null);
        }
        mRadioButtonList.clear();

        if(mOnDestroyListener != null){
            mOnDestroyListener.onDestroy(this);
        }
    }

    @Override
    public void setOnDestroyListener(OnDestroyListener onDestroyListener) {
        mOnDestroyListener = onDestroyListener;
    }
}
