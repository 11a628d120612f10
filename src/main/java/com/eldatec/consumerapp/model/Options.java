/*
 * Holds a page name, an int image value and an option name, all set once in the constructor. The
 * class has only getters, so nothing here can change the values afterwards.
 */
package com.eldatec.consumerapp.model;

public class Options {

    private String pageName;
    private int optionImage;
    private String optionName;

    public Options(String pageName, int optionImage, String optionName) {
        this.pageName = pageName;
        this.optionImage = optionImage;
        this.optionName = optionName;
    }

    public String getPageName() {
        return pageName;
    }

    public int getOptionImage() {
        return optionImage;
    }

    public String getOptionName() {
        return optionName;
    }
}
