/*
 * Holds a parsed result whose data part has delete_status fields plus name and email fields, and
 * builds it from JSON text. objectFromData passes a string to Gson, which fills result_code,
 * result_desc, status and the nested ResultDataDTO by matching JSON keys to field names.
 * ResultDataDTO has its own objectFromData for parsing that inner object on its own. Fields
 * missing from the JSON keep Java defaults: null, 0 or false.
 */
package com.pridatia.PSIRemote_Model;

import com.google.gson.Gson;

public class M_GetMemberDeletestatusS3hybrid {

    private String result_code;
    private String result_desc;
    private ResultDataDTO result_data;
    /**
     * Primitive boolean, so if the JSON has no status key it stays false, the same as an explicit
     * false.
     */
    private boolean status;

    /**
     * Creates a new Gson on each call; a null input gives null back, and text that is not valid
     * JSON makes Gson throw JsonSyntaxException.
     */
    public static M_GetMemberDeletestatusS3hybrid objectFromData(String str) {

        return new Gson().fromJson(str, M_GetMemberDeletestatusS3hybrid.class);
    }

    public String getResult_code() {
        return result_code;
    }

    public ResultDataDTO getResult_data() {
        return result_data;
    }

    public String getResult_desc() {
        return result_desc;
    }

    public boolean isStatus() {
        return status;
    }

    public void setResult_code(String result_code) {
        this.result_code = result_code;
    }

    public void setResult_data(ResultDataDTO result_data) {
        this.result_data = result_data;
    }

    public void setResult_desc(String result_desc) {
        this.result_desc = result_desc;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public static class ResultDataDTO {

        private int delete_status;
        private String delete_status_name;
        private String delete_status_desc;
        /**
         * Typed Object, so Gson picks the Java type from the JSON value: a string gives String, a
         * number gives Double, an object gives a map, an array gives a list and null stays null;
         * callers must check the type before casting.
         */
        private Object description;
        private int id;
        private String lastname;
        /**
         * Same Object typing as description, unlike firstname and lastname, which are Strings.
         */
        private Object name;
        private String firstname;
        private String email;

        /**
         * Parses only the inner object's JSON, not the outer wrapper; passing the full outer text
         * here would leave every field at its default, because Gson skips keys that match no
         * field.
         */
        public static ResultDataDTO objectFromData(String str) {

            return new Gson().fromJson(str, ResultDataDTO.class);
        }

        public int getDelete_status() {
            return delete_status;
        }

        public String getDelete_status_desc() {
            return delete_status_desc;
        }

        public String getDelete_status_name() {
            return delete_status_name;
        }

        public Object getDescription() {
            return description;
        }

        public String getEmail() {
            return email;
        }

        public String getFirstname() {
            return firstname;
        }

        public int getId() {
            return id;
        }

        public String getLastname() {
            return lastname;
        }

        public Object getName() {
            return name;
        }

        public void setDelete_status(int delete_status) {
            this.delete_status = delete_status;
        }

        public void setDelete_status_desc(String delete_status_desc) {
            this.delete_status_desc = delete_status_desc;
        }

        public void setDelete_status_name(String delete_status_name) {
            this.delete_status_name = delete_status_name;
        }

        public void setDescription(Object description) {
            this.description = description;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setFirstname(String firstname) {
            this.firstname = firstname;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLastname(String lastname) {
            this.lastname = lastname;
        }

        public void setName(Object name) {
            this.name = name;
        }
    }
}
