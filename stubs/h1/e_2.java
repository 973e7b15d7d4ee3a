/*
 * Stand-in for the Play Billing library (not served by any registry): a billing result, its
 * response code (a) and debug message (b).
 */
package h1;

public final class e_2 {
    public int a;
    public String b = "";

    public static e_2 of(int responseCode, String debugMessage) {
        e_2 result = new e_2();
        result.a = responseCode;
        result.b = debugMessage;
        return result;
    }
}
