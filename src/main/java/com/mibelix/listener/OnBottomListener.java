/*
 * Single-method callback: implementers receive onBottom with no arguments and return nothing.
 */
package com.mibelix.listener;

public interface OnBottomListener
{
	public void onBottom();
}
