/*
 * Declares no methods, so any class may implement it freely.
 */
package listener;

public interface VoiceInputHost {
}
