package com.velvatra.lux.widget.dialog.actionsheet;

/**
 * One item of the action sheet: its title, an optional tip line under it, their colours and sizes
 * (0 keeps the layout's), and whether it can be tapped.
 */
public class ActionSheetModel {
    public String title;
    public boolean enable = true;
    public int titleColor;
    public int titleSize;
    public String titleTips;
    public int tipsSize;
    public int tipsColor;

    public ActionSheetModel(String title) {
        this.title = title;
    }
}
