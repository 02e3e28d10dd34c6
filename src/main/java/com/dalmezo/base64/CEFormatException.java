package com.dalmezo.base64;

import java.io.IOException;

/**
 * Signals an invalid BASE64 stream.
 */
public class CEFormatException extends IOException {
    /**
	 * Constructs an instance with the given detail message.
	 * @param s the detail message
	 */
	public CEFormatException(String s) {
	// Stores only the message; as an IOException it must be caught or declared.
	super(s);
    }
}
