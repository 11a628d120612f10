/*
 * Holds an int Level and an int ParentID. Both are primitives, so each is always serialised, as 0
 * when never set.
 */
package com.eldatec.consumerapp.requestpojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GeographicalHierarchyRequestPOJO {

    @SerializedName("Level")
    @Expose
    private int level;

    @SerializedName("ParentID")
    @Expose
    private int parentID;

    public void setLevel(int level) {
        this.level = level;
    }

    public void setParentID(int parentID) {
        this.parentID = parentID;
    }
}
