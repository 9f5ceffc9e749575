/*
 * Decoded from catalogue replies. The same names list serves brands and, in BindTwoFragment, car
 * years, each entry holding an id, a name and an image URL.
 */
package com.ixvavia.base.bean;

import java.util.List;

/**
 * 车辆品牌列表。
 */
public class CarBrandBean {
    private List<NamesBean> names;

    public List<NamesBean> getNames() {
        return names;
    }

    public static class NamesBean {
        private int id;
        private String name;
        private String image_url;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImage_url() {
            return image_url;
        }
    }
}
