package measurement;

public final class ConsentCodes {
    private ConsentCodes() {
    }

    /**
     * '0' is DENIED and '1' is GRANTED; any other character is UNINITIALIZED.
     */
    public static ConsentState fromCode(char code) {
        switch (code) {
            case '0':
                return ConsentState.DENIED;
            case '1':
                return ConsentState.GRANTED;
            default:
                return ConsentState.UNINITIALIZED;
        }
    }
}
