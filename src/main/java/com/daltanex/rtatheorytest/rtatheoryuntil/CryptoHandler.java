/*
 * Holds the AES key and IV, read once from CipherClient, and uses them for CBC encryption of
 * strings and decryption of byte arrays. Both values live in static fields that the constructor
 * fills, so getInstance must run before encrypt or decrypt can use them. Each call builds a fresh
 * Cipher, so no cipher state carries over between calls.
 */
package com.daltanex.rtatheorytest.rtatheoryuntil;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import net.idik.lib.cipher.so.CipherClient;

public class CryptoHandler {

    private static byte[] KEY;

    private static byte[] ivx;

    private static CryptoHandler instance;

    /**
     * If UTF-8 is unsupported the exception is only printed, which leaves KEY and ivx null, so
     * later encrypt or decrypt calls fail when they build their key and IV specs.
     */
    protected CryptoHandler() {
        try {
            KEY = CipherClient.mykey().getBytes("UTF8");
            ivx = CipherClient.iv().getBytes("UTF8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the instance lazily on the first call and returns the same object on every later
     * call.
     */
    public static CryptoHandler getInstance() {
        if (instance == null) {
            instance = new CryptoHandler();
        }
        return instance;
    }

    /**
     * The output is Base64 with DEFAULT flags, which adds line breaks and a trailing newline. For
     * example, a 5-byte UTF-8 string pads to one 16-byte block and gives 24 Base64 characters.
     */
    public String encrypt(String plainText) throws NoSuchAlgorithmException, NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException, InvalidKeyException, UnsupportedEncodingException, InvalidAlgorithmParameterException {
        byte[] clean = plainText.getBytes("UTF8");
        SecretKeySpec skeySpec = new SecretKeySpec(KEY, "AES");
        IvParameterSpec ivParameterSpec = new IvParameterSpec(ivx);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivParameterSpec);
        return Base64.encodeToString(cipher.doFinal(clean), Base64.DEFAULT);
    }

    /**
     * The input must be raw ciphertext, not Base64 text, and a multiple of 16 bytes long. A wrong
     * key or corrupted data usually shows up as BadPaddingException.
     */
    public byte[] decrypt(byte[] encryptedData) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
        SecretKeySpec skeySpec = new SecretKeySpec(KEY, "AES");
        IvParameterSpec ivParameterSpec = new IvParameterSpec(ivx);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivParameterSpec);
        return cipher.doFinal(encryptedData);
    }
}
