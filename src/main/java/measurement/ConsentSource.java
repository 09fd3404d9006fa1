package measurement;

/**
 * Where a consent setting came from. Each source is written as its one-character code.
 */
public enum ConsentSource {
    TCF('1'),
    API('2'),
    MANIFEST('3'),
    INITIALIZATION('4'),
    UNSET('0');

    public final char code;

    ConsentSource(char code) {
        this.code = code;
    }
}
