/*
 * Declares nothing; implementing it only adds a type to a class.
 */
package listener;

public interface ProviderCallback {
}
