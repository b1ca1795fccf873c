/*
 * Wraps a list of MeetingPackage entries behind a getter and setter. toString prints the list
 * through each element's toString, or prints null if the list was never set.
 */
package com.taltevio.zhongdu.work.model;

import java.io.Serializable;
import java.util.List;

public class MeetingServiceResponse implements Serializable {
    private List<MeetingPackage> list;

    public List<MeetingPackage> getList() {
        return list;
    }

    public void setList(List<MeetingPackage> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "MeetingServiceResponse{" +
                "list=" + list +
                '}';
    }
}
