/*
 * Holds the criteria for checking one node: a class name, an expected boolean status and text, a
 * parent depth and a child index, each behind a plain getter and setter. clone makes a shallow
 * copy.
 */
package com.alterel.security.accessibilitysuper.modle.rulebean.action;

public class CheckNode implements Cloneable {
    private String className;
    private boolean correctStatus;
    private int parentDeep;
    private String correctText;
    private int childIndex;

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public boolean isCorrectStatus() {
        return correctStatus;
    }

    public void setCorrectStatus(boolean correctStatus) {
        this.correctStatus = correctStatus;
    }

    public int getParentDeep() {
        return parentDeep;
    }

    public void setParentDeep(int parentDeep) {
        this.parentDeep = parentDeep;
    }

    public String getCorrectText() {
        return correctText;
    }

    public void setCorrectText(String correctText) {
        this.correctText = correctText;
    }

    public int getChildIndex() {
        return childIndex;
    }

    public void setChildIndex(int childIndex) {
        this.childIndex = childIndex;
    }

    @Override
    public Object clone() {
        Object o = this;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }
}
