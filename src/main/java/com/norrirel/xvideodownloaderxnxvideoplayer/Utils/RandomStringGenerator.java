/*
 * Builds random strings of a fixed length by picking each character from a symbol set with a
 * Random. The default setup uses 21 characters, 36 uppercase letters and digits, and a
 * SecureRandom.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.Utils;

import java.security.SecureRandom;
import java.util.Objects;
import java.util.Random;

public class RandomStringGenerator {
    public static final String dAlphanum = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    public final Random dRandom;
    public final char[] dSymbols;
    /**
     * One buffer is reused for every nextString call. Calls on the same instance must therefore
     * not run at the same time on different threads.
     */
    public final char[] dBuf;

    /**
     * Create an alphanumeric string generator.
     */
    public RandomStringGenerator(int length, Random random) {
        this(length, random, dAlphanum);
    }

    /**
     * Create an alphanumeric strings from a secure generator.
     */
    public RandomStringGenerator(int length) {
        this(length, new SecureRandom());
    }

    /**
     * Create 21-character alphanumeric strings.
     */
    public RandomStringGenerator() {
        this(21);
    }

    /**
     * Create random strings.
     */
    public RandomStringGenerator(int length, Random random, String symbols) {
        // Length must be at least 1 and the symbol set must have at least two characters. A null
        // symbols string fails here with a NullPointerException.
        if (length < 1) throw new IllegalArgumentException();
        if (symbols.length() < 2) throw new IllegalArgumentException();
        this.dRandom = Objects.requireNonNull(random);
        this.dSymbols = symbols.toCharArray();
        this.dBuf = new char[length];
    }

    /**
     * Generate a random string.
     */
    public String nextString() {
        for (int idx = 0; idx < dBuf.length; ++idx)
            dBuf[idx] = dSymbols[dRandom.nextInt(dSymbols.length)];
        return new String(dBuf);
    }
}
