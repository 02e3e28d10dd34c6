/*
 * Holds the user-protocol page address as one shared constant.
 */
package utils;

public class URLTools {
	public static final String USER_PROTOCOL = "http://api.example/protocol.html";
}
