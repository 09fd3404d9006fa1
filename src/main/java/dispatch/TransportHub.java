package dispatch;

import compat.Callback;

import transport.EventPriority;
import transport.LogEvent;
import transport.PayloadEncoding;
import transport.TransportProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Opens senders to named log sources. There is no server to send to here, so the hub keeps every
 * encoded event it is given, in order, where it can be read back.
 */
public final class TransportHub implements TransportProvider {
    public final List<Sent> sent = Collections.synchronizedList(new ArrayList<>());

    /**
     * The sender encodes each payload with transformer before it is sent.
     */
    public Sender open(String name, PayloadEncoding encoding, Callback transformer) {
        return new Sender(name, encoding, transformer);
    }

    public final class Sender {
        private final String name;
        private final PayloadEncoding encoding;
        private final Callback transformer;

        Sender(String name, PayloadEncoding encoding, Callback transformer) {
            this.name = name;
            this.encoding = encoding;
            this.transformer = transformer;
        }

        /**
         * callback is told when the event has been taken, with null for no error.
         */
        public void send(LogEvent event, Callback callback) {
            Object encoded = this.transformer.apply(event.payload);
            TransportHub.this.sent.add(new Sent(this.name, this.encoding.name, event.priority, (byte[]) encoded));
            callback.onScheduled(null);
        }
    }

    /** One sent event: its log source, encoding, priority and encoded payload. */
    public static final class Sent {
        public final String logSource;
        public final String encoding;
        public final EventPriority priority;
        public final byte[] payload;

        Sent(String logSource, String encoding, EventPriority priority, byte[] payload) {
            this.logSource = logSource;
            this.encoding = encoding;
            this.priority = priority;
            this.payload = payload;
        }
    }
}
