/*
 * Describes how to locate a node: by a list of texts, an id name, a class name, an index and a
 * scroll count. index_ and scroll_times start at 0 when not set, and clone gives a shallow copy.
 */
package com.alterel.security.accessibilitysuper.modle.rulebean.action;

import java.util.List;

public class LocateNode implements Cloneable {
    private List<String> findTextList;
    private String idName;
    private String className;
    private int index_ = 0;
    private int scroll_times = 0;

    public List<String> getFindTextList() {
        return findTextList;
    }

    public void setFindTextList(List<String> findTextList) {
        this.findTextList = findTextList;
    }

    public String getIdName() {
        return idName;
    }

    public void setIdName(String idName) {
        this.idName = idName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int getIndex_() {
        return index_;
    }

    public void setIndex_(int index_) {
        this.index_ = index_;
    }

    public int getScroll_times() {
        return scroll_times;
    }

    public void setScroll_times(int scroll_times) {
        this.scroll_times = scroll_times;
    }

    @Override
    public Object clone() {
        Object o = this;
        // This copy is shallow: the findTextList is shared with the original, while the index and
        // scroll count are copied by value.
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }
}
