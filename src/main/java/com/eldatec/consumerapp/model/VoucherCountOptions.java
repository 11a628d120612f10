/*
 * Holds a page name, an image value, an option name and a count, all fixed by the constructor.
 * Only the option name and the count can be read back through getters.
 */
package com.eldatec.consumerapp.model;

public class VoucherCountOptions {

    private String pageName;
    private int optionImage;
    private String optionName;
    private int optionCount;

    public VoucherCountOptions(String pageName, int optionImage, String optionName, int optionCount) {
        this.pageName = pageName;
        this.optionImage = optionImage;
        this.optionName = optionName;
        this.optionCount = optionCount;
    }

    public String getOptionName() {
        return optionName;
    }

    public int getOptionCount() {
        return optionCount;
    }
}
