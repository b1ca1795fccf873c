/*
 * Wraps a list of ChatItem records. ChatItem is a non-static inner class, so creating one needs an
 * enclosing ChatListItem, and each one serializes together with it.
 */
package com.taltevio.zhongdu.work.model;

import java.io.Serializable;
import java.util.List;

public class ChatListItem implements Serializable {
    public List<ChatItem> list;

    public class ChatItem implements Serializable{
        public String member_id;
        public String member_name;
        public String company_logo;
        public String company_introduce;
        public String company_name;
        public String id;
        public String service_member_lastdateline;
    }

}
