/*
 * Static helpers that read unsigned values, little-endian integers and zero-terminated strings
 * from a byte array at a given offset.
 */
package com.sellatro.servidor.tiempos.socketimpl;

import java.io.UnsupportedEncodingException;

// little-endian (intel)
// conversion functions
public class LittleEndian {
	
	public static String getString(byte [] b, int offset, int max)
	{
		int i;
		// The loop stops at max bytes or at the first zero byte, so i ends as the string length.
		for (i = 0; i < max && b[offset+i] != 0; i++);
		try
		{
			return new String(b, offset, i, "ISO8859_15");
		}
		catch (UnsupportedEncodingException e) // should never happen 
		{ 
			return new String(b, offset, i); 
		}
	}
	
	public static int getchar(byte[] b, int offset)
	{
		return b[offset] & 0xFF;
	}

	public static int getint(byte [] b, int offset)
	{
		int first, last;
		// Bytes are taken low first, so 01 02 03 04 at offset give 0x04030201.
		first = ((b[offset] & 0xFF) | ((b[offset+1] & 0xFF) << 8) | ((b[offset + 2] & 0xFF) << 16)) &  0x00ffffff;
		last = ((b[offset + 3] & 0xFF) << 24) & 0xff000000;
		return first | last;
	}
	
	public static int getshort(byte [] b, int offset)
	{
		return ((b[offset] & 0xFF) | (b[offset + 1] & 0xFF) << 8);
	}
}
