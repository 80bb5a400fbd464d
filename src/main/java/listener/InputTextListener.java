/*
 * One callback without arguments, openPricing, that returns nothing.
 */
package listener;

public interface InputTextListener {

    void openPricing();
}
