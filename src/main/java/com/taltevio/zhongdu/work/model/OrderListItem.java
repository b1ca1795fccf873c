package com.taltevio.zhongdu.work.model;

public class OrderListItem {
   public String tittle;//会议预定 房间号 房间号 办公租赁 用户使用入住时间

   public String date;//年 月 日

   public String desc;

   /**
    * These state codes differ from MeetingOrderDetail's, e.g. 5 exists only here.
    */
   public int state; //1=待支付,2=待入住,3=待完成,4=已取消,5=待评价

}
