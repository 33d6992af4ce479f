/*
 * Holds one link result as nested plain beans. The outer object has result_code, result_desc, a
 * boolean status and one VodContentBean; that bean pairs vod_name and vod_ep strings with a single
 * VodLinkBean of channel_name and link_url and with a PartnerDataBean of contact fields. There is
 * no logic: every value is whatever the setters last stored, with null, 0 or false before that.
 */
package com.pridatia.PSIRemote_Model;

public class M_GetVodLinkByReqUrl {

    private String result_code;
    private String result_desc;
    /**
     * status and result_code are stored separately and nothing here derives one from the other, so
     * callers must decide which one to act on.
     */
    private boolean status;
    /**
     * Capitalized field name, as in M_GetVodContent; the accessor-derived property name is
     * vodContent, which differs from the field name.
     */
    private VodContentBean VodContent;

    public String getResult_code() {
        return result_code;
    }

    public String getResult_desc() {
        return result_desc;
    }

    public VodContentBean getVodContent() {
        return VodContent;
    }

    public boolean isStatus() {
        return status;
    }

    public void setResult_code(String result_code) {
        this.result_code = result_code;
    }

    public void setResult_desc(String result_desc) {
        this.result_desc = result_desc;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setVodContent(VodContentBean VodContent) {
        this.VodContent = VodContent;
    }

    public static class VodContentBean {

        /**
         * A String here, while other models in this package keep ep_number as an int; this class
         * does no conversion between the two.
         */
        private String vod_ep;
        private String vod_name;
        /**
         * A single VodLinkBean, not the list of strings that M_GetVodContent uses for vod_link, so
         * code that reads vod_link from one type does not fit the other.
         */
        private VodLinkBean vod_link;
        private PartnerDataBean partner_data;

        public PartnerDataBean getPartner_data() {
            return partner_data;
        }

        public String getVod_ep() {
            return vod_ep;
        }

        public VodLinkBean getVod_link() {
            return vod_link;
        }

        public String getVod_name() {
            return vod_name;
        }

        public void setPartner_data(PartnerDataBean partner_data) {
            this.partner_data = partner_data;
        }

        public void setVod_ep(String vod_ep) {
            this.vod_ep = vod_ep;
        }

        public void setVod_link(VodLinkBean vod_link) {
            this.vod_link = vod_link;
        }

        public void setVod_name(String vod_name) {
            this.vod_name = vod_name;
        }

        /**
         * Holds one channel_name and link_url pair; both are returned exactly as stored.
         */
        public static class VodLinkBean {

            private String channel_name;
            private String link_url;

            public String getChannel_name() {
                return channel_name;
            }

            public String getLink_url() {
                return link_url;
            }

            public void setChannel_name(String channel_name) {
                this.channel_name = channel_name;
            }

            public void setLink_url(String link_url) {
                this.link_url = link_url;
            }
        }

        /**
         * Repeats the fields of M_GetVodContent.VodContentBean.PartnerDataBean as its own type, so
         * a change to one does not reach the other.
         */
        public static class PartnerDataBean {

            private String logo_image;
            private String partner_contact_fax;
            private String cover_image;
            private String partner_contact_name;
            private String partner_contact_telephone;
            private String partner_contact_address;
            /**
             * Defaults to 0 when never set.
             */
            private int partner_id;

            public String getCover_image() {
                return cover_image;
            }

            public String getLogo_image() {
                return logo_image;
            }

            public String getPartner_contact_address() {
                return partner_contact_address;
            }

            public String getPartner_contact_fax() {
                return partner_contact_fax;
            }

            public String getPartner_contact_name() {
                return partner_contact_name;
            }

            public String getPartner_contact_telephone() {
                return partner_contact_telephone;
            }

            public int getPartner_id() {
                return partner_id;
            }

            public void setCover_image(String cover_image) {
                this.cover_image = cover_image;
            }

            public void setLogo_image(String logo_image) {
                this.logo_image = logo_image;
            }

            public void setPartner_contact_address(String partner_contact_address) {
                this.partner_contact_address = partner_contact_address;
            }

            public void setPartner_contact_fax(String partner_contact_fax) {
                this.partner_contact_fax = partner_contact_fax;
            }

            public void setPartner_contact_name(String partner_contact_name) {
                this.partner_contact_name = partner_contact_name;
            }

            public void setPartner_contact_telephone(String partner_contact_telephone) {
                this.partner_contact_telephone = partner_contact_telephone;
            }

            public void setPartner_id(int partner_id) {
                this.partner_id = partner_id;
            }
        }
    }
}
