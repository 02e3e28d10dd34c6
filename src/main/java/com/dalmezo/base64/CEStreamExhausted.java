package com.dalmezo.base64;

import java.io.IOException;

/**
 * Signals that more BASE64 data was expected but the input is exhausted.
 */
public class CEStreamExhausted extends IOException {
}
