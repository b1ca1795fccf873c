/*
 * Wraps a list of MailItem records. MailItem is a non-static inner class tied to its enclosing
 * MailModle. uid and logo_id default to 0 and the other fields to null.
 */
package com.taltevio.zhongdu.work.model;

import java.io.Serializable;
import java.util.List;

public class MailModle implements Serializable {
   public List<MailItem> list;

   public class MailItem implements Serializable{
      public String id;
      public int uid;
      public int logo_id;
      public String mail_tags_is_read;
      public String mail_nums;
      public String mail_subject;
      public String mail_tags_read_time;
      public String mail_content;
      public String mail_create_time;
      public String url;
   }

}
