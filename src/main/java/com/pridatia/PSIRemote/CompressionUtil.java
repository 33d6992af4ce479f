/*
 * Converts strings to and from zlib-compressed, Base64-encoded text using the JDK deflate and
 * inflate streams over an in-memory buffer. compressAndReturnB64 and decompressB64 wrap the
 * byte-array methods with Base64. compress(String) takes bytes in the platform default charset,
 * while decompressB64 always decodes them as UTF-8.
 */
package com.pridatia.PSIRemote;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterOutputStream;

public class CompressionUtil {
    public static String compressAndReturnB64(String in) throws IOException {
        byte[] comp = compress(in);
        byte[] enc = Base64.getEncoder().encode(comp);
        return new String(enc);
    }

    public static String decompressB64(String in) throws IOException {
        return new String(decompress(Base64.getDecoder().decode(in)), StandardCharsets.UTF_8);
    }

    public static byte[] compress(String in) throws IOException {
        return compress(in.getBytes());
    }

    public static byte[] compress(byte[] in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        // Closing the deflater at the end of the try writes the last compressed block into out, so
        // the buffer is read only after that.
        try (DeflaterOutputStream defl = new DeflaterOutputStream(out)) {
            defl.write(in);
        }
        return out.toByteArray();
    }

    public static byte[] decompress(byte[] in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        // The inflater is likewise closed before reading out, so all inflated bytes are flushed
        // into the buffer first.
        try (OutputStream inflater = new InflaterOutputStream(out)) {
            inflater.write(in);
        }
        return out.toByteArray();
    }
}
