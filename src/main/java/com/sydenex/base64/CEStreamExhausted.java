/*
 * An IOException subtype with no message or extra state.
 */
package com.sydenex.base64;

import java.io.IOException;

public class CEStreamExhausted extends IOException { }
