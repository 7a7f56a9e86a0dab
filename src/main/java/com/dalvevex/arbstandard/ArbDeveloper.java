package com.dalvevex.arbstandard;

/**
 * The flag is static, so setting it changes every connection in the process.
 */
public class ArbDeveloper {
    /**
     * When true, each ArbDbSQL logs every statement it runs (isMesCPU).
     */
    public static boolean isSql = false;
}
