/*
 * Wraps a list of Worker staff rows with text fields only. Worker is a non-static inner class, and
 * neither class implements Serializable.
 */
package com.taltevio.zhongdu.work.model;

import java.util.List;

public class RepairWorker {
    //state = 4  房屋维修人员
    public List<Worker> list;

    public class Worker {
        public String id;
        public String incubator_company_id;
        public String roles_id; //角色id
        public String staff_realname; //用户名
        public String staff_mobile;   //用户手机
        public String staff_create_time;
        public String staff_status;
        public String identity_id;
        public String staff_type;
    }

}
