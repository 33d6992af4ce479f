/*
 * Holds the reply behind a main listing as plain holder objects. The top level carries a result
 * code, a description, a status flag, a storage-token flag with its token, a user id, one
 * VodMemberBean and two lists: MainPageDataBean entries and AllPartnerBean entries. Each
 * MainPageDataBean repeats the partner fields of AllPartnerBean and adds a list of VodHomepageBean
 * items, each with an id, an image and a name. No method validates or derives anything. Setters
 * store their arguments by reference and getters hand the same references back. No call order is
 * needed; unset references are null, ints 0 and booleans false.
 */
package com.pridatia.PSIRemote_Model;

import java.util.List;

/**
 * Top-level reply; nothing ties status to result_code or result_desc, so each must be read on its
 * own.
 */
public class M_VODMVMIAN {

    private String result_code;
    private String result_desc;
    private boolean status;
    /**
     * Because the field name itself begins with "set_", its accessors are
     * isSet_storage_token_status and setSet_storage_token_status, with the word doubled in the
     * setter.
     */
    private boolean set_storage_token_status;
    /**
     * Stored independently of set_storage_token_status: setting that flag to false does not clear
     * this token, and this token can be non-null while the flag is false.
     */
    private String storage_token;
    /**
     * A separate copy from VodMemberBean's vvod_users_id; nothing keeps the two equal, so setting
     * one leaves the other at its old value, or 0 if never set.
     */
    private int vvod_users_id;
    /**
     * Null until set, so member fields are only reachable after a null check on getVodMember().
     */
    private VodMemberBean VodMember;
    /**
     * Null until set; the getter returns this exact list, so changes made through it show up in
     * this object.
     */
    private List<MainPageDataBean> MainPageData;
    /**
     * Same rules as MainPageData: no copy is made, and the list may be null or empty.
     */
    private List<AllPartnerBean> AllPartner;

    public String getResult_code() {
        return result_code;
    }

    public String getResult_desc() {
        return result_desc;
    }

    public boolean isStatus() {
        return status;
    }

    public boolean isSet_storage_token_status() {
        return set_storage_token_status;
    }

    public String getStorage_token() {
        return storage_token;
    }

    public int getVvod_users_id() {
        return vvod_users_id;
    }

    public VodMemberBean getVodMember() {
        return VodMember;
    }

    public List<MainPageDataBean> getMainPageData() {
        return MainPageData;
    }

    public List<AllPartnerBean> getAllPartner() {
        return AllPartner;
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

    public void setSet_storage_token_status(boolean set_storage_token_status) {
        this.set_storage_token_status = set_storage_token_status;
    }

    public void setStorage_token(String storage_token) {
        this.storage_token = storage_token;
    }

    public void setVvod_users_id(int vvod_users_id) {
        this.vvod_users_id = vvod_users_id;
    }

    public void setVodMember(VodMemberBean VodMember) {
        this.VodMember = VodMember;
    }

    public void setMainPageData(List<MainPageDataBean> MainPageData) {
        this.MainPageData = MainPageData;
    }

    public void setAllPartner(List<AllPartnerBean> AllPartner) {
        this.AllPartner = AllPartner;
    }

    /**
     * User record with identity, device and contact fields. Each field is kept as its setter
     * received it, without trimming or validation.
     */
    public static class VodMemberBean {

        private int vvod_users_id;
        /**
         * id and vvod_users_id are two distinct ints; neither is derived from the other.
         */
        private int id;
        private String uuid;
        private String user_type;
        private String facebook_id;
        private String language;
        private String firstname;
        private String lastname;
        private String gender;
        /**
         * Stored separately from dob and never computed from it, so the two can disagree, e.g. age
         * 30 alongside a dob string implying a different age.
         */
        private int age;
        /**
         * dob, created and updated are plain strings; no parsing happens here, so their format is
         * whatever the setter was given.
         */
        private String dob;
        private String os;
        private String os_version;
        /**
         * Device fields such as os, os_version, device_token and device_type are independent
         * strings; setting one does not affect the others.
         */
        private String device_token;
        private String device_type;
        private String picture_profile;
        private String email;
        private String phone;
        private String line_id;
        private int ref_id;
        /**
         * Kept as an int, not a boolean: any value is stored as given, e.g. 2 stays 2, and an
         * unset bean returns 0.
         */
        private int active;
        private String created;
        private String updated;

        public int getVvod_users_id() {
            return vvod_users_id;
        }

        public int getId() {
            return id;
        }

        public String getUuid() {
            return uuid;
        }

        public String getUser_type() {
            return user_type;
        }

        public String getFacebook_id() {
            return facebook_id;
        }

        public String getLanguage() {
            return language;
        }

        public String getFirstname() {
            return firstname;
        }

        public String getLastname() {
            return lastname;
        }

        public String getGender() {
            return gender;
        }

        public int getAge() {
            return age;
        }

        public String getDob() {
            return dob;
        }

        public String getOs() {
            return os;
        }

        public String getOs_version() {
            return os_version;
        }

        public String getDevice_token() {
            return device_token;
        }

        public String getDevice_type() {
            return device_type;
        }

        public String getPicture_profile() {
            return picture_profile;
        }

        public String getEmail() {
            return email;
        }

        public String getPhone() {
            return phone;
        }

        public String getLine_id() {
            return line_id;
        }

        public int getRef_id() {
            return ref_id;
        }

        public int getActive() {
            return active;
        }

        public String getCreated() {
            return created;
        }

        public String getUpdated() {
            return updated;
        }

        public void setVvod_users_id(int vvod_users_id) {
            this.vvod_users_id = vvod_users_id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public void setUser_type(String user_type) {
            this.user_type = user_type;
        }

        public void setFacebook_id(String facebook_id) {
            this.facebook_id = facebook_id;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public void setFirstname(String firstname) {
            this.firstname = firstname;
        }

        public void setLastname(String lastname) {
            this.lastname = lastname;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public void setDob(String dob) {
            this.dob = dob;
        }

        public void setOs(String os) {
            this.os = os;
        }

        public void setOs_version(String os_version) {
            this.os_version = os_version;
        }

        public void setDevice_token(String device_token) {
            this.device_token = device_token;
        }

        public void setDevice_type(String device_type) {
            this.device_type = device_type;
        }

        public void setPicture_profile(String picture_profile) {
            this.picture_profile = picture_profile;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setLine_id(String line_id) {
            this.line_id = line_id;
        }

        public void setRef_id(int ref_id) {
            this.ref_id = ref_id;
        }

        public void setActive(int active) {
            this.active = active;
        }

        public void setCreated(String created) {
            this.created = created;
        }

        public void setUpdated(String updated) {
            this.updated = updated;
        }
    }

    /**
     * Has the same seven partner fields as AllPartnerBean, plus vod_homepage. The two classes
     * share no superclass, so a change to a partner field must be made in both.
     */
    public static class MainPageDataBean {

        private int partner_id;
        private String partner_contact_name;
        private String partner_contact_telephone;
        private String partner_contact_fax;
        private String partner_contact_address;
        private String cover_image;
        private String logo_image;
        /**
         * Null until set; the getter returns this same list, so items added through it become part
         * of this entry.
         */
        private List<VodHomepageBean> vod_homepage;

        public int getPartner_id() {
            return partner_id;
        }

        public String getPartner_contact_name() {
            return partner_contact_name;
        }

        public String getPartner_contact_telephone() {
            return partner_contact_telephone;
        }

        public String getPartner_contact_fax() {
            return partner_contact_fax;
        }

        public String getPartner_contact_address() {
            return partner_contact_address;
        }

        public String getCover_image() {
            return cover_image;
        }

        public String getLogo_image() {
            return logo_image;
        }

        public List<VodHomepageBean> getVod_homepage() {
            return vod_homepage;
        }

        public void setPartner_id(int partner_id) {
            this.partner_id = partner_id;
        }

        public void setPartner_contact_name(String partner_contact_name) {
            this.partner_contact_name = partner_contact_name;
        }

        public void setPartner_contact_telephone(String partner_contact_telephone) {
            this.partner_contact_telephone = partner_contact_telephone;
        }

        public void setPartner_contact_fax(String partner_contact_fax) {
            this.partner_contact_fax = partner_contact_fax;
        }

        public void setPartner_contact_address(String partner_contact_address) {
            this.partner_contact_address = partner_contact_address;
        }

        public void setCover_image(String cover_image) {
            this.cover_image = cover_image;
        }

        public void setLogo_image(String logo_image) {
            this.logo_image = logo_image;
        }

        public void setVod_homepage(List<VodHomepageBean> vod_homepage) {
            this.vod_homepage = vod_homepage;
        }

        /**
         * Each item holds an int vod_id with the same name and type as VodDataBean.vod_id in
         * M_VODGetVodDetail. Nothing in these classes links the two.
         */
        public static class VodHomepageBean {

            private int vod_id;
            private String vod_image;
            private String vod_name;

            public int getVod_id() {
                return vod_id;
            }

            public String getVod_image() {
                return vod_image;
            }

            public String getVod_name() {
                return vod_name;
            }

            public void setVod_id(int vod_id) {
                this.vod_id = vod_id;
            }

            public void setVod_image(String vod_image) {
                this.vod_image = vod_image;
            }

            public void setVod_name(String vod_name) {
                this.vod_name = vod_name;
            }
        }
    }

    /**
     * Partner record without a video list; apart from that, its fields are those at the top of
     * MainPageDataBean, each stored as given.
     */
    public static class AllPartnerBean {

        private int partner_id;
        private String partner_contact_name;
        private String partner_contact_telephone;
        private String partner_contact_fax;
        private String partner_contact_address;
        private String cover_image;
        private String logo_image;

        public int getPartner_id() {
            return partner_id;
        }

        public String getPartner_contact_name() {
            return partner_contact_name;
        }

        public String getPartner_contact_telephone() {
            return partner_contact_telephone;
        }

        public String getPartner_contact_fax() {
            return partner_contact_fax;
        }

        public String getPartner_contact_address() {
            return partner_contact_address;
        }

        public String getCover_image() {
            return cover_image;
        }

        public String getLogo_image() {
            return logo_image;
        }

        public void setPartner_id(int partner_id) {
            this.partner_id = partner_id;
        }

        public void setPartner_contact_name(String partner_contact_name) {
            this.partner_contact_name = partner_contact_name;
        }

        public void setPartner_contact_telephone(String partner_contact_telephone) {
            this.partner_contact_telephone = partner_contact_telephone;
        }

        public void setPartner_contact_fax(String partner_contact_fax) {
            this.partner_contact_fax = partner_contact_fax;
        }

        public void setPartner_contact_address(String partner_contact_address) {
            this.partner_contact_address = partner_contact_address;
        }

        public void setCover_image(String cover_image) {
            this.cover_image = cover_image;
        }

        public void setLogo_image(String logo_image) {
            // Stores the string unchanged; an empty or null logo_image is kept as is.
            this.logo_image = logo_image;
        }
    }
}
