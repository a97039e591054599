package com.selvenex.ipcam.mediaplayer;

/**
 * Collects the H.264 parameter sets from a stream: checkFrame scans a frame for SPS (type 7) and
 * PPS (type 8) NAL units after 4-byte start codes, keeps each one with its start code (the form
 * a decoder takes as csd-0 / csd-1) and parses the SPS for the picture size.
 */
public class SpsPps {
	private static final byte[] START_CODE = {0, 0, 0, 1};
	private static final int EXTENDED_SAR = 0xFF;
	private static final float[] ASPECT_RATIO_IDC_VALUES = {1f, 1f, 12f / 11f, 10f / 11f, 16f / 11f,
			40f / 33f, 24f / 11f, 20f / 11f, 32f / 11f, 80f / 33f, 18f / 11f, 15f / 11f, 64f / 33f,
			160f / 99f, 4f / 3f, 3f / 2f, 2f};

	public byte[] msps;
	public byte[] mpps;
	public SpsData mspsData;
	public PpsData mppsData;

	/** Picture size and stream values read from a sequence parameter set. */
	public static class SpsData {
		public final int seqParameterSetId;
		public final int width;
		public final int height;
		public final float pixelWidthAspectRatio;

		public SpsData(int seqParameterSetId, int width, int height, float pixelWidthAspectRatio) {
			this.seqParameterSetId = seqParameterSetId;
			this.width = width;
			this.height = height;
			this.pixelWidthAspectRatio = pixelWidthAspectRatio;
		}
	}

	/** Ids read from a picture parameter set. */
	public static class PpsData {
		public final int picParameterSetId;
		public final int seqParameterSetId;

		public PpsData(int picParameterSetId, int seqParameterSetId) {
			this.picParameterSetId = picParameterSetId;
			this.seqParameterSetId = seqParameterSetId;
		}
	}

	/**
	 * Takes the SPS and PPS found in the frame; a parameter set that fails to parse is left unset,
	 * so a later frame can supply it.
	 */
	public int checkFrame(byte[] frame) {
		int startPos = 0;
		while (frame != null && frame.length - startPos > START_CODE.length) {
			int pos = ByteArrayUtils.indexOf(frame, START_CODE, startPos);
			if (pos == -1 || pos + START_CODE.length >= frame.length) {
				break;
			}
			int naluType = frame[pos + START_CODE.length] & 0x1F;
			byte[] nal = copyNal(frame, pos);
			try {
				if (naluType == 7) {
					SpsData sps = parseSps(nal, START_CODE.length, nal.length);
					msps = nal;
					mspsData = sps;
				} else if (naluType == 8) {
					PpsData pps = parsePps(nal, START_CODE.length, nal.length);
					mpps = nal;
					mppsData = pps;
				}
			} catch (IllegalStateException e) {
				// truncated parameter set: wait for the next one
			}
			startPos = pos + START_CODE.length;
		}
		return 0;
	}

	/** The NAL unit at pos with its start code, up to the next start code or the frame's end. */
	static byte[] copyNal(byte[] frame, int pos) {
		int next = ByteArrayUtils.indexOf(frame, START_CODE, pos + START_CODE.length);
		int end = next == -1 ? frame.length : next;
		byte[] nal = new byte[end - pos];
		System.arraycopy(frame, pos, nal, 0, nal.length);
		return nal;
	}

	static SpsData parseSps(byte[] data, int offset, int limit) {
		ParsableNalUnitBitArray nal = new ParsableNalUnitBitArray(data, offset, limit);
		nal.skipBits(8); // nal header
		int profileIdc = nal.readBits(8);
		nal.skipBits(16); // constraint flags + level_idc
		int seqParameterSetId = nal.readUnsignedExpGolombCodedInt();
		int chromaFormatIdc = 1;
		if (profileIdc == 100 || profileIdc == 110 || profileIdc == 122 || profileIdc == 244
				|| profileIdc == 44 || profileIdc == 83 || profileIdc == 86 || profileIdc == 118
				|| profileIdc == 128 || profileIdc == 138) {
			chromaFormatIdc = nal.readUnsignedExpGolombCodedInt();
			if (chromaFormatIdc == 3) {
				nal.skipBits(1); // separate_colour_plane_flag
			}
			nal.readUnsignedExpGolombCodedInt(); // bit_depth_luma_minus8
			nal.readUnsignedExpGolombCodedInt(); // bit_depth_chroma_minus8
			nal.skipBits(1); // qpprime_y_zero_transform_bypass_flag
			if (nal.readBit()) { // seq_scaling_matrix_present_flag
				int lists = chromaFormatIdc != 3 ? 8 : 12;
				for (int i = 0; i < lists; i++) {
					if (nal.readBit()) {
						skipScalingList(nal, i < 6 ? 16 : 64);
					}
				}
			}
		}
		nal.readUnsignedExpGolombCodedInt(); // log2_max_frame_num_minus4
		int picOrderCntType = nal.readUnsignedExpGolombCodedInt();
		if (picOrderCntType == 0) {
			nal.readUnsignedExpGolombCodedInt(); // log2_max_pic_order_cnt_lsb_minus4
		} else if (picOrderCntType == 1) {
			nal.skipBits(1); // delta_pic_order_always_zero_flag
			nal.readSignedExpGolombCodedInt(); // offset_for_non_ref_pic
			nal.readSignedExpGolombCodedInt(); // offset_for_top_to_bottom_field
			int cycle = nal.readUnsignedExpGolombCodedInt();
			for (int i = 0; i < cycle; i++) {
				nal.readSignedExpGolombCodedInt(); // offset_for_ref_frame
			}
		}
		nal.readUnsignedExpGolombCodedInt(); // max_num_ref_frames
		nal.skipBits(1); // gaps_in_frame_num_value_allowed_flag
		int frameWidthInMbs = 1 + nal.readUnsignedExpGolombCodedInt();
		int frameHeightInMbs = 1 + nal.readUnsignedExpGolombCodedInt();
		boolean frameMbsOnlyFlag = nal.readBit();
		int width = frameWidthInMbs * 16;
		int height = (2 - (frameMbsOnlyFlag ? 1 : 0)) * frameHeightInMbs * 16;
		if (!frameMbsOnlyFlag) {
			nal.skipBits(1); // mb_adaptive_frame_field_flag
		}
		nal.skipBits(1); // direct_8x8_inference_flag
		if (nal.readBit()) { // frame_cropping_flag
			int left = nal.readUnsignedExpGolombCodedInt();
			int right = nal.readUnsignedExpGolombCodedInt();
			int top = nal.readUnsignedExpGolombCodedInt();
			int bottom = nal.readUnsignedExpGolombCodedInt();
			int cropUnitX;
			int cropUnitY;
			if (chromaFormatIdc == 0) {
				cropUnitX = 1;
				cropUnitY = 2 - (frameMbsOnlyFlag ? 1 : 0);
			} else {
				cropUnitX = chromaFormatIdc == 3 ? 1 : 2;
				cropUnitY = (2 - (frameMbsOnlyFlag ? 1 : 0)) * (chromaFormatIdc == 1 ? 2 : 1);
			}
			width -= (left + right) * cropUnitX;
			height -= (top + bottom) * cropUnitY;
		}
		float ratio = 1f;
		if (nal.readBit() && nal.readBit()) { // vui_parameters_present, aspect_ratio_info_present
			int idc = nal.readBits(8);
			if (idc == EXTENDED_SAR) {
				int sarWidth = nal.readBits(16);
				int sarHeight = nal.readBits(16);
				if (sarWidth != 0 && sarHeight != 0) {
					ratio = (float) sarWidth / sarHeight;
				}
			} else if (idc < ASPECT_RATIO_IDC_VALUES.length) {
				ratio = ASPECT_RATIO_IDC_VALUES[idc];
			}
		}
		return new SpsData(seqParameterSetId, width, height, ratio);
	}

	static PpsData parsePps(byte[] data, int offset, int limit) {
		ParsableNalUnitBitArray nal = new ParsableNalUnitBitArray(data, offset, limit);
		nal.skipBits(8); // nal header
		int picParameterSetId = nal.readUnsignedExpGolombCodedInt();
		int seqParameterSetId = nal.readUnsignedExpGolombCodedInt();
		return new PpsData(picParameterSetId, seqParameterSetId);
	}

	private static void skipScalingList(ParsableNalUnitBitArray nal, int size) {
		int lastScale = 8;
		int nextScale = 8;
		for (int i = 0; i < size; i++) {
			if (nextScale != 0) {
				int deltaScale = nal.readSignedExpGolombCodedInt();
				nextScale = (lastScale + deltaScale + 256) % 256;
			}
			lastScale = (nextScale == 0) ? lastScale : nextScale;
		}
	}
}
