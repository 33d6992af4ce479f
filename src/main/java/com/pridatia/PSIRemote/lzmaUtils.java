package com.pridatia.PSIRemote;

import org.tukaani.xz.LZMA2Options;
import org.tukaani.xz.LZMAOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * LZMA compression of the playlists sent to the box, in the .lzma ("LZMA alone") format: 5
 * property bytes, the 8-byte uncompressed size, then the compressed data.
 */
public class lzmaUtils {

    /**
     * Compresses src into workBuf and returns the compressed bytes (a copy of the used part of
     * workBuf). Returns an empty array when compressing fails or the result does not fit.
     */
    public static byte[] lzmaCompress(byte[] src, byte[] workBuf) {
        try {
            LZMA2Options options = new LZMA2Options();
            // The box only needs a dictionary as large as the data.
            options.setDictSize(Math.max(LZMA2Options.DICT_SIZE_MIN, src.length));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            LZMAOutputStream lzma = new LZMAOutputStream(out, options, src.length);
            lzma.write(src);
            lzma.close();
            byte[] compressed = out.toByteArray();
            if (compressed.length > workBuf.length) {
                return new byte[0];
            }
            System.arraycopy(compressed, 0, workBuf, 0, compressed.length);
            return compressed;
        } catch (IOException e) {
            PSI_Debug.out("lzmaCompress " + e);
            return new byte[0];
        }
    }
}
