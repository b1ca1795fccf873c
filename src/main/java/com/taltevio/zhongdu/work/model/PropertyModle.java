/*
 * Wraps a list of PropertyItem rows, all text fields. PropertyItem is a non-static inner class
 * tied to an enclosing PropertyModle.
 */
package com.taltevio.zhongdu.work.model;

import java.io.Serializable;
import java.util.List;

public class PropertyModle implements Serializable {
    public List<PropertyItem> list;

    public class PropertyItem implements Serializable {

        public String id;
        public String company_name;
        public String maintain_content;
        public String maintain_create_time;
        public String maintain_state;
    }
}
