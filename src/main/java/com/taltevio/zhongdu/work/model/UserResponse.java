/*
 * Holds one user's account fields as public values and does not implement Serializable. toString
 * prints the fields up to user_type but not role_id or avatar.
 */
package com.taltevio.zhongdu.work.model;

public class UserResponse {
    public String id;//	用户id
    public String incubator_id;//	用户孵化器id
    public String mobile;//	用户手机号
    public String name;//	用户名称
    public String service_content_id;//	企业id
    /**
     * A boxed Boolean, so it may be null. Unboxing a null into a boolean throws
     * NullPointerException, and toString then prints password='null'.
     */
    public Boolean password;// true/false	是否配置密码
    public String real_name; // 真实姓名

    public String token;//token

    /**
     * Both ints default to 0 when never assigned.
     */
    public int user_type; //用户类型
    public  int role_id; //角色id
    public String avatar;  //头像;

    @Override
    public String toString() {
        return "UserResponse{" +
                "id='" + id + '\'' +
                ", incubator_id='" + incubator_id + '\'' +
                ", mobile='" + mobile + '\'' +
                ", name='" + name + '\'' +
                ", service_content_id='" + service_content_id + '\'' +
                ", password='" + password + '\'' +
                ", real_name='" + real_name + '\'' +
                ", token='" + token + '\'' +
                ", user_type=" + user_type +
                '}';
    }
}
