package enums;

public final class Ordinals {
    private Ordinals() {
    }

    /**
     * Enums kept as ints number their constants from 1; this gives the 0-based ordinal.
     */
    public static int indexOf(int value) {
        return value - 1;
    }
}
