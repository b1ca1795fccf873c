/*
 * Wraps the list of meeting rooms carried by a server answer.
 */
package com.taltevio.zhongdu.work.model;

import java.util.List;

public class MeetingRoomResponse {
    private List<MeetingRoom> list;

    public List<MeetingRoom> getList() {
        return list;
    }
}
