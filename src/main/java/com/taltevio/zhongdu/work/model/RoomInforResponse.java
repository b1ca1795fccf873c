/*
 * Wraps a list of RoomInfor records. toString prints the list through each RoomInfor's toString,
 * or prints null if setList was never called.
 */
package com.taltevio.zhongdu.work.model;

import java.io.Serializable;
import java.util.List;

public class RoomInforResponse implements Serializable {
    private List<RoomInfor> list;

    public List<RoomInfor> getList() {
        return list;
    }

    public void setList(List<RoomInfor> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "RoomInforResponse{" +
                "list=" + list +
                '}';
    }
}
