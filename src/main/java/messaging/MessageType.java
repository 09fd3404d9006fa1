/*
 * Message kinds, each with an explicit integer code that getValue returns, so a code stays the
 * same if the constants are reordered.
 */
package messaging;

import encoding.NumberedEnum;

public enum MessageType implements NumberedEnum {
    UNKNOWN(0),
    DATA_MESSAGE(1),
    TOPIC(2),
    DISPLAY_NOTIFICATION(3);

    public final int value;

    MessageType(int value) {
        this.value = value;
    }

    @Override // NumberedEnum
    public final int getValue() {
        return this.value;
    }
}
