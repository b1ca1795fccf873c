package com.taltevio.zhongdu.work.model;

/**
 * One message of a consultation; member_id "0" marks the member company's own messages.
 */
public class MessageDetail {
    private String member_id;
    private String company_logo;
    private String message;
    private String create_time;

    public String getMember_id() {
        return member_id;
    }

    public String getCompany_logo() {
        return company_logo;
    }

    public String getMessage() {
        return message;
    }

    public String getCreate_time() {
        return create_time;
    }
}
