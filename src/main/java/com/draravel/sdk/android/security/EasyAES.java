/*
 * Wraps AES in CBC mode with PKCS5 padding. The constructor hashes a passphrase into the key
 * (SHA-256 when nBits is 256, MD5 otherwise) and hashes an IV string with MD5, or uses DEFAULT_IV,
 * then creates one Cipher. Each encrypt or decrypt call re-initialises that cipher before doFinal.
 * Plain text travels as UTF-8 bytes and ciphertext as Base64, and each catch rethrows as a
 * RuntimeException carrying only the message. The static helpers build a fresh instance for every
 * call.
 */
package com.draravel.sdk.android.security;

import android.util.Base64;

import java.security.Key;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EasyAES {

    private static final String ALGORITHM = "AES";
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    /**
     * Sixteen bytes, one AES block, which is the IV length CBC requires.
     */
    private static final IvParameterSpec DEFAULT_IV = new IvParameterSpec(new byte[]{0x00,
            0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00});

    private Cipher cipher;

    private Key key;

    private IvParameterSpec iv;

    public EasyAES(String key){

        this(key, 128);
    }

    public EasyAES(String key, int nBits){

        this(key, nBits, null);
    }

    public EasyAES(String key, int nBits, String iv){

        // Any nBits other than 256, for example 192, gets the 16-byte MD5 digest and so a 128-bit
        // key. Only 256 gives a 32-byte SHA-256 key.
        if(nBits == 256){

            this.key = new SecretKeySpec(getHash("SHA-256", key), ALGORITHM);
        }
        else{

            this.key = new SecretKeySpec(getHash("MD5", key), ALGORITHM);
        }

        if(iv != null){

            // MD5 yields 16 bytes, exactly the block size CBC needs for its IV.
            this.iv = new IvParameterSpec(getHash("MD5", iv));
        }
        else{

            this.iv = DEFAULT_IV;
        }

        init();
    }

    private static byte[] getHash(String algorithm, String text){
        try{

            return getHash(algorithm, text.getBytes("UTF-8"));
        }
        catch(Exception e){

            throw new RuntimeException(e.getMessage());
        }
    }

    private static byte[] getHash(String algorithm, byte[] bytes){
        try{

            MessageDigest digest = MessageDigest.getInstance(algorithm);
            digest.update(bytes);
            return digest.digest();
        }
        catch(Exception e){

            throw new RuntimeException(e.getMessage());
        }
    }

    private void init(){
        try{

            this.cipher = Cipher.getInstance(TRANSFORMATION);
        }
        catch(Exception e){

            throw new RuntimeException(e.getMessage());
        }
    }

    public String encrypt(String text){

        try{

            return encrypt(text.getBytes("UTF-8"));
        }
        catch(Exception e){

            throw new RuntimeException(e.getMessage());
        }
    }

    public String encrypt(byte[] bytes){

        try{

// Encrypt the plain-text bytes.
            this.cipher.init(Cipher.ENCRYPT_MODE, this.key, this.iv);
            // PKCS5 always adds padding up to the next multiple of 16, so 5 plaintext bytes become
            // 16 and 16 bytes become 32.
            bytes = this.cipher.doFinal(bytes);

// Base64 encode the encrypted bytes.
            return new String(Base64.encode(bytes, Base64.DEFAULT), "UTF-8");
        }
        catch(Exception e){

            throw new RuntimeException(e.getMessage());
        }
    }

    public String decrypt(String text){

        try{

            // Malformed Base64 makes decode throw, which is wrapped like any cipher failure.
            return decrypt(Base64.decode(text, Base64.DEFAULT));
        }
        catch(Exception e){

            throw new RuntimeException(e.getMessage());
        }
    }

    public String decrypt(byte[] bytes){
        try{

// Decrypt the text bytes.
            this.cipher.init(Cipher.DECRYPT_MODE, this.key, this.iv);
            // A key or IV different from the one used for encryption, or input whose length is not
            // a multiple of 16, makes doFinal throw, and the exception reaches the caller as a
            // RuntimeException.
            bytes = this.cipher.doFinal(bytes);

// Turn the decrypted bytes into a UTF-8 string.
            return new String(bytes, "UTF-8");
        }
        catch(Exception e){

            throw new RuntimeException(e.getMessage());
        }
    }
    /**
     * Unlike decryptString, this lets the RuntimeException from encrypt propagate to the caller.
     */
    public static String encryptString(String text){

            return new EasyAES("YOUR_AES_KEY", 128, "YOUR_AES_IV").encrypt(text);
    }

    /**
     * Returns null instead of throwing when decryption fails, after printing the stack trace.
     */
    public static String decryptString(String text){
        String textoDescifrado = null;
        try{
            textoDescifrado=new EasyAES("YOUR_AES_KEY", 128, "YOUR_AES_IV").decrypt(text);
        }
        catch(Exception e){
            e.printStackTrace();
        }
        return textoDescifrado;
    }
}
