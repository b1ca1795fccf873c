/*
 * Holds one service package as five text fields with getters, setters and a toString that prints
 * them all. Only service_category_name has a starting value; the other four start as null until
 * set, and no setter checks its input. Serializable allows Java serialization of an instance, as
 * when a list of these is carried in ServicePackageList.
 */
package com.taltevio.zhongdu.work.incubator.model;

import java.io.Serializable;

public class ServicePackage implements Serializable {
    private String id;
    private String package_name;
    /**
     * Starts as empty text rather than null, so a read before any set returns "" instead of null.
     * Passing null to the setter still stores null.
     */
    private String service_category_name= "";
    private String service_category_price;
    private String service_category_content;

    public String getService_category_name() {
        return service_category_name;
    }

    public void setService_category_name(String service_category_name) {
        this.service_category_name = service_category_name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getService_category_price() {
        return service_category_price;
    }

    public void setService_category_price(String service_category_price) {
        this.service_category_price = service_category_price;
    }

    public String getService_category_content() {
        return service_category_content;
    }

    public void setService_category_content(String service_category_content) {
        this.service_category_content = service_category_content;
    }

    @Override
    public String toString() {
        return "ServicePackage{" +
                "id='" + id + '\'' +
                ", package_name='" + package_name + '\'' +
                ", service_category_name='" + service_category_name + '\'' +
                ", service_category_price='" + service_category_price + '\'' +
                ", service_category_content='" + service_category_content + '\'' +
                '}';
    }
}
