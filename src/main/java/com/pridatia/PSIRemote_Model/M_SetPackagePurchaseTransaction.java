package com.pridatia.PSIRemote_Model;

/**
 * SetPackagePurchaseTransaction reply. No caller reads any of its fields.
 */
public class M_SetPackagePurchaseTransaction {
}
