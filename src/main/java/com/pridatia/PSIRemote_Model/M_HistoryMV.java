package com.pridatia.PSIRemote_Model;

import java.util.List;

/**
 * history reply (MV): days left on each package kind and the purchase receipts.
 */
public class M_HistoryMV {

    private String res_code;
    private String res_msg;
    private ResDataBean res_data;

    public String getRes_code() {
        return res_code;
    }

    public String getRes_msg() {
        return res_msg;
    }

    public ResDataBean getRes_data() {
        return res_data;
    }

    public static class ResDataBean {

        /**
         * Days left on the MV package; 0 means none.
         */
        private int vod;
        /**
         * Days left on the NEXT TV package; 0 means none.
         */
        private int live;
        private List<ReceiptBean> receipt;

        public int getVod() {
            return vod;
        }

        public int getLive() {
            return live;
        }

        public List<ReceiptBean> getReceipt() {
            return receipt;
        }

        /**
         * One receipt. No caller reads a receipt field yet.
         */
        public static class ReceiptBean {
            private String pack_name;
            private int pack_day;
            private int pack_price;
            private String created;

            public String getPack_name() {
                return pack_name;
            }

            public int getPack_day() {
                return pack_day;
            }

            public int getPack_price() {
                return pack_price;
            }

            public String getCreated() {
                return created;
            }
        }
    }
}
