// Stand-in for the host's context manager: one initial context shared by the host and its sharedlets.
package com.zenvotro.naming;

public class ContextManager {

	private static final Context s_initialContext = new Context();

	public static Context getInitialContext() {
		return s_initialContext;
	}
}
