/*
 * Checks the LittleEndian readers over one byte array: strings that end at a zero byte or at a
 * length cap, and shorts and ints read low byte first.
 */
package com.sellatro.servidor.tiempos.socketimpl;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LittleEndianTest {

    @Test
    public void camposLeidosDeLosBytes() {
        byte[] b = {'P', 'l', 'a', 'z', 'a', 0, 'M', 'a', 'y', 'o', 'r', 'X', 0x34, 0x12,
                0x01, 0x02, 0x03, (byte) 0x84, (byte) 0xF1};
        // hasta el primer cero, o hasta max bytes
        assertEquals("Plaza", LittleEndian.getString(b, 0, 6));
        // No zero byte follows "Mayor", so the 5-byte cap ends the string before 'X'.
        assertEquals("Mayor", LittleEndian.getString(b, 6, 5));
        // 0x34 then 0x12, read low byte first, give 0x1234; the four bytes from offset 14 give
        // 0x84030201 the same way.
        assertEquals(0x1234, LittleEndian.getshort(b, 12));
        assertEquals(0x84030201, LittleEndian.getint(b, 14));
        // getchar returns 0xF1 as 241, not as a negative byte value.
        assertEquals(0xF1, LittleEndian.getchar(b, 18));
    }
}
