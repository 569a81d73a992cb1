// Stand-in for the host's naming exception: thrown when a name is not bound.
package com.zenvotro.naming;

public class NamingException extends Exception {

	public NamingException(String message) {
		super(message);
	}
}
