/*
 * An IOException subtype that carries only a message.
 */
package com.sydenex.base64;

import java.io.IOException;

public class CEFormatException extends IOException
{
	public CEFormatException(String message)
	{
		super(message);
	}
}
