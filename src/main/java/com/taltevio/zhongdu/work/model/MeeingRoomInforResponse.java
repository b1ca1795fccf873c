/*
 * Wraps a list of MeetingRoomTimeState slots behind a getter and setter. toString prints the list
 * by calling each slot's toString, or prints null if the list was never set.
 */
package com.taltevio.zhongdu.work.model;

import java.io.Serializable;
import java.util.List;

public class MeeingRoomInforResponse implements Serializable {
    private List<MeetingRoomTimeState> list;

    public List<MeetingRoomTimeState> getList() {
        return list;
    }

    public void setList(List<MeetingRoomTimeState> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "MeeingRoomInforResponse{" +
                "list=" + list +
                '}';
    }
}
