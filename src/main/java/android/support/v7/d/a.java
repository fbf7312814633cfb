package android.support.v7.d;

public final class a {
    /**
     * Entries are read by index through the constants below.
     */
    public static final int[] uR = {
        16842948,
        2130772178, 
        2130772179, 
        2130772180, 
        2130772181,
        };
    
    /**
     * uU is 3 and uV is 2, so index order differs from declaration order.
     */
    public static final int uS = 0;

    public static final int uT = 1;

    public static final int uU = 3;

    public static final int uV = 2;

    public static final int uW = 4;
}
