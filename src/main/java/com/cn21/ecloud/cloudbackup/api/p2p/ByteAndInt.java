package com.cn21.ecloud.cloudbackup.api.p2p;

/**
 * long 与 8 字节数组之间的转换（高位字节在前，与 DataOutputStream.writeLong 相同）
 */
public final class ByteAndInt {

	private ByteAndInt() {
	}

	public static byte[] longToByteArray(long value) {
		byte[] bytes = new byte[8];
		for (int i = 7; i >= 0; i--) {
			bytes[i] = (byte) (value & 0xff);
			value >>>= 8;
		}
		return bytes;
	}

	/**
	 * 读取前 8 个字节；不足 8 个字节时按已有的字节计算
	 */
	public static long byteArrayToLong(byte[] bytes) {
		long value = 0;
		int length = Math.min(bytes.length, 8);
		for (int i = 0; i < length; i++) {
			value = (value << 8) | (bytes[i] & 0xff);
		}
		return value;
	}
}
