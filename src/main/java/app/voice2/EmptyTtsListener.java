/*
 * Implements TtsListener with no members of its own, for VoiceActivity's PlaybackState.
 */
package app.voice2;

public final class EmptyTtsListener implements app.voice.TtsListener {
}
