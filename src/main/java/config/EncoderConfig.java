/*
 * Wraps the encoder settings that TransportBackend builds for log batches.
 */
package config;

import encoders.EncoderSettings;

public final class EncoderConfig {
    public final EncoderSettings settings;

    public EncoderConfig(EncoderSettings settings) {
        this.settings = settings;
    }
}
