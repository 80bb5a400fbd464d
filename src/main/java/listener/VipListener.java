/*
 * Empty marker interface; implementers need provide no method.
 */
package listener;

public interface VipListener {
}
