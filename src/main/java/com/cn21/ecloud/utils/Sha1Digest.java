package com.cn21.ecloud.utils;

/**
 * @filename Sha1Digest.java
 * @description 用于对数据进行Sha1摘要计算
 */
public class Sha1Digest {

    /**
     * bytes to hex string
     * @param msg
     * @return
     */
    private static String bytesToHex(byte[] msg) {
        // Two lower-case hex characters per byte, so a 20-byte digest becomes a 40-character
        // string.
        String result = "";
        for (int i = 0; i < msg.length; ++i) {
            result += Sha1Digest.byteToHex(msg[i]);
        }
        return result;
    }

    /**
     * converts bytes to their hexadecimal representation
     * @param msg
     * @return
     */
    private static String byteToHex(byte msg) {
        char[] digits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        char[] arr = new char[2];
        // The unsigned shift and the mask let a negative byte such as 0xAB give 'a' then 'b', not
        // a sign-extended index.
        arr[0] = digits[(msg >>> 4) & 0xF];
        arr[1] = digits[msg & 0xF];
        return new String(arr);
    }
    
    private int ch(int x, int y, int z) {
        // 0xFFFFFFFF - x equals ~x in 32-bit arithmetic, so this chooses each bit from y where x
        // is 1 and from z where x is 0.
        return (x & y) | ((0xFFFFFFFF - x) & z);
    }

    private void compressBlock() {

        // Fills words 16 to 79 from the 16 block words loaded by processMessage, so those must be
        // set before this call.
        for (int i = 16; i <= 79; i++) {
            messageSchedule[i] = rotateLeft((messageSchedule[i - 3] ^ messageSchedule[i - 8] ^ messageSchedule[i - 14] ^ messageSchedule[i - 16]), 1);
        }

        // The rounds work on a copy, and the original state is kept for the feed-forward addition
        // at the end.
        int[] nextHashState = new int[5];

        for (int i = 0; i < nextHashState.length; i++) {
            nextHashState[i] = hashState[i];
        }

        int temp; // temporary value for a sum
        
        for (int i = 0; i <= 19; i++) {
        	temp = rotateLeft(nextHashState[0], 5) + ch(nextHashState[1], nextHashState[2], nextHashState[3])
                     + nextHashState[4] + messageSchedule[i] + 0x5a827999;
            nextHashState[4] = nextHashState[3];
            nextHashState[3] = nextHashState[2];
            nextHashState[2] = rotateLeft(nextHashState[1], 30);
            nextHashState[1] = nextHashState[0];
            nextHashState[0] = temp;
        }

        for (int i = 20; i <= 39; i++) {
            temp = rotateLeft(nextHashState[0], 5) + parity(nextHashState[1], nextHashState[2], nextHashState[3])
                     + nextHashState[4] + messageSchedule[i] + 0x6ed9eba1;
            nextHashState[4] = nextHashState[3];
            nextHashState[3] = nextHashState[2];
            nextHashState[2] = rotateLeft(nextHashState[1], 30);
            nextHashState[1] = nextHashState[0];
            nextHashState[0] = temp;
        }

        for (int i = 40; i <= 59; i++) {
            temp = rotateLeft(nextHashState[0], 5) + majority(nextHashState[1], nextHashState[2], nextHashState[3])
                     + nextHashState[4] + messageSchedule[i] + 0x8f1bbcdc;
            nextHashState[4] = nextHashState[3];
            nextHashState[3] = nextHashState[2];
            nextHashState[2] = rotateLeft(nextHashState[1], 30);
            nextHashState[1] = nextHashState[0];
            nextHashState[0] = temp;
        }

        for (int i = 60; i <= 79; i++) {
            temp = rotateLeft(nextHashState[0], 5) + parity(nextHashState[1], nextHashState[2], nextHashState[3])
                     + nextHashState[4] + messageSchedule[i] - 0x359d3e2a;
            nextHashState[4] = nextHashState[3];
            nextHashState[3] = nextHashState[2];
            nextHashState[2] = rotateLeft(nextHashState[1], 30);
            nextHashState[1] = nextHashState[0];
            nextHashState[0] = temp;
        }

        for (int i = 0; i < nextHashState.length; i++) {
            // The per-block result is added onto the running state, and int overflow wraps modulo
            // 2^32 as the digest needs.
            hashState[i] += nextHashState[i];
        }

        for (int i = 0; i < messageSchedule.length; i++) {
            // Clearing the schedule ensures no words from this block carry over to the next one.
            messageSchedule[i] = 0;
        }

    }

    /**
     * translates four bytes to an int
     * @param bytes
     * @param startPos
     * @return
     */
    private int bytesToInt(byte[] bytes, int startPos) {
        // Big-endian. Masking each byte with 0xFF stops sign extension from corrupting the higher
        // bits.
        return ((bytes[startPos] & 0xFF) << 24) | ((bytes[startPos + 1] & 0xFF) << 16) | ((bytes[startPos + 2] & 0xFF) << 8) | (bytes[startPos + 3] & 0xFF);
    }

    /**
     * translates an int value to four bytes and puts them into byte array dest in
     * the order specified by the selected byte order.
     *
     * @param x
     *        The integer the value of which must be translated.
     * @param dst
     *        The destination byte array into which the resulting four bytes should be placed.
     * @param startPos
     *        The starting position within the destination array where the bytes should be placed.
     */
    private void intToBytes(int x, byte[] dst, int startPos) {
        dst[startPos    ] = (byte)(x >>> 24);
        dst[startPos + 1] = (byte)(x >>> 16);
        dst[startPos + 2] = (byte)(x >>> 8);
        dst[startPos + 3] = (byte)x;
    }

    private int parity(int x, int y, int z) {
        return x ^ y ^ z;
    }

    /**
     * Pads the message before the digest of the message is computed.
     * <p/>
     * The padding scheme works as follows:
     * <p/>
     * RFC 3174 US Secure Hash Algorithm 1 (SHA1) states:
     * <p/>
     * "...Then each message is padded with a single 1 bit, followed by
     * the number of 0 bits required to make the last block sixty-four
     * bits shy of a multiple of 512. Finally, this last block is
     * augmented with the number of bits in the message (before the
     * padding) as a 64-bit integer. Thus, the number of bits in the
     * input are always a multiple of 512 after preprocessing.
     * The preprocessing of a message is essential for implementing
     * the hash function securely..."
     * <p/>
     * Thus, the last block is padded WITHOUT a separate block
     * being added if the numbers of message octets that remain in
     * the last block is less than 56 (because we have to leave room for
     * the 8 octets that represent the length of the original message).
     *
     * @param msg byte array containing the theIncomingMessage to be hashed.
     */
    private byte[] padMessage(byte[] msg) {

        // padding is always binary 1 followed by binary 0's
        int originalLengthInBytes = msg.length;
        // The remainder decides whether the 0x80 marker and the 8-byte length fit in the current
        // block or need one more block.
        int remainder = originalLengthInBytes % Sha1Digest.BLOCK_SIZE;
        int numberOfBlocks, afterPaddingLengthInBytes;
        if (remainder < 56) {
            // This counts zero bytes, not blocks. For example, a 3-byte message has remainder 3,
            // giving 52 zeros; 3 + 1 + 52 + 8 = 64.
            numberOfBlocks = 55 - remainder;
            afterPaddingLengthInBytes = originalLengthInBytes - remainder + 64;
        }
        else if (remainder == 56) {
            numberOfBlocks = 64 - 1;
            // With remainder 56, one marker, 63 zeros and 8 length bytes give 72 extra bytes, so
            // 56 + 72 = 128, which is two full blocks.
            afterPaddingLengthInBytes = originalLengthInBytes + 8 + 64;
        }
        else { //if (remainder > 56) {
            // Example: remainder 60 gives 59 zeros; 60 + 1 + 59 + 8 = 128.
            numberOfBlocks = 63 - remainder + 56;
            afterPaddingLengthInBytes = originalLengthInBytes + 64 - remainder + 64;
        }

        byte[] paddedMessage = new byte[afterPaddingLengthInBytes];
        System.arraycopy(msg, 0, paddedMessage, 0, originalLengthInBytes);
        int pointer = originalLengthInBytes;
        paddedMessage[pointer++] = (byte) 0x80;
        for (int i = 0; i < numberOfBlocks; i++) {
            paddedMessage[pointer++] = (byte) 0x00;
        }

        // the bit length is written big endian
        long bitMessageLength = 8 * (long) originalLengthInBytes;
        byte b0 = (byte) (bitMessageLength & 0x00000000000000FF);
        byte b1 = (byte) ((bitMessageLength >> 8) & 0x00000000000000FF);
        paddedMessage[pointer++] = (byte) ((bitMessageLength >> 56) & 0x00000000000000FF);
        paddedMessage[pointer++] = (byte) ((bitMessageLength >> 48) & 0x00000000000000FF);
        paddedMessage[pointer++] = (byte) ((bitMessageLength >> 40) & 0x00000000000000FF);
        paddedMessage[pointer++] = (byte) ((bitMessageLength >> 32) & 0x00000000000000FF);
        paddedMessage[pointer++] = (byte) ((bitMessageLength >> 24) & 0x00000000000000FF);
        paddedMessage[pointer++] = (byte) ((bitMessageLength >> 16) & 0x00000000000000FF);
        paddedMessage[pointer++] = b1;
        paddedMessage[pointer++] = b0;

        return paddedMessage;
    }

    /**
     * does the message digesting over a message
     * @param mes
     * @return size of the message-digest in bytes
     */
    private int processMessage(byte[] mes) {
       
        //preparation of a new MessageDigest object
        for (int i = 0; i < initialState.length; i++) {
            // The state is reset on every call, so one instance can digest several messages in
            // turn but must not be shared by threads at the same time.
            hashState[i] = initialState[i];
        }
        

        //padding the message
        byte[] theInput = padMessage(mes);

        //getting the number of message blocks
        int noOfBlocks = theInput.length / BLOCK_SIZE;

        //actual message digesting
        //for every message block
        for (int i = 0; i < noOfBlocks; i++) {

            //get the next block from the input array
            for (int j = 0; j < 16; j++) {
                messageSchedule[j] = bytesToInt(theInput, (i * BLOCK_SIZE) + (j * 4));
            }

            //compress this block
            this.compressBlock();
        }
        // SHA-1 output is always five 32-bit words, which is 20 bytes.
        return 20;
    }

    /**
     * A circular left shift.
     * @param i The integer to be rotated.
     * @param n
     * @return returns an integer that corresponds to i leftshifted circularly by n bits.
     */
    private int rotateLeft(int i, int n) {
        // Callers pass only n of 1, 5 or 30. Java masks shift counts to 5 bits, so n = 0 would
        // give i | i rather than a rotation.
        return i << n | i >>> (32 - n);
    }

    /**
     * the initial hash state
     */
    private final int[] initialState = { 1732584193, -271733879, -1732584194, 271733878, -1009589776 };

    /**
     * Not thread safe: hashState and messageSchedule are instance fields that every call
     * overwrites.
     */
    public byte[] digest(byte[] mes) {
        int byteArraySize = processMessage(mes);
        byte[] byteCode = new byte[byteArraySize];

        //translate the state to a byte array
        for (int i = 0; i < hashState.length; i++) {
            intToBytes(hashState[i], byteCode, i * 4);
        }
        return byteCode;
    }

    public String digestHex(byte[] mes) {
        return bytesToHex(digest(mes));
    }

    /**
     * the block size of the message in bytes
     */
    private static final int BLOCK_SIZE = 64;

    /**
     * the hash state
     */
    private int[] hashState = new int[5];

    /**
     * for the message schedule
     */
    private int[] messageSchedule = new int[80];

    private int majority(int x, int y, int z) {
        return (x & y) | (x & z) | (y & z);
    }

}
