/*
 * Base for request protocols: a subclass builds a request as a string or a map, parses a JSON
 * reply, and supplies its URL.
 */
package com.dalmezo.network;

import java.util.Map;

public abstract class ProtocolBase {
	
	public static String URL = "https://203.0.113.10/";
	
	public abstract String packageProtocol();
	
	public abstract Map packageProtocol_HttpClient();
	
	public abstract boolean parseProtocol(String json);
	
	public abstract String getUrl();
}
