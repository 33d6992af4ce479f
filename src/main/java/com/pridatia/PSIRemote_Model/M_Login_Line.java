package com.pridatia.PSIRemote_Model;

/**
 * SetLoginWithLine reply: the member the server created or found.
 */
public class M_Login_Line {

    private boolean status;
    private MemberDataBean MemberData;

    public boolean isStatus() {
        return status;
    }

    public MemberDataBean getMemberData() {
        return MemberData;
    }

    public static class MemberDataBean {

        /**
         * The member id, kept as members_id in the local profile.
         */
        private int id;
        private String firstname;
        private String lastname;

        public int getId() {
            return id;
        }

        public String getFirstname() {
            return firstname;
        }

        public String getLastname() {
            return lastname;
        }
    }
}
