package channels;

import collections.Lists;

import java.nio.ByteBuffer;

/** Encodes a result as [value] and an error as [code, message, details]. */
public final class ResultEncoder {
    private final MessageFormat format = new MessageFormat();

    public ByteBuffer encodeSuccess(Object value) {
        return format.encode(Lists.of(value));
    }

    public ByteBuffer encodeError(String code, String message, Object details) {
        return format.encode(Lists.of(code, message, details));
    }
}
