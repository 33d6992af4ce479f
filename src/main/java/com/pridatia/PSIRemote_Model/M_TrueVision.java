package com.pridatia.PSIRemote_Model;

/**
 * Reply stored under url_true. No caller reads any of its fields.
 */
public class M_TrueVision {
}
