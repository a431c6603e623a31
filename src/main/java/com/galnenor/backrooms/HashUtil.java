/*
 * Turns a seed, a grid position and a salt into a reproducible double in [0, 1), used to decide
 * randomly but repeatably which cell edges are opened.
 */
package com.galnenor.backrooms;

public final class HashUtil {

    private HashUtil() {}

    /**
     * Deterministischer 64-Bit-Hash aus (seed, x, z, salt), abgebildet auf [0, 1).
     */
    public static double hash01(long seed, int x, int z, int salt) {
        long h = seed;
        // Each coordinate is multiplied by a different odd 64-bit constant before being XORed in,
        // so x and z do not cancel each other when swapped.
        h ^= x * 0x9E3779B97F4A7C15L;
        h ^= z * 0xC2B2AE3D27D4EB4FL;
        h ^= salt * 0xFF51AFD7ED558CCDL;
        h = mix64(h);
        // The top 53 bits scaled by 2^-53 give a value from 0 up to but excluding 1.
        return (h >>> 11) * (1.0D / (1L << 53));
    }

    private static long mix64(long z) {
        z ^= z >>> 33;
        z *= 0xFF51AFD7ED558CCDL;
        z ^= z >>> 33;
        z *= 0xC4CEB9FE1A85EC53L;
        z ^= z >>> 33;
        return z;
    }
}
