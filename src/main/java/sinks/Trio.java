/*
 * Holds three untyped values; EventSinkHandle reads them as messenger, channel name and encoder.
 */
package sinks;

public final class Trio {
    public final Object first;
    public final Object second;
    public final Object third;

    public Trio(Object first, Object second, Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
