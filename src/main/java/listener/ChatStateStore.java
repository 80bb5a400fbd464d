/*
 * Marker interface with no methods; implementers are recognized by type alone.
 */
package listener;

public interface ChatStateStore {
}
