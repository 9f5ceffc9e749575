/*
 * Models a grouped car type list: the outer object holds named groups, and each group holds
 * entries with an id, name, image link and title. Only the innermost entries have setters; the
 * outer lists are returned as held and can be null when absent.
 */
package com.ixvavia.base.bean;

import java.util.List;

/**
 * 车型列表，按分组（name）给出。
 */
public class CarTypeBean {
    private List<NamesBean> names;

    public List<NamesBean> getNames() {
        return names;
    }

    public static class NamesBean {
        private String name;
        private List<ListBean> list;

        public String getName() {
            return name;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * Unlike its enclosing classes, this entry has setters, so its fields can be changed after
         * it is built.
         */
        public static class ListBean {
            private int id;
            private String name;
            private String image_url;
            /**
             * 所属分组名，客户端填写。
             */
            private String title;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getImage_url() {
                return image_url;
            }

            public void setImage_url(String image_url) {
                this.image_url = image_url;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
