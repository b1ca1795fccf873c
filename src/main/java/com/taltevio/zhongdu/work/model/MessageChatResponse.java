/*
 * Wraps the list of consultation messages carried by a server answer.
 */
package com.taltevio.zhongdu.work.model;

import java.util.List;

public class MessageChatResponse {
    private List<MessageDetail> list;

    public List<MessageDetail> getList() {
        return list;
    }
}
