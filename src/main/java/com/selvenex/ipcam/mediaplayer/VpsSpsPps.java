package com.selvenex.ipcam.mediaplayer;

/**
 * Collects the H.265 parameter sets from a stream: checkFrame scans a frame for VPS (type 32),
 * SPS (33) and PPS (34) NAL units after 4-byte start codes and parses the SPS for the picture
 * size. Once all three are known, mVpsSpsPpsData holds them one after the other, each with its
 * start code, as an HEVC decoder takes them in csd-0.
 */
public class VpsSpsPps {
	private static final byte[] START_CODE = {0, 0, 0, 1};

	public byte[] mVpsSpsPpsData;
	public SpsPps.SpsData mspsData;
	private byte[] mVps;
	private byte[] mSps;
	private byte[] mPps;

	public int checkFrame(byte[] frame) {
		int startPos = 0;
		while (frame != null && frame.length - startPos > START_CODE.length) {
			int pos = ByteArrayUtils.indexOf(frame, START_CODE, startPos);
			if (pos == -1 || pos + START_CODE.length >= frame.length) {
				break;
			}
			int naluType = (frame[pos + START_CODE.length] & 0x7E) >> 1;
			if (naluType == 32) {
				mVps = SpsPps.copyNal(frame, pos);
			} else if (naluType == 33) {
				byte[] nal = SpsPps.copyNal(frame, pos);
				try {
					mspsData = parseSps(nal, START_CODE.length, nal.length);
					mSps = nal;
				} catch (IllegalStateException e) {
					// truncated parameter set: wait for the next one
				}
			} else if (naluType == 34) {
				mPps = SpsPps.copyNal(frame, pos);
			}
			startPos = pos + START_CODE.length;
		}
		if (mVps != null && mSps != null && mPps != null && mVpsSpsPpsData == null) {
			byte[] all = new byte[mVps.length + mSps.length + mPps.length];
			System.arraycopy(mVps, 0, all, 0, mVps.length);
			System.arraycopy(mSps, 0, all, mVps.length, mSps.length);
			System.arraycopy(mPps, 0, all, mVps.length + mSps.length, mPps.length);
			mVpsSpsPpsData = all;
		}
		return 0;
	}

	static SpsPps.SpsData parseSps(byte[] data, int offset, int limit) {
		ParsableNalUnitBitArray nal = new ParsableNalUnitBitArray(data, offset, limit);
		nal.skipBits(16); // nal header
		nal.skipBits(4); // sps_video_parameter_set_id
		int maxSubLayersMinus1 = nal.readBits(3);
		nal.skipBits(1); // sps_temporal_id_nesting_flag
		// profile_tier_level: general profile (88 bits) and level (8 bits)
		nal.skipBits(88);
		nal.skipBits(8);
		boolean[] subProfile = new boolean[maxSubLayersMinus1];
		boolean[] subLevel = new boolean[maxSubLayersMinus1];
		for (int i = 0; i < maxSubLayersMinus1; i++) {
			subProfile[i] = nal.readBit();
			subLevel[i] = nal.readBit();
		}
		if (maxSubLayersMinus1 > 0) {
			nal.skipBits(2 * (8 - maxSubLayersMinus1)); // reserved_zero_2bits
		}
		for (int i = 0; i < maxSubLayersMinus1; i++) {
			if (subProfile[i]) {
				nal.skipBits(88);
			}
			if (subLevel[i]) {
				nal.skipBits(8);
			}
		}
		int seqParameterSetId = nal.readUnsignedExpGolombCodedInt();
		int chromaFormatIdc = nal.readUnsignedExpGolombCodedInt();
		if (chromaFormatIdc == 3) {
			nal.skipBits(1); // separate_colour_plane_flag
		}
		int width = nal.readUnsignedExpGolombCodedInt();
		int height = nal.readUnsignedExpGolombCodedInt();
		if (nal.readBit()) { // conformance_window_flag
			int left = nal.readUnsignedExpGolombCodedInt();
			int right = nal.readUnsignedExpGolombCodedInt();
			int top = nal.readUnsignedExpGolombCodedInt();
			int bottom = nal.readUnsignedExpGolombCodedInt();
			int subWidthC = (chromaFormatIdc == 1 || chromaFormatIdc == 2) ? 2 : 1;
			int subHeightC = chromaFormatIdc == 1 ? 2 : 1;
			width -= subWidthC * (left + right);
			height -= subHeightC * (top + bottom);
		}
		return new SpsPps.SpsData(seqParameterSetId, width, height, 1f);
	}
}
