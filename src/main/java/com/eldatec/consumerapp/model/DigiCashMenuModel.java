/*
 * Describes a two-level menu: one parent name plus a list of child entries, each child holding an
 * ID, an internal name and a display name. Values go in through setters and come out through
 * getters. The children list is stored and returned as the same reference, so later changes a
 * caller makes to that list show up here.
 */
package com.eldatec.consumerapp.model;

import java.util.ArrayList;

public class DigiCashMenuModel {

    private String parentName;
    /**
     * Null until setChildren is called; no empty list is created by default.
     */
    private ArrayList<SubMenuModel> children;

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public ArrayList<SubMenuModel> getChildren() {
        return children;
    }

    public void setChildren(ArrayList<SubMenuModel> children) {
        this.children = children;
    }

    public static class SubMenuModel {

        private String childID;
        private String childName;
        private String displayName;

        public void setChildID(String childID) {
            this.childID = childID;
        }

        public String getChildName() {
            return childName;
        }

        public void setChildName(String childName) {
            this.childName = childName;
        }

        public String getDisplayName() {
            return displayName;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }
    }
}
