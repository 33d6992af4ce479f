package com.pridatia.PSIRemote_Model;

/**
 * GetPackagePurchaseHistories reply. No caller reads any of its fields.
 */
public class M_HistoryList {
}
