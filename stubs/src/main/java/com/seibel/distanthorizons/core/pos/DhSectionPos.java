/* Stand-in for Distant Horizons (DhSectionPos), written for this project. */
package com.seibel.distanthorizons.core.pos;

public class DhSectionPos {
    public static long encode(byte detailLevel, int x, int z) { return ((long) detailLevel << 56) | ((x & 0xFFFFFFFL) << 28) | (z & 0xFFFFFFFL); }
    public static byte getDetailLevel(long pos) { return (byte) (pos >>> 56); }
    public static int getX(long pos) { return (int) (pos << 8 >> 36); }
    public static int getZ(long pos) { return (int) (pos << 36 >> 36); }
    public static int getDetailLevelWidthInBlocks(byte detailLevel) { return 1 << detailLevel; }
}
