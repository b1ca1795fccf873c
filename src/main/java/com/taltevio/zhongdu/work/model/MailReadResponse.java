/*
 * Holds the unread mail count from a server answer, kept as text.
 */
package com.taltevio.zhongdu.work.model;

public class MailReadResponse {
    private String nums; //未读邮件数

    public String getNums() {
        return nums;
    }
}
