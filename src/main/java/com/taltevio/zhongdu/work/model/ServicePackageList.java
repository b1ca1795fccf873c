/*
 * Groups ServicePackage entries under one category name in public fields. toString prints the name
 * and each package's own toString, or null for a field that was never set.
 */
package com.taltevio.zhongdu.work.model;

import com.taltevio.zhongdu.work.incubator.model.ServicePackage;

import java.io.Serializable;
import java.util.List;

public class ServicePackageList implements Serializable {
    public String service_category_name;
    public List<ServicePackage> classes;

    @Override
    public String toString() {
        return "ServicePackageList{" +
                "service_category_name='" + service_category_name + '\'' +
                ", classes=" + classes +
                '}';
    }
}
