package com.taltevio.zhongdu.work.model;

public class PropertyDetail {
    public String mansion_room_number;//房间号
     public String maintain_content  ;//物业维修内容
     /**
      * Compare with "1", "7" and so on as Strings; codes 3 and 4 are not listed.
      */
     public String maintain_state ;//状态 1=待处理，2=受理成功，5=等待完结，6=等待评分，7=完成 , 8=受理失败
      public String time;//时间
      public String company_name;// 注册名称
      public String member_name; //租赁会员名称
      public String staff_name;//领取维修人员
      public String staff_if ;//是否有指派维修人员 1=是，2=不是
      public float  maintain_score;//评分
}
