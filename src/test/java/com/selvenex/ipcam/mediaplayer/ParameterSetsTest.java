package com.selvenex.ipcam.mediaplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

/**
 * The players find the stream's parameter sets in a frame and read the picture size from them
 * before they set up the decoder.
 */
public class ParameterSetsTest {

    /** Writes bits and Exp-Golomb codes, then escapes 00 00 0x (x <= 3) as a NAL unit body. */
    private static class Bits {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();
        private int current;
        private int count;

        Bits u(int bits, int value) {
            for (int i = bits - 1; i >= 0; i--) {
                current = (current << 1) | ((value >> i) & 1);
                if (++count == 8) {
                    out.write(current);
                    current = 0;
                    count = 0;
                }
            }
            return this;
        }

        Bits ue(int value) {
            int code = value + 1;
            int length = 32 - Integer.numberOfLeadingZeros(code);
            u(length - 1, 0);
            return u(length, code);
        }

        byte[] nal() {
            u(1, 1); // rbsp stop bit
            while (count != 0) {
                u(1, 0);
            }
            byte[] rbsp = out.toByteArray();
            ByteArrayOutputStream nal = new ByteArrayOutputStream();
            nal.write(0);
            nal.write(0);
            nal.write(0);
            nal.write(1);
            int zeros = 0;
            for (byte b : rbsp) {
                if (zeros >= 2 && (b & 0xFF) <= 3) {
                    nal.write(3);
                    zeros = 0;
                }
                nal.write(b);
                zeros = b == 0 ? zeros + 1 : 0;
            }
            return nal.toByteArray();
        }
    }

    private static byte[] join(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }

    @Test
    public void h264SizeComesFromTheSpsWithCropping() {
        // Baseline 1920x1088 coded, cropped by 8 lines to 1080.
        byte[] sps = new Bits().u(8, 0x67).u(8, 66).u(8, 0).u(8, 40).ue(0)
                .ue(0).ue(2).ue(1).u(1, 0).ue(119).ue(67).u(1, 1).u(1, 1)
                .u(1, 1).ue(0).ue(0).ue(0).ue(4).u(1, 0).nal();
        byte[] pps = new Bits().u(8, 0x68).ue(0).ue(0).u(1, 0).u(1, 0).nal();
        byte[] idr = {0, 0, 0, 1, 0x65, (byte) 0x88, 0x10};

        SpsPps sets = new SpsPps();
        sets.checkFrame(join(sps, pps, idr));

        assertEquals(1920, sets.mspsData.width);
        assertEquals(1080, sets.mspsData.height);
        assertArrayEquals(sps, sets.msps);
        assertArrayEquals(pps, sets.mpps);
    }

    @Test
    public void aFrameWithoutParameterSetsLeavesThemUnset() {
        SpsPps sets = new SpsPps();
        sets.checkFrame(new byte[]{0, 0, 0, 1, 0x41, (byte) 0x9a, 0x00});
        assertNull(sets.mspsData);
        assertNull(sets.mpps);
    }

    @Test
    public void h265SetsAreJoinedOnceAllThreeArrived() {
        byte[] vps = new Bits().u(16, 0x4001).u(16, 0x0C01).nal();
        // The 96 zero bits of the profile/tier/level need emulation prevention bytes.
        Bits spsBits = new Bits().u(16, 0x4201).u(4, 0).u(3, 0).u(1, 1);
        for (int i = 0; i < 6; i++) {
            spsBits.u(16, 0);
        }
        byte[] sps = spsBits.ue(0).ue(1).ue(1280).ue(720).u(1, 0).nal();
        byte[] pps = new Bits().u(16, 0x4401).ue(0).ue(0).nal();

        VpsSpsPps sets = new VpsSpsPps();
        sets.checkFrame(join(vps, sps));
        assertNull(sets.mVpsSpsPpsData);
        assertNotNull(sets.mspsData);

        sets.checkFrame(pps);
        assertArrayEquals(join(vps, sps, pps), sets.mVpsSpsPpsData);
        assertEquals(1280, sets.mspsData.width);
        assertEquals(720, sets.mspsData.height);
    }
}
