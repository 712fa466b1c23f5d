/*
 * Encodes bytes as standard Base64 using '+', '/' and '=' padding, and returns ASCII bytes rather
 * than a String. A static block builds the 64-entry encode table and a reverse lookup table once,
 * at class load. encode then reads the input three bytes at a time and emits four table characters
 * for each group.
 */
package com.evvirio.stock.util;

/**
 * Base64 工具类
 */
public class Base64Codec {
    public static final byte[] encodeTable, decodeTable;

    /**
     * 初始化编码表和解码表
     */
    static {
        encodeTable = new byte[64];
        // Every code outside the alphabet maps to -1, after which letters, digits, '+' and '/'
        // receive their 6-bit values.
        decodeTable = new byte['\377'];
        for (int i = 0; i < 255; i++) {
			decodeTable[i] = -1;
		}

        for (int i = 90; i >= 65; i--) {
			decodeTable[i] = (byte) (i - 65);
		}
        for (int i = 122; i >= 97; i--) {
			decodeTable[i] = (byte) ((i - 97) + 26);
		}
        for (int i = 57; i >= 48; i--) {
			decodeTable[i] = (byte) ((i - 48) + 52);
		}

        decodeTable[43] = 62;
        decodeTable[47] = 63;

        for (int i = 0; i <= 25; i++) {
			encodeTable[i] = (byte) (65 + i);
		}
        for (int j = 0, i = 26; i <= 51; i++, j++) {
			encodeTable[i] = (byte) (97 + j);
		}
        for (int j = 0, i = 52; i <= 61; i++, j++) {
			encodeTable[i] = (byte) (48 + j);
		}
        encodeTable[62] = 43;
        encodeTable[63] = 47;
    }

    /**
     * 将字节数组转为base64进行编码
     */
    public static byte[] encode(byte[] data) {
        int offset = 0;
        int len = data.length;
        int tempLen = len;
        if ((tempLen % 3) == 0) {
			offset = 0;
		} else if ((tempLen % 3) == 1) {
			offset = 2;
		} else {
			offset = 1;
		}
        // Pads the input to a multiple of three with zero bytes so the loop can always read three
        // bytes. For example, a 1-byte input gets offset 2, which gives a 3-byte buffer and a
        // 4-byte result.
        byte[] temp = new byte[tempLen + offset];
        byte[] result = new byte[temp.length * 8 / 6];
        System.arraycopy(data, 0, temp, 0, len);

        for (int i = 0, resultIndex = 0; i < len; i += 3, resultIndex += 4) {
            int b0 = temp[i] << 16 & 0xff0000;
            int b1 = temp[i + 1] << 8 & 0xff00;
            int b2 = temp[i + 2] & 0xff;
            int buf = b0 | b1 | b2;
            result[resultIndex] = encodeTable[buf >>> 18 & 0x3f];
            result[resultIndex + 1] = encodeTable[buf >>> 12 & 0x3f];
            result[resultIndex + 2] = encodeTable[buf >>> 6 & 0x3f];
            result[resultIndex + 3] = encodeTable[buf & 0x3f];
        }

        // Overwrites the characters produced from the padding bytes. The single byte 'M' first
        // encodes to TQAA and then becomes TQ==.
        for (int i = 0; i < offset; i++) {
            result[result.length - 1 - i] = '=';
        }
        return result;
    }

}
