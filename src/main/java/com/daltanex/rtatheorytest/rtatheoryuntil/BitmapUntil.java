/*
 * Loads an encrypted image from the app's assets, decrypts it with AES in CBC mode and decodes the
 * plaintext into a Bitmap. The asset loader reads the whole file into memory and passes it to the
 * CryptoHandler singleton. The static decrypt method builds the same cipher by itself and reads
 * the key and IV from CipherClient on each call.
 */
package com.daltanex.rtatheorytest.rtatheoryuntil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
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

public class BitmapUntil {
    /**
     * Returns null instead of throwing when the asset is missing or unreadable, when decryption
     * fails (for example with bad padding), or when BitmapFactory cannot decode the bytes.
     */
    public static Bitmap getBitMapFromAsset(Context context, String filePath) {
        Bitmap bitmap = null;
        try (InputStream is = context.getAssets().open(filePath)) {
            byte[] buffer = new byte[1024 * 8];
            int bytesRead;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Copies the file in 8 KB chunks until read returns -1, because doFinal needs the
            // whole ciphertext in one array.
            while ((bytesRead = is.read(buffer)) != -1) {
                baos.write(buffer, 0, bytesRead);
            }
            byte[] bytesBuffer = baos.toByteArray();
            byte[] bytesBitmap = CryptoHandler.getInstance().decrypt(bytesBuffer);
            bitmap = BitmapFactory.decodeByteArray(bytesBitmap, 0, bytesBitmap.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * The key and IV strings are UTF-8 encoded, so AES needs them to come out as 16, 24 or 32 key
     * bytes and 16 IV bytes, otherwise init throws.
     */
    public static byte[] decrypt(byte[] data) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
        byte[] KEY = CipherClient.mykey().getBytes("UTF8");
        byte[] ivx = CipherClient.iv().getBytes("UTF8");

        SecretKeySpec skeySpec = new SecretKeySpec(KEY, "AES");
        IvParameterSpec ivParameterSpec = new IvParameterSpec(ivx);

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivParameterSpec);

        return cipher.doFinal(data);
    }
}
