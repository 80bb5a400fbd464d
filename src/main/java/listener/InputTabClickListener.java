/*
 * Empty interface: it adds no methods to whatever implements it.
 */
package listener;

public interface InputTabClickListener {
}
