package com.taltevio.zhongdu.work.model;

import java.io.Serializable;
import java.util.List;

/**
 * A value-added meeting service with its child services; num is the count chosen, as text.
 */
public class MeetingPackage implements Serializable {
    private String id;
    private String service_name;
    private String num;
    private List<MeetingServiceItem> child_service;

    public String getId() {
        return id;
    }

    public String getService_name() {
        return service_name;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public List<MeetingServiceItem> getChild_service() {
        return child_service;
    }
}
