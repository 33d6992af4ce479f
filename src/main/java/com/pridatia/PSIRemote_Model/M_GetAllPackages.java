package com.pridatia.PSIRemote_Model;

/**
 * GetAllPackages reply. No caller reads any of its fields.
 */
public class M_GetAllPackages {
}
