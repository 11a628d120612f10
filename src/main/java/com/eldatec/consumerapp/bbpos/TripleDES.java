/*
 * Encrypts and decrypts with Triple DES (DESede) through the JDK Cipher API, taking either byte
 * arrays or hex strings. Every byte method first widens the key to 24 bytes with GetKey and builds
 * a DESede/ECB/NoPadding cipher. The CBC methods chain 8-byte blocks by hand, XORing each
 * plaintext block with the previous ciphertext block. The String overloads parse hex with
 * String2Hex, call the matching byte method and format the result with Hex2String. Calls share no
 * state; each builds its own Cipher.
 */
package com.eldatec.consumerapp.bbpos;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class TripleDES
{	
	// Expands an 8, 16 or 24 byte key to the 24 bytes DESede expects
	private static byte[] GetKey(byte[] key)
	{
		// The array starts as 24 zero bytes, and a key of any length other than 8, 16 or 24 copies
		// nothing into it.
		byte[] key24 = new byte[24];
		
		// With an 8-byte key K, the result is K|K|K, so the three DES stages use the same key.
		if( key.length == 8 )
		{
			for(int i=0;i<8;i++)
			{
				key24[i] = key[i];
				key24[i + 8] = key[i];
				key24[i + 16] = key[i];
			}
		}
		else if( key.length == 16 )
		{
			// With a 16-byte key, bytes 0-7 fill both the first and last thirds: k0..k7, k8..k15,
			// k0..k7.
			for(int i=0;i<8;i++)
			{
				key24[i] = key[i];
				key24[i + 8] = key[i + 8];
				key24[i + 16] = key[i];
			}
		}
		else if( key.length == 24 )
		{
			for(int i=0;i<24;i++)
			{
				key24[i] = key[i];
			}
		}
		
		return key24;
	}	
	
	public static byte[] encrypt( byte[] input, byte[] key )
	{
		Key deskey = null;
		deskey = new SecretKeySpec(GetKey(key), "DESede");
		
		// NoPadding requires the input length to be a multiple of 8; otherwise doFinal throws
		// IllegalBlockSizeException, rethrown as IllegalArgumentException. A missing algorithm or
		// padding becomes IllegalStateException.
		try
		{
			Cipher cipher = Cipher.getInstance( "DESede/ECB/NoPadding" );
			cipher.init( Cipher.ENCRYPT_MODE, deskey );
			return cipher.doFinal( input );
		}
		catch ( NoSuchPaddingException e ) { throw new IllegalStateException( e ); }
		catch ( NoSuchAlgorithmException e ) { throw new IllegalStateException( e ); }
		catch ( InvalidKeyException e ) { throw new IllegalArgumentException( e ); }
		catch ( BadPaddingException e ) { throw new IllegalArgumentException( e ); }
		catch ( IllegalBlockSizeException e ) { throw new IllegalArgumentException( e ); }
	}
	
	public static byte[] decrypt( byte[] input, byte[] key )
	{
		Key deskey = null;
		deskey = new SecretKeySpec(GetKey(key), "DESede");
		
		// Mirrors encrypt, with the same exception mapping, so decrypt(encrypt(x, k), k) returns x
		// for any x whose length is a multiple of 8.
		try
		{
			Cipher cipher = Cipher.getInstance( "DESede/ECB/NoPadding" );
			cipher.init( Cipher.DECRYPT_MODE, deskey );
			return cipher.doFinal( input );
		}
		catch ( NoSuchPaddingException e ) { throw new IllegalStateException( e ); }
		catch ( NoSuchAlgorithmException e ) { throw new IllegalStateException( e ); }
		catch ( InvalidKeyException e ) { throw new IllegalArgumentException( e ); }
		catch ( BadPaddingException e ) { throw new IllegalArgumentException( e ); }
		catch ( IllegalBlockSizeException e ) { throw new IllegalArgumentException( e ); }
	}
	
	// CBC built on ECB blocks with an all-zero IV
	public static byte[] encrypt_CBC( byte[] input, byte[] key)
	{
		Key deskey = null;
		deskey = new SecretKeySpec( GetKey(key), "DESede" );
		
		try
		{
			Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
			cipher.init( Cipher.ENCRYPT_MODE, deskey );
			
			// right carries the previous ciphertext block into the next XOR and starts as eight
			// zero bytes.
			byte[] ret = new byte[input.length];
			byte[] block = new byte[8];
			byte[] right = new byte[8];
			
			// The loop steps in 8-byte blocks, so the input length must be a multiple of 8;
			// otherwise input[i + j] throws ArrayIndexOutOfBoundsException, which these catches do
			// not handle. Empty input returns an empty array.
			for(int i=0;i<input.length;i=i+8)
			{
				for(int j=0;j<8;j++)
				{
					block[j] = (byte)(input[i + j] ^ right[j]);
				}
				
				// Each single-block doFinal result becomes both this block's output and the
				// chaining value for the next block.
				right = cipher.doFinal(block);
				
				for(int j=0;j<8;j++)
				{
					ret[i + j] = right[j];
				}
			}
						
			return ret;
		}
		catch ( NoSuchPaddingException e ) {}
		catch ( NoSuchAlgorithmException e ) {}
		catch ( InvalidKeyException e ) {}
		catch ( BadPaddingException e ) {}
		catch ( IllegalBlockSizeException e ) {}
		
		// Reached only after one of the cipher exceptions above is caught, so the caller gets null
		// rather than an exception.
		return null;
	}
	
	public static byte[] encrypt_CBC( byte[] input, byte[] key, byte[] iv )
	{
		Key deskey = null;
		deskey = new SecretKeySpec( GetKey(key), "DESede" );
		
		try
		{
			Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
			cipher.init( Cipher.ENCRYPT_MODE, deskey );
			
			byte[] ret = new byte[input.length];
			byte[] block = new byte[8];
			byte[] right = new byte[8];

			// Only the first 8 bytes of iv are used, and iv must have at least 8 bytes.
			for(int i=0;i<8;i++)
			{
				right[i] = iv[i];
			}
			
			for(int i=0;i<input.length;i=i+8)
			{
				for(int j=0;j<8;j++)
				{
					block[j] = (byte)(input[i + j] ^ right[j]);
				}
				
				right = cipher.doFinal(block);
				
				for(int j=0;j<8;j++)
				{
					ret[i + j] = right[j];
				}
			}
						
			return ret;
		}
		catch ( NoSuchPaddingException e ) {}
		catch ( NoSuchAlgorithmException e ) {}
		catch ( InvalidKeyException e ) {}
		catch ( BadPaddingException e ) {}
		catch ( IllegalBlockSizeException e ) {}
		
		return null;
	}	
	
	public static byte[] decrypt_CBC( byte[] data, byte[] key )
	{
		Key deskey = null;
		deskey = new SecretKeySpec( GetKey(key), "DESede" );
		
		try
		{
			Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
			cipher.init(Cipher.DECRYPT_MODE, deskey);
			// Decrypting all blocks in one ECB pass gives each block before its chaining XOR is
			// undone.
			byte[] ret = cipher.doFinal(data);
			
			// Each byte from index 8 on is XORed with the ciphertext byte 8 positions earlier,
			// e.g. for 16 bytes ret[8..15] ^= data[0..7]. The first block gets no XOR, which
			// matches encrypt_CBC's zero-IV overload.
			for(int i=8;i<ret.length;i++)
			{
				ret[i] ^= data[i - 8];
			}
			return ret;
		}
		catch ( NoSuchPaddingException e ) {}
		catch ( NoSuchAlgorithmException e ) {}
		catch ( InvalidKeyException e ) {}
		catch ( BadPaddingException e ) {}
		catch ( IllegalBlockSizeException e ) {}
		
		return null;
	}
	
	/**
	 * The string overloads expect hex text for input and key and return lowercase hex.
	 */
	public static String encrypt( String strin, String strkey )
	{		
		return Hex2String(encrypt(String2Hex(strin), String2Hex(strkey)));
	}

	public static String decrypt( String strin, String strkey )
	{		
		return Hex2String(decrypt(String2Hex(strin), String2Hex(strkey)));
	}

	public static String encrypt_CBC( String strin, String strkey )
	{		
		return Hex2String(encrypt_CBC(String2Hex(strin), String2Hex(strkey)));
	}

	public static String decrypt_CBC( String strin, String strkey )
	{		
		return Hex2String(decrypt_CBC(String2Hex(strin), String2Hex(strkey)));
	}

	public static String Hex2String(byte[] b)
	{
		String ret = "";
		for(int i=0;i<b.length;i++)
		{
			// Emits the high nibble then the low one; masking after the shift drops sign
			// extension, e.g. byte 0xA5 (-91) >> 4 is -6, and & 0x0F gives 10, printed "a".
			ret += Integer.toString( (b[i] >> 4) & 0x0F, 16 );
			ret += Integer.toString( b[i] & 0x0F & 0x0F, 16 );
		}
		return ret;
	}
	
	public static byte[] String2Hex(String s)
	{
		// The array holds s.length()/2 bytes; an odd-length string makes the last substring throw
		// StringIndexOutOfBoundsException, and a non-hex pair makes parseInt throw
		// NumberFormatException.
		byte[] ret = new byte[s.length()/2];
		
		for(int i=0;i<s.length();i=i+2)
		{
			ret[i / 2]  = (byte)Integer.parseInt(s.substring(i, i + 2),16);
		}
		
		return ret;		
	}
	
}
