package com.taltevio.zhongdu.work.model;

/**
 * One cell of the home grid: its text, icon resource and unread count.
 */
public class HomeInfor {
    private String desc;
    private int icon;
    private String num;

    public HomeInfor(String desc, int icon, String num) {
        this.desc = desc;
        this.icon = icon;
        this.num = num;
    }

    public String getDesc() {
        return desc;
    }

    public int getIcon() {
        return icon;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
