package com.selvenex.ipcam.mediaplayer;

/**
 * Bit reader over a NAL unit that skips emulation-prevention bytes (00 00 03), with the
 * Exp-Golomb reads that SPS/PPS parsing needs. Reading past the limit throws
 * IllegalStateException.
 */
class ParsableNalUnitBitArray {
	private final byte[] data;
	private int byteOffset;
	private int bitOffset;
	private final int byteLimit;

	/**
	 * @param offset first byte to read (inclusive)
	 * @param limit  end of the data (exclusive)
	 */
	ParsableNalUnitBitArray(byte[] data, int offset, int limit) {
		this.data = data;
		this.byteOffset = offset;
		this.byteLimit = limit;
		this.bitOffset = 0;
		assertValidOffset();
	}

	boolean readBit() {
		return readBits(1) == 1;
	}

	int readBits(int numBits) {
		int value = 0;
		for (int i = 0; i < numBits; i++) {
			if (byteOffset >= byteLimit) {
				throw new IllegalStateException();
			}
			int bit = (data[byteOffset] >> (7 - bitOffset)) & 1;
			value = (value << 1) | bit;
			advanceBit();
		}
		return value;
	}

	void skipBits(int numBits) {
		for (int i = 0; i < numBits; i++) {
			if (byteOffset >= byteLimit) {
				throw new IllegalStateException();
			}
			advanceBit();
		}
	}

	int readUnsignedExpGolombCodedInt() {
		int leadingZeros = 0;
		while (!readBit()) {
			leadingZeros++;
		}
		return (1 << leadingZeros) - 1 + (leadingZeros > 0 ? readBits(leadingZeros) : 0);
	}

	int readSignedExpGolombCodedInt() {
		int code = readUnsignedExpGolombCodedInt();
		return ((code % 2 == 0) ? -1 : 1) * ((code + 1) / 2);
	}

	private void advanceBit() {
		bitOffset++;
		if (bitOffset == 8) {
			bitOffset = 0;
			byteOffset++;
			if (shouldSkipByte(byteOffset)) {
				byteOffset++;
			}
		}
	}

	private boolean shouldSkipByte(int offset) {
		return 2 <= offset && offset < byteLimit && data[offset] == (byte) 0x03
				&& data[offset - 2] == (byte) 0x00 && data[offset - 1] == (byte) 0x00;
	}

	private void assertValidOffset() {
		if (byteOffset < 0 || byteOffset > byteLimit) {
			throw new IllegalStateException();
		}
	}
}
