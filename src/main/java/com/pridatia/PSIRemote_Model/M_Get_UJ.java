/*
 * Holds the SetUJRequest outcome: a status flag and its result_desc text.
 */
package com.pridatia.PSIRemote_Model;

/**
 * SetUJRequest reply.
 */
public class M_Get_UJ {

    private boolean status;
    private String result_desc;

    public boolean isStatus() {
        return status;
    }

    public String getResult_desc() {
        return result_desc;
    }
}
