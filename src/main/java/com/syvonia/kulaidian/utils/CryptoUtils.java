/*
 * Provides AES, MD5, RSA and Base64 helpers for strings and bytes. encryptAes and decryptAes share
 * one fixed key string, which buildAesKey turns into a key from the string's default-charset
 * bytes, and they pass data through Base64 so that ciphertext moves as a string. rsaEncrypt parses
 * a Base64 X.509 public key and encrypts its input in fixed-size slices. The decrypt, MD5 and RSA
 * methods print failures and return null instead of throwing.
 */
package com.syvonia.kulaidian.utils;

import android.util.Base64;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {
    /**
     * ECB with PKCS5 padding: the output is the input plus 1 to 16 padding bytes, always a
     * multiple of 16.
     */
    private static final String AES_TRANSFORMATION = "AES/ECB/PKCS5Padding";
    /**
     * The bytes of this string form the AES key; AES accepts only 16, 24 or 32 key bytes, so any
     * other encoded length fails at cipher init.
     */
    private static final String AES_KEY = "AES_KEY_16_BYTES";
    /**
     * Largest slice rsaEncrypt passes to a single doFinal; each slice gives a separate encrypted
     * block in the output.
     */
    private static final int RSA_BLOCK_SIZE = 117;

    /**
     * AES加密后又进行base64编码
     */
    public static String encryptAes(String str) {
        return encryptAesWithKey(AES_KEY, str);
    }

    /**
     * AES加密后又进行base64编码(动态key)
     */
    private static String encryptAesWithKey(String keysring, String input) {
        byte[] encryptOut = null;
        try {
            Key key = buildAesKey(keysring);
            Cipher cipher = Cipher.getInstance(AES_TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // getBytes uses the platform default charset, and decryptAesWithKey's new String must
            // use the same charset for text to round-trip.
            encryptOut = cipher.doFinal(input.getBytes());
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        // Base64.DEFAULT wraps long output with line breaks; decoding with DEFAULT accepts them.
        return Base64.encodeToString(encryptOut, Base64.DEFAULT);
    }

    /**
     * AES解密(动态key)
     */
    private static String decryptAesWithKey(String keysring, String ciphertext) {
        String strResult;
        try {
            Key key = buildAesKey(keysring);
            Cipher cipher = Cipher.getInstance(AES_TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] cleartext = cipher.doFinal(Base64.decode(ciphertext,
                    Base64.DEFAULT));
            strResult = new String(cleartext);
            // trim also removes leading and trailing whitespace that belonged to the original
            // text, so such text does not come back exactly.
            strResult = strResult.trim();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            strResult = null;
        }
        return strResult;
    }

    public static String decryptAes(String ciphertext){
        return decryptAesWithKey(AES_KEY, ciphertext);
    }

    /**
     * 生成AES key
     */
    private static Key buildAesKey(String keysring) throws Exception {
        Key dek = null;
        try {
            dek = new SecretKeySpec(keysring.getBytes(), "AES");
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            throw e;
        }
        return dek;
    }

    /**
     * MD5
     */
    public static String md5(String instr) {
        String strRet = null;
        try {
            java.security.MessageDigest md5 = java.security.MessageDigest.getInstance("MD5");
            // Digest of the default-charset bytes; toHex renders the 16-byte result as 32
            // lowercase hex characters.
            byte[] bt = md5.digest(instr.getBytes());
            strRet = toHex(bt);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return strRet;
    }

    /**
     * 将二进制的byte数组转换为16进制
     */
    private static String toHex(byte[] byteArray) {
        StringBuffer stringBuffer = new StringBuffer();
        try {
            for (int i = 0; i < byteArray.length; i++) {
                // Each byte is read as 0 to 255 and padded to two digits, e.g. -1 becomes 255 and
                // then 'ff', and 10 becomes '0a'.
                int b = byteArray[i];
                if (b < 0) {
                    b += 256;
                }
                if (b < 16) {
                    stringBuffer.append("0");
                }
                stringBuffer.append(Integer.toHexString(b));
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return stringBuffer.toString();
    }

    /**
     * RSA加密
     *
     * @param publicKey 公钥
     * @param src    需要加密的内容
     */
    public static byte[] rsaEncrypt(byte[] src, String publicKey) {
        byte[] encryptedBytes = null;
        try {
            byte[] encodedKey = CryptoUtils.decodeBase64(publicKey);
            X509EncodedKeySpec x509 = new X509EncodedKeySpec(encodedKey);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            // The key string must be Base64 of an X.509 SubjectPublicKeyInfo encoding.
            PublicKey pubKey = keyFactory.generatePublic(x509);

            // 获取Chiper对象
            Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());

            cipher.init(Cipher.ENCRYPT_MODE, pubKey);

            int inputLen = src.length;
            ByteArrayOutputStream out = new ByteArrayOutputStream();

            int offset = 0, i = 0;
            // Each pass encrypts up to RSA_BLOCK_SIZE bytes with its own doFinal and appends the
            // resulting block; e.g. 250 bytes give slices of 117, 117 and 16. Empty input skips
            // the loop and gives an empty array.
            while (inputLen - offset > 0) {
                byte[] cache;
                if (inputLen - offset > RSA_BLOCK_SIZE) {
                    cache = cipher.doFinal(src, offset, RSA_BLOCK_SIZE);
                } else {
                    cache = cipher.doFinal(src, offset, inputLen - offset);
                }
                out.write(cache, 0, cache.length);

                i++;
                offset = i * RSA_BLOCK_SIZE;
            }
            encryptedBytes = out.toByteArray();
            out.close();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return encryptedBytes;
    }

    /**
     * BASE64字符串解码为二进制数据
     */
    public static byte[] decodeBase64(String base64) {
        return Base64.decode(base64, Base64.DEFAULT);
    }

    /**
     * 二进制BASE64编码
     */
    public static String encodeBase64(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }
}
