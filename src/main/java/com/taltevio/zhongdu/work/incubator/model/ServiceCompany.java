/*
 * Holds one service provider's record as eight text fields with plain getters and setters, and a
 * toString that prints every field. Nothing is validated or derived: each getter returns exactly
 * what the matching setter last stored, and a field never set stays null. Implementing
 * Serializable lets an instance be written and read with Java serialization. No serialVersionUID
 * is declared, so the JVM computes one from the class's shape, and adding, removing or retyping a
 * field changes the serialized form.
 */
package com.taltevio.zhongdu.work.incubator.model;

import java.io.Serializable;

public class ServiceCompany implements Serializable {
    private String id;
    private String service_category_content_id;
    private String service_content_id;
    private String service_content_name;
    private String service_content_logo;
    private String service_content_introduce;
    private String service_content_kefu;
    /**
     * Stored as free text; nothing in this class parses, compares or checks it.
     */
    private String service_member_lastdateline;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getService_member_lastdateline() {
        return service_member_lastdateline;
    }

    public void setService_member_lastdateline(String service_member_lastdateline) {
        this.service_member_lastdateline = service_member_lastdateline;
    }


    public String getService_category_content_id() {
        return service_category_content_id;
    }

    public void setService_category_content_id(String service_category_content_id) {
        this.service_category_content_id = service_category_content_id;
    }

    public String getService_content_id() {
        return service_content_id;
    }

    public void setService_content_id(String service_content_id) {
        this.service_content_id = service_content_id;
    }

    public String getService_content_name() {
        return service_content_name;
    }

    public void setService_content_name(String service_content_name) {
        this.service_content_name = service_content_name;
    }

    public String getService_content_logo() {
        return service_content_logo;
    }

    public void setService_content_logo(String service_content_logo) {
        this.service_content_logo = service_content_logo;
    }

    public String getService_content_introduce() {
        return service_content_introduce;
    }

    public void setService_content_introduce(String service_content_introduce) {
        this.service_content_introduce = service_content_introduce;
    }

    public String getService_content_kefu() {
        return service_content_kefu;
    }

    public void setService_content_kefu(String service_content_kefu) {
        this.service_content_kefu = service_content_kefu;
    }

    @Override
    public String toString() {
        // Prints the fields in a fixed order that is not declaration order: id and
        // service_member_lastdateline come last. An unset field appears as the text null inside
        // the quotes, e.g. id='null'.
        return "ServiceCompany{" +
                "service_category_content_id='" + service_category_content_id + '\'' +
                ", service_content_id='" + service_content_id + '\'' +
                ", service_content_name='" + service_content_name + '\'' +
                ", service_content_logo='" + service_content_logo + '\'' +
                ", service_content_introduce='" + service_content_introduce + '\'' +
                ", service_content_kefu='" + service_content_kefu + '\'' +
                ", id='" + id + '\'' +
                ", service_member_lastdateline='" + service_member_lastdateline + '\'' +
                '}';
    }
}
