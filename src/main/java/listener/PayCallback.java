/*
 * No methods; WebPayPopup casts its PayCallback to PricingActivity to reach a handler.
 */
package listener;

public interface PayCallback {
}
