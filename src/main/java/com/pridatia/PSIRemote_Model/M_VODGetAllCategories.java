/*
 * Holds the YouTube-VOD category list. Each entry pairs a numeric category_id with its display
 * name; there are only getters.
 */
package com.pridatia.PSIRemote_Model;

import java.util.List;

/**
 * GetAllCategories reply of the YouTube-VOD API.
 */
public class M_VODGetAllCategories {

    /**
     * Null unless the reply filled it.
     */
    private List<CategoryListBean> CategoryList;

    public List<CategoryListBean> getCategoryList() {
        return CategoryList;
    }

    public static class CategoryListBean {

        private int category_id;
        private String category_name;

        public int getCategory_id() {
            return category_id;
        }

        public String getCategory_name() {
            return category_name;
        }
    }
}
