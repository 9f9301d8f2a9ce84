package strings;

public final class Checks {

    public static String concat(String first, String second) {
        return first + second;
    }
}
