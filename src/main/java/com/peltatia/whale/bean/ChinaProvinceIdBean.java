/*
 * Reply of the China place lookup, nested three levels deep: each province entry holds its cities
 * and each city holds its districts, and every level carries an id and a name. The tree is only
 * read here. To reach a district, walk getData(), then getCities(), then getDistricts().
 */
package com.peltatia.whale.bean;

import java.util.List;

/**
 * 中国的省、市、区 (master/pcd?country=CN).
 */
public class ChinaProvinceIdBean extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String name;
        private List<CitiesBean> cities;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<CitiesBean> getCities() {
            return cities;
        }

        public static class CitiesBean {
            private String id;
            private String name;
            /**
             * The same id and name shape as the province level, one level down. The districts
             * below are the leaves and hold no further list.
             */
            private List<DistrictsBean> districts;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public List<DistrictsBean> getDistricts() {
                return districts;
            }

            public static class DistrictsBean {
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
    }
}
