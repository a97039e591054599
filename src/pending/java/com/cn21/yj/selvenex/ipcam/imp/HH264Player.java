/*
 * Plays a live camera stream. Video frames pushed with type 0 are scanned for H.264 SPS and PPS
 * NAL units, and the parsed SPS size builds the MediaFormat for a MediaCodec decoder that renders
 * onto the TextureView's surface. Any other frame is raw PCM, which goes to an AudioTrack and to
 * an AAC encoder. The decoder, the encoder and the recorder each own a ConcurrentLinkedQueue and a
 * worker thread that polls it, sleeping 50 ms while it is empty. Recording needs the decoder and
 * the encoder to exist first, because it muxes the decoder's format with the encoder's format into
 * an MP4; the shared isRun flag, cleared by close(), stops push() and every worker loop.
 */
package com.cn21.yj.selvenex.ipcam.imp;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import com.cn21.yj.selvenex.ipcam.encrypt.ByteArrayUtils;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The public methods override H264Player. push() is the only way stream data enters, and
 * startAudio() must be called before audio can be heard, encoded or recorded.
 */
public class HH264Player extends H264Player{

    private static final String TAG = "HH264Player";
    /**
     * In the H.264 VUI, this aspect_ratio_idc value means an explicit 16-bit sample width and a
     * 16-bit sample height follow.
     */
    private static final int EXTENDED_SAR = 0xFF;
    private static final int H264_NAL_UNIT_TYPE_SEI=6;
    private static final int H264_NAL_UNIT_TYPE_SPS=7;
    private static final int H265_NAL_UNIT_TYPE_PREFIX_SEI=39;



    /**
     * SPS/PPS存储
     */
    private byte[] msps=null;
    /**
     * Both arrays keep the 4-byte start code in front of the NAL unit. They go unchanged to the
     * decoder as csd-0 and csd-1, and the parsers skip the prefix by starting at offset 4.
     */
    private byte[] mpps=null;

    /**
     * 解析SPS/PPS存储以后的赋值
     */
    private SpsData mspsData=null;
    /**
     * Once both are set, push() stops scanning frames. Nothing clears them again, so the first
     * parsed picture size stays in use for this instance.
     */
    private PpsData mppsData=null;


    //////////////////////////////////////
    private  boolean isRun=true;

    /**
     * 发送数据到异步消息
     */
    class   frameData{
        /**
         * 0 marks video and 1 marks audio. The recorder uses it to pick the muxer track.
         */
        int  mType;
        /**
         * Microseconds: System.nanoTime()/1000 for recorder input, the encoder's
         * presentationTimeUs for encoded audio, and 0 for frames sent to the decoder, which stamps
         * its own time.
         */
        long  mTimestamp;
        byte [] mData=null;

        frameData(int    type,long   timestamp,byte[] data){
            mType=type;mTimestamp=timestamp;  mData=data;
        }
    }

    /**
     * 视频渲染TextureView
     */
    TextureView mTextureView=null;
    /**
     * 音频输出AudioTrace
     */
    // 用于播放音频
    private AudioTrack mAudioTrack=null;
    /**
     * 音频压缩编码器
     */
    private AudioEncoder  mAudioEncoder=null;
    /**
     * 录像压缩文件
     */
    MediaRecorder mMediaRecorder=null;
    /**
     * 视频解码器
     */
    private VideoDecoder  mVideoDecoder=null;

    /**
     * 构造函数
     */
    public HH264Player(TextureView fTextureView) {
        isRun=true;
        // Only the view is kept here; no decoder exists until push() has seen both an SPS and a
        // PPS.
        mTextureView=fTextureView;
    }

    /**
     * 停止渲染&播放声音(立即生效)
     */
    @Override
    public void close()  {
        // Cleared first so push() returns at once and each worker loop leaves at its next check
        // before the releases below join those threads. Only the constructor sets it true, so a
        // closed instance stays stopped.
        isRun=false;
        if(mAudioEncoder!=null){mAudioEncoder.release();mAudioEncoder=null;}
        if(mAudioTrack!=null){ mAudioTrack.release(); mAudioTrack=null;}
        if(mMediaRecorder!=null){mMediaRecorder.release();mMediaRecorder=null;}
        if(mVideoDecoder!=null){mVideoDecoder.release();mVideoDecoder=null;}
    }
    /**
     * 结束音频播放与音频编码
     */
    @Override
    public int endAudio() {

        // The recorder is left running, but audio reaches it only through the encoder, so a
        // running recording gets no more audio samples after this.
        if(mAudioEncoder!=null){ mAudioEncoder.release(); mAudioEncoder=null;}
        if(mAudioTrack!=null){ mAudioTrack.release();
            mAudioTrack=null;}
        return 0;
    }

    /**
     * 推送一桢数据
     * @param type//0为视频,其他为音频
     * @param frame//桢数据
     */
    @Override
    public void push(final int type,final byte[] frame) {
        // After close() every frame is dropped.
        if(!isRun)return;

        if(type==0){//Video
            // Scanning happens only until both parameter sets are known; after that, frames go
            // straight to the decoder.
            if(mspsData==null||mppsData==null){
               checkFrame(frame);
            }
            if(mspsData!=null&&mppsData!=null) {
                ////////////////////////////////////////////////////////////////////////
                if (mVideoDecoder==null) {
                    // Only AVC is configured. The two parameter sets become the decoder's
                    // codec-specific data, so it can start decoding without waiting for them in
                    // the stream.
                    MediaFormat  format=MediaFormat. createVideoFormat(MediaFormat. MIMETYPE_VIDEO_AVC, mspsData.width, mspsData.height);
                    format.setByteBuffer("csd-0", ByteBuffer.wrap(msps));
                    format.setByteBuffer("csd-1", ByteBuffer.wrap(mpps));
                    // Built once and reused for every later frame. Its codec may not exist yet if
                    // the view has no surface.
                    mVideoDecoder=new VideoDecoder(format);
                }
                if (mVideoDecoder != null) {
                    // The timestamp 0 is not used, because the decoder thread stamps input with
                    // System.currentTimeMillis().
                    frameData dat=new frameData(type,0,frame);
                    mVideoDecoder.write(dat);
                }
                // Video reaches the recorder raw, still in start-code form, stamped with the
                // monotonic clock in microseconds. The recorder can exist only after the decoder
                // does.
                if (mMediaRecorder != null) {
                    frameData dat=new frameData(type,System.nanoTime()/1000,frame);
                    mMediaRecorder.write(dat);
                }
                ///////////////////////////////////////////////////////////////////////
            }
        }else {//Audio
            // The frame is written as 16-bit mono PCM at 8000 Hz, the format the track and the
            // encoder are set up for. Without startAudio() both targets are null and the frame is
            // dropped.
            if (mAudioTrack != null) {
                mAudioTrack.write(frame,0,frame.length);
            }
            if (mAudioEncoder != null) { //添加录制
                // Raw PCM goes to the encoder, not to the recorder. The encoder thread forwards
                // the AAC output to the recorder itself.
                frameData dat=new frameData(1,System.nanoTime()/1000,frame);
                mAudioEncoder.write(dat);
            }
        }
    }

    @Override
    public Bitmap snapShot() {
        return mSnapShot;
    }

    int  mSnapShotCounter=10;
    Bitmap mSnapShot=null;


    /**
     * 启动音频播放［必须在外部启动］
     */
    @Override
    public int startAudio() {

        // The track is built only once and reused. getMinBufferSize gives the smallest streaming
        // buffer for 8 kHz mono 16-bit PCM.
        if(mAudioTrack==null) {
            int buffSize = AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);// 用于播放音频
            mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, buffSize, AudioTrack.MODE_STREAM);
            mAudioTrack.play(); //播放
        }
        ///////////////////////////////////////////////////////////////////////////////////////
        MediaFormat  mediaFormat=MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 8000, 1);
        mediaFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, 48000);
        mediaFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 8192*2);
        // startRecord() later reads mAudioEncoder.mediaFormat. It starts as this input format and
        // is replaced by the codec's output format once the encoder reports one.
        mAudioEncoder=new AudioEncoder(mediaFormat);
        return 0;
    }

    @Override
    public int startRecord(String fLocalFile) {
        // Returns -1 for an empty path, for a recording already running, or when the decoder or
        // the encoder is missing.
        if(fLocalFile==null||fLocalFile.length()==0)return -1;
        if(mMediaRecorder!=null)return -1;
        // The decoder exists only after SPS and PPS have arrived, and the encoder only after
        // startAudio(). A caller must start audio and wait for video before recording.
        if(mVideoDecoder==null||mAudioEncoder==null||mAudioEncoder.mediaFormat==null)return -1;

        Log.i(TAG,"startRecord "+fLocalFile);
        // The constructor adds both tracks and starts the muxer and its thread. An exception, for
        // example from an unusable path, is caught here and gives -1.
        try{ mMediaRecorder=new MediaRecorder (fLocalFile,mVideoDecoder.mediaFormat,mAudioEncoder.mediaFormat);
            return  0;
        }catch (Exception  e){e.printStackTrace();}
        return -1;
    }
    @Override
    public int    stopRecord()  {
        // Releasing joins the writer thread and stops the muxer, which finishes the file. It
        // returns 0 even when nothing was recording.
        if(mMediaRecorder!=null){mMediaRecorder.release();mMediaRecorder=null;}
        return 0;
    }
    /**
     * ****************************************************************************
     * 解析SPS/PPS
     */

    /**
     * 在桢中查找SPS/PPS，完成SPS/PPS赋值
     * @param frame
     * @return 0
     */
    private int  checkFrame(byte[] frame){
        int     pos =0;
        int     startPos =0;
        int     nalu_type=0;
        int     frame_len =frame.length;
        // Only 4-byte start codes are matched, so a NAL unit that follows a 3-byte start code is
        // not found.
        byte[]  startCode=new byte[]{0,0,0,1};

        // The loop goes on while at least a start code's length of bytes remains after startPos.
        while(frame_len >=startCode.length)
        {
            // A result of -1 ends the scan.
            pos = ByteArrayUtils.indexOf(frame,startCode,startPos);
            if(pos == -1)break;
            // The low 5 bits of the NAL header give the type: 7 is SPS and 8 is PPS. For example,
            // header 0x67 & 0x1F = 7 and 0x68 & 0x1F = 8.
            nalu_type = frame[pos + startCode.length] & 0x1F;
            switch(nalu_type)
            {
                case 7:
                    startPos = pos+ startCode.length;
                    int idex =ByteArrayUtils.indexOf(frame,startCode,startPos);
                    if(idex==-1){
                        // The unit runs to the next start code or to the end of the frame. For
                        // example, an SPS at 0 with the next start code at 14 gives a 14-byte copy
                        // that includes its own start code.
                        msps=new byte[frame.length-pos];
                    }else{
                        msps=new byte[idex-pos];
                    }
                    System.arraycopy(frame,pos,msps,0,msps.length);
                    // Parsing starts at offset 4 to step over the start code. The limit is the
                    // copy's length, so the parser cannot read into the PPS that follows.
                    mspsData=parseSpsNalUnit(msps, 4,msps.length);
                    break;
                case 8:
                    startPos = pos+ startCode.length;
                    int idex2=ByteArrayUtils.indexOf(frame,startCode,startPos);
                    if(idex2==-1){
                        mpps=new byte[frame.length-pos];
                    }else{
                        mpps=new byte[idex2-pos];
                    }
                    System.arraycopy(frame,pos,mpps,0,mpps.length);
                    mppsData=parsePpsNalUnit(mpps, 4,mpps.length);
                    break;
            }
            // Moves past this start code so the next search finds the following unit. Cases 7 and
            // 8 set startPos the same way.
            startPos = pos+ startCode.length ;
            frame_len = frame.length-startPos;
        }
        return 0;
    }

    /**
     * Reads an H.264 SPS bit by bit in syntax order to get the cropped picture size plus fields
     * that slice parsing would use. Every field must be read, even a discarded one, because each
     * field's position depends on all the fields before it.
     */
    private SpsData parseSpsNalUnit(byte[] fData,int fPos,int fLen) {
        int width,height;
        float pixelWidthAspectRatio;
        boolean separateColorPlaneFlag = false;
        // Indexed by aspect_ratio_idc 0 to 16. For example, idc 14 gives 4/3 and idc 1 gives
        // square pixels.
        float[]    ASPECT_RATIO_IDC_VALUES =new float[]{1f /* Unspecified. Assume square */,1f,12f / 11f,10f / 11f,16f / 11f,40f / 33f,24f / 11f,20f / 11f,32f / 11f,80f / 33f,18f / 11f,15f / 11f,64f / 33f,160f / 99f,4f / 3f,3f / 2f,2f / 1f};
        ParsableNalUnitBitArray nalUnit=new ParsableNalUnitBitArray(fData,fPos,fLen);
        nalUnit.skipBits(8); // nal_unit认为1byte
        int profileIdc = nalUnit.readBits(8);// profile
        // Skips the byte of constraint flags and the level_idc byte.
        nalUnit.skipBits(16); // 1byte独特值 + 1byteLevel
        int seqParameterSetId = nalUnit.readUnsignedExpGolombCodedInt();// SequenceParameterSet
        int chromaFormatIdc = 1;
        // These profiles carry chroma_format_idc, bit depths and scaling matrices. For the others,
        // chroma is taken as 4:2:0, which is value 1.
        if (profileIdc == 100 || profileIdc == 110 || profileIdc == 122
                || profileIdc == 244 || profileIdc == 44 || profileIdc == 83
                || profileIdc == 86 || profileIdc == 118 || profileIdc == 128
                || profileIdc == 138) {
            // 高级profile的sps扩展信息
            chromaFormatIdc = nalUnit.readUnsignedExpGolombCodedInt();// chrom_format_idc
            //YUV 444 格式
            if (chromaFormatIdc == 3) {
                separateColorPlaneFlag = nalUnit.readBit();
            }
            // bit_depth_luma_minus8 and bit_depth_chroma_minus8 are read only to move past them.
            // The skipped bit is qpprime_y_zero_transform_bypass_flag.
            nalUnit.readUnsignedExpGolombCodedInt();
            nalUnit.readUnsignedExpGolombCodedInt();
            nalUnit.skipBits(1);
            boolean seqScalingMatrixPresentFlag = nalUnit.readBit();
            if (seqScalingMatrixPresentFlag) {
                // There are eight lists unless chroma is 4:4:4, which has twelve. The first six
                // are 4x4 lists of 16 coefficients and the rest are 8x8 lists of 64.
                int limit = chromaFormatIdc != 3 ? 8 : 12;
                for (int i = 0; i < limit; i++) {
                    boolean seqScalingListPresentFlag = nalUnit.readBit();
                    if (seqScalingListPresentFlag)
                        skipScalingList(nalUnit, i < 6 ? 16 : 64);
                }
            }
        }
        // A coded value of 0 gives a frame_num field 4 bits long, and a coded value of 2 gives 6
        // bits.
        int frameNumLength = 4 + nalUnit.readUnsignedExpGolombCodedInt();// log2_max_frame_num_minus4
        int picOrderCntType = nalUnit.readUnsignedExpGolombCodedInt();// pic_order_cnt_type
        int picOrderCntLsbLength = 0;
        boolean deltaPicOrderAlwaysZeroFlag = false;
        if (picOrderCntType == 0) {
// log2_max_pic_order_cnt_lsb_minus4
            picOrderCntLsbLength = 4 + nalUnit.readUnsignedExpGolombCodedInt();
        } else if (picOrderCntType == 1) {
            deltaPicOrderAlwaysZeroFlag = nalUnit.readBit();
            // These offsets and the per-frame offsets in the loop below are read only to advance
            // the reader.
            int offsetForNonRefPic = nalUnit.readSignedExpGolombCodedInt();
            int offsetForTopToBottomField = nalUnit.readSignedExpGolombCodedInt();
            long numRefFramesInPicOrderCntCycle = nalUnit.readUnsignedExpGolombCodedInt();
            for (int i = 0; i < numRefFramesInPicOrderCntCycle; i++) {
                nalUnit.readUnsignedExpGolombCodedInt();
            }
        }
        // max_num_ref_frames. The skipped bit after it is gaps_in_frame_num_value_allowed_flag.
        int numRefFrames = nalUnit.readUnsignedExpGolombCodedInt();
        nalUnit.skipBits(1);
        // Sizes are counted in 16x16 macroblocks and coded minus one. For example, a coded 119
        // gives 120 macroblocks, which is 1920 pixels wide.
        int frameWidthInMbs = 1 + nalUnit.readUnsignedExpGolombCodedInt();
        int frameHeightInMbs = 1 + nalUnit.readUnsignedExpGolombCodedInt();
        boolean frameMbsOnlyFlag = nalUnit.readBit();
        // Field-coded streams (frame_mbs_only_flag 0) count height in pairs of macroblock rows, so
        // the count doubles. Multiplying by 16 happens further down.
        height = (2 - (frameMbsOnlyFlag ? 1 : 0)) * frameHeightInMbs;
        if (!frameMbsOnlyFlag)
            nalUnit.skipBits(1); // mb_adaptive_frame_field_flag
        nalUnit.skipBits(1); // direct_8x8_inference_flag
        // This is frame_cropping_flag. The four offsets below stay 0 unless it is set.
        int frameCroppingFlag = nalUnit.readBit()?1:0;
        int frameCropLeftOffset = 0;
        int frameCropRightOffset = 0;
        int frameCropTopOffset = 0;
        int frameCropBottomOffset = 0;
        if (frameCroppingFlag==1) {
            frameCropLeftOffset = nalUnit.readUnsignedExpGolombCodedInt();
            frameCropRightOffset = nalUnit.readUnsignedExpGolombCodedInt();
            frameCropTopOffset = nalUnit.readUnsignedExpGolombCodedInt();
            frameCropBottomOffset = nalUnit.readUnsignedExpGolombCodedInt();
        }

        pixelWidthAspectRatio = 1f;
        // This bit is vui_parameters_present_flag and the next one is
        // aspect_ratio_info_present_flag. The short-circuit reads the second bit only when the
        // first is set, and nothing after the aspect ratio is parsed.
        boolean pixelWidthHeightRatioFlag = nalUnit.readBit();
        if (pixelWidthHeightRatioFlag
                && nalUnit.readBit()) {
            int aspectRatioIdc = nalUnit.readBits(8);
            // For example, sarWidth 4 and sarHeight 3 give 1.333. If either is 0, the ratio stays
            // 1.
            if (aspectRatioIdc == EXTENDED_SAR) {
                int sarWidth = nalUnit.readBits(16);
                int sarHeight = nalUnit.readBits(16);
                if (sarWidth != 0 && sarHeight != 0) {
                    pixelWidthAspectRatio = (float) sarWidth / sarHeight;
                }
            } else if (aspectRatioIdc < ASPECT_RATIO_IDC_VALUES.length) {
                pixelWidthAspectRatio = ASPECT_RATIO_IDC_VALUES[aspectRatioIdc];
            } else {
                Log.w(TAG, "Unexpected aspect_ratio_idc value: " + aspectRatioIdc);
            }
        }

        width = frameWidthInMbs * 16;
        height = height * 16;
        // Crop offsets count in chroma units. For 4:2:0 frame-only video both units are 2, so a
        // 1088-row picture with bottom offset 4 becomes 1080 rows. A field-coded 4:2:0 stream uses
        // 4 rows per unit.
        if (frameCroppingFlag==1) {
            int cropUnitX, cropUnitY;
            if (chromaFormatIdc == 0) {
                cropUnitX = 1;
                cropUnitY = 2 - (frameMbsOnlyFlag ? 1 : 0);
            } else {
                cropUnitX = chromaFormatIdc == 3 ? 1 : 2;
                cropUnitY = (2 - (frameMbsOnlyFlag ? 1 : 0)) * (chromaFormatIdc == 1 ? 2 : 1);
            }
            width -= (frameCropLeftOffset + frameCropRightOffset) * cropUnitX;
            height -= (frameCropTopOffset + frameCropBottomOffset) * cropUnitY;
        }
        return new SpsData(seqParameterSetId, width, height,pixelWidthAspectRatio,separateColorPlaneFlag,frameMbsOnlyFlag,frameNumLength,picOrderCntType,picOrderCntLsbLength,deltaPicOrderAlwaysZeroFlag);
    }

    /**
     * Reads only the leading PPS fields, up to bottom_field_pic_order_in_frame_present_flag.
     * push() needs only a non-null result to know that a PPS was seen.
     */
    private PpsData parsePpsNalUnit(byte[] fData,int fPos,int fLen)  {
        ParsableNalUnitBitArray nalUnit=new ParsableNalUnitBitArray(fData,fPos,fLen);
        nalUnit.skipBits(8); // nal_unit
        int picParameterSetId = nalUnit.readUnsignedExpGolombCodedInt();
        int seqParameterSetId = nalUnit.readUnsignedExpGolombCodedInt();
        nalUnit.skipBits(1); // entropy_coding_mode_flag
        boolean bottomFieldPicOrderInFramePresentFlag = nalUnit.readBit();
        return new PpsData(picParameterSetId,seqParameterSetId,bottomFieldPicOrderInFramePresentFlag);
    }
    /**
     * A simple Nal Unit bit array.
     */
    private final class ParsableNalUnitBitArray {
        /**
         * The read position is byteOffset plus bitOffset (0 to 7, most significant bit first), and
         * byteLimit is exclusive. Emulation-prevention bytes are stepped over, so callers see the
         * unescaped bitstream.
         */
        private byte[] data;
        private int byteOffset;
        private int bitOffset;
        private int byteLimit;
        /**
         * @param data      The data to read.
         * @param offset    The offset (inclusive) at which to start reading.
         * @param limit     The offset (exclusive) at which to stop reading.
         */
        private ParsableNalUnitBitArray(byte[] data, int offset, int limit) {
            reset(data, offset, limit);
        }

        private void reset(byte[] data, int offset, int limit) {
            this.data = data;
            byteOffset = offset;
            byteLimit = limit;
            bitOffset = 0;
            // An offset past the limit throws IllegalStateException immediately.
            assertValidOffset();
        }

        /**
         * Predicts, without moving, whether numBits fit before byteLimit, adding one byte for each
         * emulation-prevention byte crossed. For example, from byte 0 bit 6, reading 4 bits ends
         * at byte 1 bit 2.
         */
        private boolean canReadBits(int numBits) {
            int oldByteOffset = byteOffset;
            int bytesToRead = numBits / 8;
            int newByteOffset = byteOffset + bytesToRead ;
            int newbitOffset = bitOffset + numBits % 8;
            if (newbitOffset > 7) {
                newByteOffset++;
                newbitOffset -= 8;
            }
            for (int i = oldByteOffset + 1; i <= newByteOffset && newByteOffset < byteLimit; i++) {
                if (shouldSkipByte(i)) {
                    // Skip the byte and check three bytes ahead.
                    newByteOffset++;
                    i += 2;
                }
            }
            return newByteOffset < byteLimit
                    || (newByteOffset == byteLimit && newbitOffset == 0);
        }

        /**
         * Counts the leading zeros by actually reading, then restores the saved position. A code
         * with n zeros needs 2n+1 bits in all, which canReadBits then checks.
         */
        private boolean canReadExpGolombCodedNum() {
            int oldByteOffset = byteOffset;
            int oldBitOffset = bitOffset;
            int leadingZeros = 0;
            while (byteOffset < byteLimit && !readBit()) {
                leadingZeros++;
            }
            boolean hitLimit = byteOffset == byteLimit;
            // 恢复到原来的读取位置
            byteOffset = oldByteOffset;
            bitOffset = oldBitOffset;
            return !hitLimit && canReadBits(leadingZeros * 2 + 1);
        }
        // Called when the byteOffset is moved to the next byte.
        private boolean shouldSkipByte(int offset) {
            // emulation prevention byte: 0x00 0x00 0x03
            return 2 <= offset && offset < byteLimit
                    && data[offset] == (byte) 0x03
                    && data[offset - 2] == (byte) 0x00 && data[offset - 1] == (byte) 0x00;
        }
        private boolean readBit() {
            return readBits(1) == 1;
        }
        /**
         * Returns up to 32 bits, most significant first: whole bytes first, then a tail of fewer
         * than 8 bits. When the next byte is an emulation-prevention 0x03, byteIncrement 2 jumps
         * over it.
         */
        private int readBits(int numBits) {
            int returnValue = 0;
            if (numBits == 0) {
                return returnValue;
            }
            int wholeBytes = (numBits / 8);
            for (int i = 0; i < wholeBytes; i++) {
                int byteIncrement = 1;
                if (shouldSkipByte(byteOffset + 1)) {
                    byteIncrement = 2;
                }
                // With a nonzero bitOffset, each output byte straddles two source bytes. For
                // example, bitOffset 3 takes the current byte's low 5 bits and the next byte's top
                // 3 bits.
                int curByte =
                        bitOffset != 0
                                ? ((data[byteOffset] & 0XFF) << bitOffset)
                                | ((data[byteOffset + byteIncrement] & 0XFF) >>> (8 - bitOffset))
                                : data[byteOffset];
                numBits -= 8;
                byteOffset += byteIncrement;
                // numBits is lowered first, so each byte lands at its final shift. For example,
                // readBits(16) puts the first byte at <<8 and the second at <<0.
                returnValue |= (curByte & 0XFF) << numBits;
            }
            if (numBits > 0) {
                // If the tail ends past this byte (tmpnewbitOffset > 8), its bits come from two
                // bytes; otherwise they come from the current byte. writeMask keeps the low
                // numBits bits. For example, bitOffset 6 reading 3 bits gives 9, taking 2 bits
                // here and 1 bit from the next byte.
                int tmpnewbitOffset = bitOffset + numBits;
                byte writeMask = (byte) (0xFF >> (8 - numBits));
                int byteIncrement = 1;
                if (shouldSkipByte(byteOffset + 1)) {
                    byteIncrement = 2;
                }
                if (tmpnewbitOffset > 8) {
                    returnValue |=
                            ((((data[byteOffset] & 0XFF) << (tmpnewbitOffset - 8))
                                    | ((data[byteOffset + byteIncrement] & 0XFF)
                                    >> (16 - tmpnewbitOffset)))
                                    & writeMask);
                    byteOffset += byteIncrement;
                } else {
                    returnValue |= (((data[byteOffset] & 0XFF) >> (8 - tmpnewbitOffset)) & writeMask);
                    // Ending exactly on a byte boundary moves to the next byte, and bitOffset
                    // becomes 8 % 8 = 0.
                    if (tmpnewbitOffset == 8) {
                        byteOffset += byteIncrement;
                    }
                }

                bitOffset = tmpnewbitOffset % 8;
            }
            assertValidOffset();
            return returnValue;
        }
        /**
         * Counts zeros up to the marker 1, then reads that many bits: value = 2^n - 1 + suffix.
         * For example, the bits 00101 give n=2 and suffix 01, so the value is 4.
         */
        private int readExpGolombCodeNum() {
            int leadingZeros = 0;
            while (!readBit()) {
                leadingZeros++;
            }
            return (1 << leadingZeros) - 1 + (leadingZeros > 0 ? readBits(leadingZeros) : 0);
        }
        /** Reads an unsigned Exp-Golomb-coded int. */
        private int readUnsignedExpGolombCodedInt() {
            return readExpGolombCodeNum();
        }
        /** Reads a signed Exp-Golomb-coded int. */
        private int readSignedExpGolombCodedInt() {
            int ueCode = readExpGolombCodeNum();
            // Maps codes 1, 2, 3, 4 to 1, -1, 2, -2, so odd codes are positive and even codes
            // negative; code 0 stays 0.
            return ((ueCode % 2 == 0) ? -1 : 1) * ((ueCode + 1) / 2);
        }
        /**
         * Moves forward without reading. Each emulation-prevention byte crossed adds one more
         * byte, so the skipped count matches bits of the unescaped stream.
         */
        private void skipBits(int numBits) {
            int oldByteOffset = byteOffset;
            byteOffset += numBits / 8;
            bitOffset += numBits % 8;
            if (bitOffset > 7) {
                byteOffset++;
                bitOffset -= 8;
            }
            for (int i = oldByteOffset + 1; i <= byteOffset; i++) {
                if (shouldSkipByte(i)) {
// Skip the byte and check three bytes ahead.
                    byteOffset++;
                    i += 2;
                }
            }
            assertValidOffset();
        }
        private void assertValidOffset() {
            // bit偏移在0~7之间，字节偏移不超过byteLimit
            if (byteOffset >= 0
                    && bitOffset >= 0
                    && bitOffset < 8
                    && (byteOffset < byteLimit || (byteOffset == byteLimit && bitOffset == 0))) {
                return;
            }
            // No method in this class catches this, so a truncated SPS or PPS throws out of push()
            // to its caller.
            throw new IllegalStateException();
        }
    }
    /**
     * Immutable result of parseSpsNalUnit. width and height are in pixels after cropping.
     */
    private static final class SpsData {
        private final int seqParameterSetId;
        private final int width;
        private final int height;
        private final float pixelWidthAspectRatio;
        private final boolean separateColorPlaneFlag;
        private final boolean frameMbsOnlyFlag;
        private final int frameNumLength;
        private final int picOrderCountType;
        private final int picOrderCntLsbLength;
        private final boolean deltaPicOrderAlwaysZeroFlag;
        private SpsData(int seqParameterSetId, int width, int height,float pixelWidthAspectRatio,boolean separateColorPlaneFlag,boolean frameMbsOnlyFlag,int frameNumLength,int picOrderCntType,int picOrderCntLsbLength,boolean deltaPicOrderAlwaysZeroFlag) {
            this.seqParameterSetId = seqParameterSetId;
            this.width = width;
            this.height = height;
            this.pixelWidthAspectRatio=pixelWidthAspectRatio;
            this.separateColorPlaneFlag=separateColorPlaneFlag;
            this.frameMbsOnlyFlag=frameMbsOnlyFlag;
            this.frameNumLength=frameNumLength;
            this.picOrderCountType=picOrderCntType;
            this.picOrderCntLsbLength=picOrderCntLsbLength;
            this.deltaPicOrderAlwaysZeroFlag=deltaPicOrderAlwaysZeroFlag;
        }
    }
    private static final class PpsData {
        private final int picParameterSetId;
        private final int seqParameterSetId;
        private final boolean bottomFieldPicOrderInFramePresentFlag;
        private PpsData(int picParameterSetId, int seqParameterSetId,boolean bottomFieldPicOrderInFramePresentFlag) {
            this.picParameterSetId = picParameterSetId;
            this.seqParameterSetId = seqParameterSetId;
            this.bottomFieldPicOrderInFramePresentFlag=bottomFieldPicOrderInFramePresentFlag;
        }
    }
    /**
     * Walks one scaling list only to advance the reader. A delta is read only while nextScale is
     * nonzero. For example, deltas 0 then -8 give nextScale 8 then 0, which ends the reads after
     * two entries.
     */
    private static void skipScalingList(
            ParsableNalUnitBitArray bitArray, int size) {
        int lastScale = 8;
        int nextScale = 8;
        for (int i = 0; i < size; i++) {
            if (nextScale != 0) {
                int deltaScale = bitArray.readSignedExpGolombCodedInt();
                // Adding 256 before % 256 keeps the result in 0 to 255 for negative deltas. For
                // example, 8 + (-20) + 256 = 244.
                nextScale = (lastScale + deltaScale + 256) % 256;
            }
            lastScale = (nextScale == 0) ? lastScale : nextScale;
        }
    }
    /**
     * Decodes H.264 frames with MediaCodec, rendering straight to the view's Surface. write()
     * queues frames on the pushing thread, and one worker thread feeds input and releases output
     * to the screen.
     */
    class VideoDecoder {
        Surface mSurface=null;
        MediaCodec  videoCodec=null;
        MediaFormat mediaFormat;
        private Thread  thread= null;
        /**
         * Shared between write() on the pushing thread and the decoder thread.
         */
        ConcurrentLinkedQueue<frameData>  frameQueue=new ConcurrentLinkedQueue<frameData>();
        public VideoDecoder(MediaFormat  format){
            mediaFormat=format;
            // The codec is made only if the view already has a surface. Otherwise videoCodec stays
            // null and write() drops every frame until the listener below builds the codec. push()
            // never builds a second decoder, because mVideoDecoder is already set.
            if(mTextureView!=null&&mTextureView.isAvailable()){
                mSurface=new Surface(mTextureView.getSurfaceTexture());
                if(mSurface.isValid()){
                    try {
                        videoCodec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
                        videoCodec.configure(format, mSurface, null, 0);
                        videoCodec.start();
                    }catch (IOException e) {
                        e.printStackTrace();
                    }
                    startThread();
                }
            }
            if(mTextureView==null)return;
            // This replaces any listener the view already had.
            mTextureView.setSurfaceTextureListener(new  TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                    // When the texture becomes available again, decoder output is moved to a new
                    // Surface on it without reconfiguring the codec. If no codec exists yet, it is
                    // built here.
                    mSurface = new Surface(mTextureView.getSurfaceTexture());
                    if(videoCodec!=null)videoCodec.setOutputSurface(mSurface);
                    else if(isRun&&mVideoDecoder==VideoDecoder.this){
                        try {
                            videoCodec = MediaCodec.createDecoderByType(mediaFormat.getString(MediaFormat.KEY_MIME));
                            videoCodec.configure(mediaFormat, mSurface, null, 0);
                            videoCodec.start();
                            startThread();
                        }catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                }
                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                    // Returning false leaves releasing the SurfaceTexture to the caller. The codec
                    // keeps its old Surface until onSurfaceTextureAvailable hands it a new one.
                    return false;
                }
                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                }
            });
        }
        /**
         * Runs the decode loop on a new thread using the buffer arrays. It must be called only
         * after videoCodec has started, because the arrays are fetched immediately.
         */
        final void  startThread(){
            thread = new Thread() {
                public void run() {
                    int outIndex = -1;
                    ByteBuffer[] inputBuffers=videoCodec.getInputBuffers();
                    ByteBuffer[]    outputBuffers=videoCodec.getOutputBuffers();
                    MediaCodec.BufferInfo bufferInfo=new MediaCodec.BufferInfo();
                    int  handler_count=0;
                    while(isRun){
                        if(videoCodec==null||interrupted())break;
                        // The output array is fetched again after more than 50 inputs. Output
                        // buffers are only released by index, so their contents are never read.
                        if(handler_count>50){handler_count=0;outputBuffers=videoCodec.getOutputBuffers();}
                        if(frameQueue.size()<=0){
                            trySleep(50);
                            continue;
                        }
                        try {
                            frameData  d=frameQueue.poll();
                            if(d==null)continue;
                            // A timeout of -1 blocks until an input buffer frees up. The frame has
                            // already been polled, so it waits here rather than staying in the
                            // queue.
                            int    inputBufferId = videoCodec.dequeueInputBuffer(-1);
                            if (inputBufferId >= 0) {
                                ByteBuffer inputBuffer = inputBuffers[inputBufferId];
                                inputBuffer.clear();
                                int   size = d.mData.length;
                                inputBuffer.put(d.mData);
                                // The presentation time is System.currentTimeMillis(), not the
                                // frame's mTimestamp. Frames are rendered in the order they were
                                // queued.
                                videoCodec.queueInputBuffer(inputBufferId, 0, size, System.currentTimeMillis(), 0);
                                handler_count++;
                            } else if (inputBufferId == MediaCodec.INFO_TRY_AGAIN_LATER) {
                                trySleep(1000);
                                continue;
                            }
                            // 接收解码器输出的数据
                            outIndex = videoCodec.dequeueOutputBuffer(bufferInfo, 0);
                            while (outIndex >= 0&&isRun) {
                                videoCodec.releaseOutputBuffer(outIndex, true);
                                outIndex = videoCodec.dequeueOutputBuffer(bufferInfo, 0);
                            }
                        }catch (Exception e3) {
                            e3.printStackTrace();
                        }
                    }
                }
            };
            thread.start();
        }
        /**
         * The interrupt ends the loop at its next check, and join waits for that before the codec
         * is stopped and released below.
         */
        public void  release(){
            if(thread!=null){
                try{
                    thread.interrupt();
                    thread.join();
                    thread=null;
                }catch (Exception  e){e.printStackTrace();}
            }
            if(videoCodec!=null){
                videoCodec.stop();videoCodec.release();videoCodec=null;
            }
            frameQueue.clear();mSurface=null;
        }
        public void  write(frameData d){
            // Frames are dropped while no codec exists, for example before the view's surface is
            // available.
            if(videoCodec==null)return;
            // Assumes the frame starts with a 4-byte start code, so byte 4 is the NAL header. When
            // 10 or more frames are already queued and the new one tests as type 5, the queue is
            // emptied before the new frame is added.
            if(frameQueue.size()>=10&&(d.mData[4]&0xF)==0x5)frameQueue.clear();
            // The backlog is cleared only at a type-5 frame, so decoding resumes from a frame that
            // needs no earlier one. A backlog of other frames keeps growing.
            frameQueue.add(d);
        }
    }

    /**
     * Encodes pushed PCM to AAC with MediaCodec. One thread feeds input from frameQueue and
     * forwards encoded output to the recorder whenever one exists.
     */
    class AudioEncoder {
        /**
         * Starts as the requested input format and becomes the codec's output format after
         * INFO_OUTPUT_FORMAT_CHANGED. startRecord() passes it to the muxer.
         */
        MediaFormat mediaFormat;
        MediaCodec  audioCodec=null;
        private Thread  thread= null;
        ConcurrentLinkedQueue<frameData>  frameQueue=new ConcurrentLinkedQueue<frameData>();
        public AudioEncoder(MediaFormat  format) {
            try {
                // The MIME string is the AAC type that MediaFormat.MIMETYPE_AUDIO_AAC also names,
                // so it matches the format built in startAudio().
                audioCodec = MediaCodec.createEncoderByType("audio/mp4a-latm");// 完全匹配
                audioCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE); // 重点
                // 注意：必须在start之后读取buffer
                audioCodec.start();
            } catch (IOException  e) {
                // On an IOException the constructor returns here, so no encoding thread is
                // started.
                e.printStackTrace();return;
            }
            thread = new Thread() {
                @Override
                public void run() {
                    int bufferIndex= -1;
                    ByteBuffer[]    codecInputBuffers=audioCodec.getInputBuffers();
                    ByteBuffer[] codecOutputBuffers = audioCodec.getOutputBuffers();

                    MediaCodec.BufferInfo   bufferInfo=new MediaCodec.BufferInfo();
                    int   handler_count=0;
                    while(isRun){
                        if(audioCodec==null||interrupted())break;
                        if(frameQueue.size()<=0){
                            trySleep(50);
                            continue;
                        }
                        try{
                            if(handler_count>50){
                                handler_count=0;
                                codecInputBuffers=audioCodec.getInputBuffers();
                                codecOutputBuffers=audioCodec.getOutputBuffers();
                            }
                            // A timeout of -1 blocks until an input buffer is free. The frame is
                            // polled only after a buffer is held, unlike in the video decoder.
                            bufferIndex = audioCodec.dequeueInputBuffer(-1); // TIMEOUT_US
                            if(bufferIndex>=0){
                                //数据写入
                                ByteBuffer codecInputBuffer = codecInputBuffers[bufferIndex];
                                codecInputBuffer.clear();
                                frameData  d=frameQueue.poll();
                                int   size = d.mData.length;
                                codecInputBuffer.put(d.mData); // 将数据加入到缓存
                                // push() passes the monotonic clock in microseconds as the timestamp for audio.
                                audioCodec.queueInputBuffer(bufferIndex, 0, size, d.mTimestamp, 0); // 编码器读取
                                handler_count++;
                            }
                            //消息接收
                            bufferIndex = audioCodec.dequeueOutputBuffer(bufferInfo,0);
                            // The loop drains until the encoder has nothing ready. Encoded buffers
                            // are copied to the recorder when one is running, then released. A
                            // format change is kept for recording, and a buffer change refreshes
                            // the array.
                            while (bufferIndex != MediaCodec.INFO_TRY_AGAIN_LATER) {
                                if (bufferIndex >=0&&isRun){
                                    byte[] out=null;
                                    // Only payload buffers are copied: codec-config output is not
                                    // written as a sample, and nothing is copied while no recorder
                                    // exists.
                                    if(mMediaRecorder!=null&&bufferInfo.size>0&&(bufferInfo.flags&MediaCodec.BUFFER_FLAG_CODEC_CONFIG)==0){
                                        ByteBuffer outBuf=codecOutputBuffers[bufferIndex];
                                        outBuf.position(bufferInfo.offset);
                                        out=new byte[bufferInfo.size];
                                        outBuf.get(out);
                                    }
                                    // The buffer goes back to the codec before the recorder write,
                                    // so the copy in out is what gets passed on.
                                    audioCodec.releaseOutputBuffer(bufferIndex, false);
                                    // Read once into a local so the null check and the write use
                                    // the same recorder, even if stopRecord() clears the field in
                                    // between.
                                    MediaRecorder rec=mMediaRecorder;
                                    if(out!=null&&rec!=null)rec.write(new frameData(1,bufferInfo.presentationTimeUs,out));
                                }else if (bufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                                    // 编码输出格式，录像时使用
                                    mediaFormat = audioCodec.getOutputFormat();
                                }else if (bufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                                    codecOutputBuffers = audioCodec.getOutputBuffers();
                                }
                                bufferIndex = audioCodec.dequeueOutputBuffer(bufferInfo,0);
                            }
                        }catch(Exception e3) {e3.printStackTrace(); }
                    }
                }
            };
            thread.start();
        }
        /**
         * The interrupt and join stop the encoding thread before the codec is stopped and
         * released.
         */
        public void  release(){
            if(thread!=null){
                try{
                    thread.interrupt();
                    thread.join();
                    thread=null;
                }catch (Exception  e){e.printStackTrace();}
            }
            //*****************************************************************
            if(audioCodec!=null){
                audioCodec.stop();audioCodec.release();audioCodec=null;
            }
            frameQueue.clear();
        }
        /**
         * Only frames from push() arrive here.
         */
        public void  write(frameData  data){
            if(audioCodec==null)return;
            frameQueue.add(data);
            // Adding first and clearing above 10 frames drops the whole backlog, including the
            // newest frame. For example, adding the 11th queued frame empties the queue.
            if(frameQueue.size()>10)frameQueue.clear();
        }
    }
    /**
     * Muxes raw H.264 frames and AAC frames into an MP4 file through MediaMuxer, on its own writer
     * thread.
     */
    class MediaRecorder {
        ConcurrentLinkedQueue<frameData>  frameQueue=new ConcurrentLinkedQueue<frameData>();
        /**
         * Created with the object but started only at the end of the constructor, after both
         * tracks are added and the muxer has started.
         */
        private Thread  thread= new Thread() {
            public void run() {
                MediaCodec.BufferInfo bufferInfo=new MediaCodec.BufferInfo();
                while (isRun) {
                    // Checked on every pass, so release()'s interrupt stops the loop before the
                    // muxer is stopped.
                    if(muxer==null||interrupted())break;
                    if(frameQueue.size()<=0){
                        trySleep(50);
                        continue;
                    }
                    ByteBuffer inputBuffer=null;
                    boolean     isKeyFrame= false;
                    frameData  d=frameQueue.poll();
                    if(d.mType==0) { //Video
                        isKeyFrame=false;
                        int count = d.mData.length;
                        //判断是否是关键帧
                        if (isKeyFrame(d.mData) == 1) {
                            isKeyFrame = true;
                        }
                        bufferInfo.size = count;
                        // Only video frames that contain a type-5 NAL unit are marked as sync
                        // samples.
                        bufferInfo.flags = isKeyFrame == true ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                        inputBuffer=ByteBuffer.wrap(d.mData);
                    }else{ //Audio
                        bufferInfo.size=d.mData.length;
                        isKeyFrame=false;
                        // Every AAC sample is marked as a sync sample.
                        bufferInfo.flags= MediaCodec.BUFFER_FLAG_KEY_FRAME ;
                        inputBuffer=ByteBuffer.wrap(d.mData);
                    }
                    // Both clocks come from System.nanoTime()/1000. Video is stamped in push(),
                    // and audio through the timestamps queued into the encoder.
                    bufferInfo.presentationTimeUs = d.mTimestamp;
                    try{
                        // Video samples go to the video track, flagged as key frames when
                        // isKeyFrame found a type-5 NAL.
                        if (d.mType==0) muxer.writeSampleData(videoTrackIndex, inputBuffer, bufferInfo);
                        // A sample the muxer rejects is printed and skipped, and the loop goes on
                        // with the next frame.
                        if(d.mType==1) muxer.writeSampleData(audioTrackIndex, inputBuffer, bufferInfo);
                    }catch (Exception  e){e.printStackTrace();}
                }
            }
        };
        MediaMuxer muxer;
        /**
         * Track indices returned by addTrack in the constructor, with video added first.
         */
        int videoTrackIndex;
        int audioTrackIndex;
        // 判断帧是否为关键帧
        final   int isKeyFrame(byte[] data) {
            int frameLength = data.length;
            int i=0;
            byte[]  startCode=new byte[]{0,0,0,1};
            while(frameLength >=startCode.length)
            {
                i = ByteArrayUtils.indexOf(data, startCode,i);
                if(i == -1) break;
                if((data[i +startCode.length] & 0x1F) == 5) return 1;
                i+=startCode.length;
                frameLength = data.length-i;
            }
            return  0;
        }
        public MediaRecorder(String path,MediaFormat videoFormat,MediaFormat  audioFormat) throws IOException {
            // MediaMuxer takes tracks only before start() and samples only after it, so the tracks
            // are added first, then the muxer starts, then the writer thread.
            muxer = new MediaMuxer(path,MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            videoTrackIndex = muxer.addTrack(videoFormat);
            audioTrackIndex = muxer.addTrack(audioFormat);
            Log.i(TAG,"add video "+videoFormat);
            Log.i(TAG,"add audio "+audioFormat);
            muxer.start();
            thread.start();
        }
        /**
         * The writer thread is joined before stop(), so no sample reaches a stopped muxer. An
         * error from stop() or release() is printed and the muxer is still dropped.
         */
        public void release() {
            //*****************************************************************
            if(thread!=null){
                try{
                    thread.interrupt();
                    thread.join();
                }catch (Exception  e){e.printStackTrace();}
            }
            if (muxer != null) {
                try{
                    muxer.stop();
                    muxer.release();
                }catch (Exception e){e.printStackTrace();}
                muxer = null;
            }
            //*****************************************************************
            frameQueue.clear();frameQueue=null; //添加移除操作
        }
        public void  write(frameData  data){
            // As in the decoder, a video key frame that meets a backlog of 10 empties the queue
            // before it is added; encoded audio frames are not tested as NAL units.
            if(frameQueue.size()>=10&&data.mType==0&&(data.mData[4]&0xF)==0x5)frameQueue.clear();
            frameQueue.add(data);
        }
    }
}
