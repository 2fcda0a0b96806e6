/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, using a 16-byte key and a
 * fixed 16-byte IV, and carries the ciphertext as Base64 text. Each call refills the shared KEY
 * array from KEY_DATA before it builds the cipher. Each method returns null if any step throws.
 */
package com.velrarex.lib.util;

import android.util.Base64;
import android.util.Log;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class ASECrypt {

	private static final int[] KEY_DATA 					= {0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00};
    //key data with unsigned number
	private static final byte[] IV 								= {0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15};
	/**
	 * Package-visible and static, so both methods share it, and every call writes the same bytes
	 * into it.
	 */
	static final byte[] KEY 								= new byte[16];
	
	
    public static String encrypt(String content) {
    	
		// The cast keeps the low 8 bits, so an int such as 0xFF becomes the byte -1.
		for(int i=0; i<KEY_DATA.length; i++) {
			KEY[i] = (byte)KEY_DATA[i];
		}
    	
    	try {
	    	Cipher cipher 				= Cipher.getInstance("AES/CBC/PKCS5Padding");
	    	SecretKeySpec key			= new SecretKeySpec(KEY, "AES");
	    	IvParameterSpec initVector 	= new IvParameterSpec(IV);
	    	
	    	cipher.init(Cipher.ENCRYPT_MODE, key, initVector);
	    	byte[] buffer 	= cipher.doFinal(content.getBytes());
	    	// Flag 0 is Base64.DEFAULT, which breaks long output into lines ending in a newline;
	    	// decrypt reads this same form back.
	    	String code 	= Base64.encodeToString(buffer, 0);
	    	return code;
    	}catch (Exception e) {
    		e.printStackTrace();
    		Log.e("ASE encrypt: ", e.getMessage());
		}
    	return null;
    }
    
	public static String decrypt(String code) {
		
		for(int i=0; i<KEY_DATA.length; i++) {
			KEY[i] = (byte)KEY_DATA[i];
		}
        
    	try {
    		
    	    Cipher cipher 			= Cipher.getInstance("AES/CBC/PKCS5Padding");
    	    SecretKeySpec key		= new SecretKeySpec(KEY, "AES");
    	    IvParameterSpec initVector =new IvParameterSpec(IV);

    	    cipher.init(Cipher.DECRYPT_MODE, key, initVector);
    	    byte[] buffer 			= code.getBytes("UTF-8");
    	    byte[] encrypted 		= Base64.decode(buffer, 0);
    	    
    	    String text 			= new String(cipher.doFinal(encrypted), "UTF-8");
    	    return text;
    	    
    	} catch (Exception e) {
    		
    		e.printStackTrace();
    		Log.e("ASE decrypt: ", e.getMessage());
    	}
    	return null;
    }
}
