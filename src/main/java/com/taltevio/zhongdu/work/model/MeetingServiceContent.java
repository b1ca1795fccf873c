/*
 * Pairs a meeting service name with its price, both kept as unparsed text, and prints both in
 * toString. MeetingServiceItem holds a list of these in service_content, and its toString prints
 * each one through this class's toString.
 */
package com.taltevio.zhongdu.work.model;

import java.io.Serializable;

public class MeetingServiceContent implements Serializable {
    private String meeting_service_name;
    private String meeting_service_price;

    public String getMeeting_service_name() {
        return meeting_service_name;
    }

    public void setMeeting_service_name(String meeting_service_name) {
        this.meeting_service_name = meeting_service_name;
    }

    public String getMeeting_service_price() {
        return meeting_service_price;
    }

    public void setMeeting_service_price(String meeting_service_price) {
        this.meeting_service_price = meeting_service_price;
    }

    @Override
    public String toString() {
        return "MeetingServiceContent{" +
                "meeting_service_name='" + meeting_service_name + '\'' +
                ", meeting_service_price='" + meeting_service_price + '\'' +
                '}';
    }
}
