/*
 * Messaging event kinds, each carrying a fixed integer code that getValue exposes instead of the
 * ordinal, so reordering keeps the numbers.
 */
package messaging;

import encoding.NumberedEnum;

public enum MessagingEventType implements NumberedEnum {
    UNKNOWN_EVENT(0),
    MESSAGE_DELIVERED(1),
    MESSAGE_OPEN(2);

    public final int value;

    MessagingEventType(int value) {
        this.value = value;
    }

    @Override // NumberedEnum
    public final int getValue() {
        return this.value;
    }
}
