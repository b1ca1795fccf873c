package com.taltevio.zhongdu.work.model;

/**
 * Unread counts, each a decimal string: repairs and meeting orders for a manager, service
 * messages (nums) for a member company.
 */
public class MessageResponse {
    private String maintain;
    private String meeting;
    private String nums;

    public String getMaintain() {
        return maintain;
    }

    public String getMeeting() {
        return meeting;
    }

    public String getNums() {
        return nums;
    }
}
