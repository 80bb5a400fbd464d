package app.ixvenix;

/**
 * Receives content that an input method commits; ContentCommitConnection casts it to its view's
 * receiver.
 */
public interface ContentReceiver {
}
