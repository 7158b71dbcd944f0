/*
 * Holds the read timeout and the JSON encoder setup for uploading a LogBatch: the batch is written
 * as an object with one "events" field, and null fields are left out because ignoreNulls is true.
 */
package cct;

import config.EncoderConfig;

import encoders.Encoder;
import encoders.EncoderSettings;

import java.util.Map;

import logs.LogBatch;

public final class TransportBackend {
    public final int readTimeout;
    public final EncoderConfig encoderConfig;

    public TransportBackend(int readTimeout) {
        this.readTimeout = readTimeout;
        Encoder batchEncoder = (value, encoder) -> encoder.add("events", ((LogBatch) value).events);
        this.encoderConfig = new EncoderConfig(new EncoderSettings(Map.of(LogBatch.class, batchEncoder), Map.of(), true));
    }
}
