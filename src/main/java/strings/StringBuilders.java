package strings;

public final class StringBuilders {
    private StringBuilders() {
    }

    /** A StringBuilder that starts with the given text. */
    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }
}
