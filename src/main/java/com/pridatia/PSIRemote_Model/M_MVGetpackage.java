package com.pridatia.PSIRemote_Model;

import java.util.List;

/**
 * getpackage reply (MV): the packages on sale.
 */
public class M_MVGetpackage {

    private String res_code;
    private String res_msg;
    private List<ResDataBean> res_data;

    public String getRes_code() {
        return res_code;
    }

    public String getRes_msg() {
        return res_msg;
    }

    public List<ResDataBean> getRes_data() {
        return res_data;
    }

    public static class ResDataBean {

        /**
         * Sent as pk to the payment page.
         */
        private int id;
        private String pack_name;
        private int pack_day;
        private String pack_detail;
        /**
         * An int, so it prints without a decimal part; 0 shows as free.
         */
        private int pack_price;
        /**
         * 1 = movies, 2 = TV.
         */
        private int subscribe;

        public int getId() {
            return id;
        }

        public String getPack_name() {
            return pack_name;
        }

        public int getPack_day() {
            return pack_day;
        }

        public String getPack_detail() {
            return pack_detail;
        }

        public int getPack_price() {
            return pack_price;
        }

        public int getSubscribe() {
            return subscribe;
        }
    }
}
