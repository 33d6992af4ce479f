package com.pridatia.PSIRemote_Model;

/**
 * GetAllChannelList reply as GlobalVar.getDltvTVALL() reads it. No caller reads any of its fields.
 */
public class M_GetAllChannelListDLTV {
}
