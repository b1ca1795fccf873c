/*
 * Holds one meeting order's details in public fields, including a list of time texts and a list of
 * MeetingServiceItem entries. Every other field is a String except state, an int that reads 0 when
 * unset.
 */
package com.taltevio.zhongdu.work.model;

import java.io.Serializable;
import java.util.List;

public class MeetingOrderDetail implements Serializable {
    public String order_id;
    public String room_number;
    public String room_price;
    public String room_headcount;
    public List<String> room_time;
    public String company_name;
    public String content;
    public String create_time;
    public String pay_state;
    public String pay_method;
    public String order_actual_payable;
    public String order_amount_payable;
    public String room_remark;
    public String book_time;
    public int state;  //订单状态:1=未支付,2=已支付,3=已完成,4=已取消
    public List<MeetingServiceItem> order_service;
}
