package com.galnenor.backrooms;

public final class HashUtil {

    private HashUtil() {}

    /**
     * Deterministischer 64-Bit-Hash aus (seed, x, z, salt), abgebildet auf [0, 1).
     */
    public static double hash01(long seed, int x, int z, int salt) {
        long h = seed;
        h ^= (long) x * -7046029254386353131L;
        h ^= (long) z * -4417276706812531889L;
        h ^= (long) salt * -49064778989728563L;
        h = mix64(h);
        // Keeps the top 53 bits and scales them by 2^-53, so the result lies in [0, 1) and never
        // reaches 1.
        return (h >>> 11) * (1.0D / (1L << 53));
    }

    private static long mix64(long z) {
        z ^= z >>> 33;
        z *= -49064778989728563L;
        z ^= z >>> 33;
        z *= -4265267296055464877L;
        z ^= z >>> 33;
        return z;
    }
}
