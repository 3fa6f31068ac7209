/*
 * Reply of the Canada province lookup: a flat list of id and name pairs with no nested levels,
 * read only through getters, since nothing here sets the fields.
 */
package com.peltatia.whale.bean;

import java.util.List;

/**
 * 加拿大的省份 (master/pcd?country=CA).
 */
public class CanadaProvinceIdBean extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
