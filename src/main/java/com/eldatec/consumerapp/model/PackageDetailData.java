/*
 * Holds one key and value pair of text describing a package detail.
 */
package com.eldatec.consumerapp.model;

public class PackageDetailData {

    /**
     * The empty-string defaults are always overwritten by the only constructor, so passing null
     * stores null.
     */
    private String packageDetailKey = "";
    private String packageDetailValue = "";

    public PackageDetailData(String key, String value) {
        this.packageDetailKey = key;
        this.packageDetailValue = value;
    }


    public String getPackageDetailKey() {
        return packageDetailKey;
    }

    public void setPackageDetailKey(String packageDetailKey) {
        this.packageDetailKey = packageDetailKey;
    }


    public String getPackageDetailValue() {
        return packageDetailValue;
    }

    public void setPackageDetailValue(String packageDetailValue) {
        this.packageDetailValue = packageDetailValue;
    }

}
