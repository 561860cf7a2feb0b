/*
 * Abstract holder of a single static process method that takes two strings.
 */
package app.util2;

public abstract class StringProcessor {

    public static void process(String newString, String newString2) {
    }

}
