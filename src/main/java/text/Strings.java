package text;

public final class Strings {
    private Strings() {
    }

    /**
     * Appends value and suffix, and returns the built string.
     */
    public static String appendAndBuild(StringBuilder sb, String value, String suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }
}
