package measurement;

public final class LevelMapping {
    private LevelMapping() {
    }

    /**
     * The switch case of each log level, indexed by the level's ordinal: verbose 1, error 2,
     * warning 3, debug 4. Info, the fifth level, has no case of its own (0).
     */
    public static final int[] levels = {1, 2, 3, 4, 0};
}
