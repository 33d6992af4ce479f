/*
 * Holds one content result as nested plain beans. The outer object has result_code, result_desc, a
 * boolean status and one VodContentBean; VodContentBean has title, description, people and image
 * strings, an int vod_id, a list of link strings and a PartnerDataBean; PartnerDataBean has
 * contact strings, two image strings and an int partner_id. No method validates or derives values,
 * so status and result_code are independent fields that nothing keeps consistent.
 */
package com.pridatia.PSIRemote_Model;

import java.util.List;

public class M_GetVodContent {

    private String result_code;
    private String result_desc;
    /**
     * Primitive boolean, false until set.
     */
    private boolean status;
    /**
     * The field name starts with a capital V, while JavaBeans introspection of getVodContent and
     * setVodContent names the property vodContent, so tools that map by field and tools that map
     * by accessor see different names; renaming either side changes the name that tool uses.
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

        private String vod_director;
        private String vod_link_preview;
        /**
         * A single String even though vod_link is a list; nothing here splits it into several
         * values.
         */
        private String vod_images;
        private PartnerDataBean partner_data;
        private String vod_title;
        private String vod_description;
        private String vod_actors;
        /**
         * Primitive int, so 0 stands both for a zero id and for an id that was never set.
         */
        private int vod_id;
        /**
         * Stored and returned by reference; it may be null, empty or hold any number of strings,
         * and no entry is checked.
         */
        private List<String> vod_link;

        public PartnerDataBean getPartner_data() {
            return partner_data;
        }

        public String getVod_actors() {
            return vod_actors;
        }

        public String getVod_description() {
            return vod_description;
        }

        public String getVod_director() {
            return vod_director;
        }

        public int getVod_id() {
            return vod_id;
        }

        public String getVod_images() {
            return vod_images;
        }

        /**
         * Returns the live list, so changes made through it alter this bean.
         */
        public List<String> getVod_link() {
            return vod_link;
        }

        public String getVod_link_preview() {
            return vod_link_preview;
        }

        public String getVod_title() {
            return vod_title;
        }

        public void setPartner_data(PartnerDataBean partner_data) {
            this.partner_data = partner_data;
        }

        public void setVod_actors(String vod_actors) {
            this.vod_actors = vod_actors;
        }

        public void setVod_description(String vod_description) {
            this.vod_description = vod_description;
        }

        public void setVod_director(String vod_director) {
            this.vod_director = vod_director;
        }

        public void setVod_id(int vod_id) {
            this.vod_id = vod_id;
        }

        public void setVod_images(String vod_images) {
            this.vod_images = vod_images;
        }

        public void setVod_link(List<String> vod_link) {
            this.vod_link = vod_link;
        }

        public void setVod_link_preview(String vod_link_preview) {
            this.vod_link_preview = vod_link_preview;
        }

        public void setVod_title(String vod_title) {
            this.vod_title = vod_title;
        }

        /**
         * A separate type from the PartnerDataBean nested in M_GetVodLinkByReqUrl even though the
         * fields match; neither is assignable to the other, so moving partner data between them
         * needs field-by-field copying.
         */
        public static class PartnerDataBean {

            private String logo_image;
            private String partner_contact_fax;
            private String cover_image;
            private String partner_contact_name;
            private String partner_contact_telephone;
            private String partner_contact_address;
            /**
             * The only non-String field in this bean; reads 0 when never set.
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
