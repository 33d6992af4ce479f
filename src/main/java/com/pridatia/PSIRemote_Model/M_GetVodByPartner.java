package com.pridatia.PSIRemote_Model;

/**
 * GetVodByPartner reply. No caller reads any of its fields.
 */
public class M_GetVodByPartner {
}
