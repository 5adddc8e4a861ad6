// Stand-in for the Metaps offer-wall SDK Receiver: the app's hook for earned currency. The
// stand-in offer wall earns nothing, so it is never called.
package net.metaps.sdk;

public interface Receiver {
	boolean retrieve(int currencyAmount, Offer offer);

	boolean finalizeOnError(Offer offer);
}
