/*
 * Stand-in for the T store in-app purchase library (com.feelingk.iap): an item record, of which
 * nothing is read here.
 */
package com.feelingk.iap.net;

public class ItemAuthInfo {
}
