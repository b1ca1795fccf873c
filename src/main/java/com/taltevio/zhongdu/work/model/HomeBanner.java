/*
 * Holds one home banner. It is Serializable so HomeViewPagerAdapter can send it as the "incubator"
 * Intent extra.
 */
package com.taltevio.zhongdu.work.model;

import java.io.Serializable;

public class HomeBanner implements Serializable {
    private String info_title;
    private String url;
    /**
     * Address of the banner image.
     */
    private String pic;

    public String getInfo_title() {
        return info_title;
    }

    public String getUrl() {
        return url;
    }

    public String getPic() {
        return pic;
    }
}
