/*
 * Interface without methods, serving only as a type for implementers.
 */
package listener;

public interface LoadResultListener {
}
