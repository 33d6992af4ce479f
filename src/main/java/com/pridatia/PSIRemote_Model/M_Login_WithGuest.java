/*
 * Holds the guest sign-in reply: status, result_desc and a MemberData bean that carries only the
 * member's numeric id.
 */
package com.pridatia.PSIRemote_Model;

/**
 * SetLoginWithGuest reply.
 */
public class M_Login_WithGuest {

    private boolean status;
    private String result_desc;
    private MemberDataBean MemberData;

    public boolean isStatus() {
        return status;
    }

    public String getResult_desc() {
        return result_desc;
    }

    public MemberDataBean getMemberData() {
        return MemberData;
    }

    public static class MemberDataBean {

        /**
         * A primitive int, so it reads 0 when the reply set no id.
         */
        private int id;

        public int getId() {
            return id;
        }
    }
}
