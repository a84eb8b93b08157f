/*
 * Holds the texts used to identify a screen together with an allowSkip flag; clone gives a shallow
 * copy.
 */
package com.alterel.security.accessibilitysuper.modle.rulebean.action;

import java.util.List;

public class IdentifyNode implements Cloneable {
    private List<String> findTextList;
    private boolean allowSkip;


    public List<String> getFindTextList() {
        return findTextList;
    }

    public void setFindTextList(List<String> findTextList) {
        this.findTextList = findTextList;
    }

    public boolean isAllowSkip() {
        return allowSkip;
    }

    public void setAllowSkip(boolean allowSkip) {
        this.allowSkip = allowSkip;
    }

    @Override
    public Object clone() {
        Object o = this;
        // The copy is shallow: the clone and the original share one findTextList, so adding or
        // removing texts through either one changes both.
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }
}
