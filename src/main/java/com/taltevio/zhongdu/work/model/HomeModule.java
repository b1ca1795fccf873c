/*
 * Holds one service category that HomeCompanyFragment turns into a grid cell. It is Serializable
 * so the fragment can pass it in a Bundle under "id".
 */
package com.taltevio.zhongdu.work.model;

import java.io.Serializable;

/**
 * A service category; icon_id is the icon resource ConstantBean assigns to it.
 */
public class HomeModule implements Serializable {
    /**
     * HomeCompanyFragment compares it with "qbfw" to choose between the all-categories screen and
     * the package screen.
     */
    private String id;
    private String service_category_name;
    /**
     * Stays 0 until set.
     */
    private int icon_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getService_category_name() {
        return service_category_name;
    }

    public void setService_category_name(String service_category_name) {
        this.service_category_name = service_category_name;
    }

    public int getIcon_id() {
        return icon_id;
    }

    public void setIcon_id(int icon_id) {
        this.icon_id = icon_id;
    }
}
