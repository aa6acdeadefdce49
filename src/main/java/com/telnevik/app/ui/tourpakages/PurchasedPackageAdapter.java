/*
 * An empty class with no fields or methods, so it holds no state and does nothing.
 */
package com.telnevik.app.ui.tourpakages;

public class PurchasedPackageAdapter {

}
