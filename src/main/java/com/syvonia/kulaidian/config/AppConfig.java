package com.syvonia.kulaidian.config;

/**
 * Local paths under the names the newer code uses; they are {@link ApiConfig}'s.
 */
public class AppConfig {
    public static final String AUDIO_DIR = ApiConfig.audioDir;
}
