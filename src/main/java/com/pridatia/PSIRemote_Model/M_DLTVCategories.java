/*
 * Holds the category list with a name and two cover images per entry: one plain, one for the
 * active tab. An unfilled list or string stays null.
 */
package com.pridatia.PSIRemote_Model;

import java.util.List;

/**
 * dltv_categories.json. The order of CategoryList is the order of the DLTV tabs.
 */
public class M_DLTVCategories {

    private List<CategoryListBean> CategoryList;

    public List<CategoryListBean> getCategoryList() {
        return CategoryList;
    }

    public static class CategoryListBean {

        private String category_name;
        private String category_cover;
        /**
         * The second cover is the one meant for the tab that is currently selected.
         */
        private String category_cover_active;

        public String getCategory_name() {
            return category_name;
        }

        public String getCategory_cover() {
            return category_cover;
        }

        public String getCategory_cover_active() {
            return category_cover_active;
        }
    }
}
