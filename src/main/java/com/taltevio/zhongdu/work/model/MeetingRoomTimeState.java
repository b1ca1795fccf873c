/*
 * Describes one time slot of a meeting room: a use-state int plus three time texts, with getters,
 * setters and toString. No check ties start, end and room_time together, and nothing here parses
 * them.
 */
package com.taltevio.zhongdu.work.model;

import java.io.Serializable;

public class MeetingRoomTimeState implements Serializable {
    //0=预定,1=未预定
    private int room_use_state;
    private String room_start_time;
    private String room_end_time;
    private String room_time;

    public int getRoom_use_state() {
        return room_use_state;
    }

    public void setRoom_use_state(int room_use_state) {
        this.room_use_state = room_use_state;
    }

    public String getRoom_start_time() {
        return room_start_time;
    }

    public void setRoom_start_time(String room_start_time) {
        this.room_start_time = room_start_time;
    }

    public String getRoom_end_time() {
        return room_end_time;
    }

    public void setRoom_end_time(String room_end_time) {
        this.room_end_time = room_end_time;
    }

    public String getRoom_time() {
        return room_time;
    }

    public void setRoom_time(String room_time) {
        this.room_time = room_time;
    }

    @Override
    public String toString() {
        // Wraps the int in quotes like the string fields, e.g. room_use_state='1'.
        return "MeetingRoomTimeState{" +
                "room_use_state='" + room_use_state + '\'' +
                ", room_start_time='" + room_start_time + '\'' +
                ", room_end_time='" + room_end_time + '\'' +
                ", room_time='" + room_time + '\'' +
                '}';
    }
}
