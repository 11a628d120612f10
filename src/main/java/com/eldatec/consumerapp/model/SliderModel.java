/*
 * Carries the title, body text, button message and an int background value for one slider entry,
 * each set and read through its own setter and getter. The strings stay null and background stays
 * 0 until they are set.
 */
package com.eldatec.consumerapp.model;

public class SliderModel {

    private String title;
    private String text;
    private String btnMessage;
    private int background;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getBtnMessage() {
        return btnMessage;
    }

    public void setBtnMessage(String btnMessage) {
        this.btnMessage = btnMessage;
    }

    public int getBackground() {
        return background;
    }

    public void setBackground(int background) {
        this.background = background;
    }
}
