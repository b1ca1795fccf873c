/*
 * Holds one meeting service entry: its own id, name, price and service_pid, plus service_number
 * and a nested list of MeetingServiceContent. The two groups are independent fields, and nothing
 * keeps the nested list consistent with service_name or service_price. Every field is null until
 * set. toString prints all six fields, and the list part expands each element through its own
 * toString, e.g. service_content=[MeetingServiceContent{meeting_service_name='A',
 * meeting_service_price='5'}].
 */
package com.taltevio.zhongdu.work.model;

import java.io.Serializable;
import java.util.List;

public class MeetingServiceItem implements Serializable {
    private String service_number;
    /**
     * The getter returns and the setter stores this same list reference, so changes a caller makes
     * to the list show up here.
     */
    private List<MeetingServiceContent> service_content;

    public String getService_number() {
        return service_number;
    }

    public void setService_number(String service_number) {
        this.service_number = service_number;
    }

    public List<MeetingServiceContent> getService_content() {
        return service_content;
    }

    public void setService_content(List<MeetingServiceContent> service_content) {
        this.service_content = service_content;
    }

    private String id;
    private String service_name;
    private String service_price;
    private String service_pid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getService_name() {
        return service_name;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }

    public String getService_price() {
        return service_price;
    }

    public void setService_price(String service_price) {
        this.service_price = service_price;
    }

    public String getService_pid() {
        return service_pid;
    }

    public void setService_pid(String service_pid) {
        this.service_pid = service_pid;
    }

    @Override
    public String toString() {
        return "MeetingServiceItem{" +
                "id='" + id + '\'' +
                ", service_name='" + service_name + '\'' +
                ", service_price='" + service_price + '\'' +
                ", service_pid='" + service_pid + '\'' +
                ", service_number='" + service_number + '\'' +
                ", service_content=" + service_content +
                '}';
    }
}
