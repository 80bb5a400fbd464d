/*
 * Declares no methods, so it only tags implementing classes by type.
 */
package listener;

public interface CreationCallback {
}
