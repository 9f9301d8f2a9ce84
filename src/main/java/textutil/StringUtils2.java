package textutil;

public final class StringUtils2 {

    public static String j(String first, String second, String third) {
        return first + second + third;
    }
}
