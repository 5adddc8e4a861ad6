// Stand-in for the Metaps offer-wall SDK Offer: a completed offer. The stand-in offer wall has
// no offers, so none is ever made.
package net.metaps.sdk;

public class Offer {
}
