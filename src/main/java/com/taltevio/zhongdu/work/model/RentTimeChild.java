/*
 * Pairs a rentTime text with an int flag. The no-argument constructor leaves rentTime null and the
 * flag 0, and isClick() returns that int, not a boolean.
 */
package com.taltevio.zhongdu.work.model;

public class RentTimeChild {
    private String rentTime;  //当前时段
    private int isClick; //是否被选中

    public RentTimeChild() {
    }

    public RentTimeChild(String rentTime, int isClick) {
        this.rentTime = rentTime;
        this.isClick = isClick;
    }

    public String getRentTime() {
        return rentTime;
    }

    public void setRentTime(String rentTime) {
        this.rentTime = rentTime;
    }

    public int isClick() {
        return isClick;
    }

    public void setClick(int click) {
        isClick = click;
    }
}
