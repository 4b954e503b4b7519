/*
 * Pairs a tag's text with whether it is chosen; both fields are mutable.
 */
package com.pelsanor.mall.entity;

/**
 * A tag of LabelLayoutView; click = chosen.
 */
public class LabelModel {
    private String textValue;
    /**
     * False until setClick(true) is called, so a new tag starts unchosen.
     */
    private boolean click;

    public String getTextValue() {
        return textValue;
    }

    public void setTextValue(String textValue) {
        this.textValue = textValue;
    }

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }
}
