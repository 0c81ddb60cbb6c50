/*
 * Reports whether part occurs in text, using String.contains.
 */
package text;

public final class StringSearch {
    public static boolean contains(String text, String part) {
        return text.contains(part);
    }
}
