package app.voice;

/**
 * Listener given to PlaybackState; it declares no callbacks.
 */
public interface TtsListener {
}
