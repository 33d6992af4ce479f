package com.pridatia.PSIRemote_Model;

/**
 * Reply stored under return_true. No caller reads any of its fields.
 */
public class M_TrueLogin {
}
