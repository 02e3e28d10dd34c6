/*
 * Getter and setter pair for a URL string held by the implementer.
 */
package com.dalmezo.network;

public interface InterfaceNetwork {
	public String getURL();
	public void setURL(String url);
}
