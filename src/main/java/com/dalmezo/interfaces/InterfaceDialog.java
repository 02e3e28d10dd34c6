/*
 * Callback that hands a chosen style position to its implementer.
 */
package com.dalmezo.interfaces;

public interface InterfaceDialog {
	public void getChooseValues(int stylePosition);
}
