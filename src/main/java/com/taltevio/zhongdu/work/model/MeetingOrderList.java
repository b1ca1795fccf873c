/*
 * Wraps a list of MeetingOrderItem rows. Here state is a String, unlike the int state in
 * MeetingOrderDetail, so it must be compared with equals.
 */
package com.taltevio.zhongdu.work.model;

import java.io.Serializable;
import java.util.List;

public class MeetingOrderList implements Serializable {
  public List<MeetingOrderItem> list;

  public class MeetingOrderItem implements Serializable{
      public String room_number;
      public String create_time;
      public String content;
      public String state;
      public String order_id;

  }

}
