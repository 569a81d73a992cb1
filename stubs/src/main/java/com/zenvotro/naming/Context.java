// Stand-in for the host's naming context: the host binds its services and session parameters here.
package com.zenvotro.naming;

import java.util.Hashtable;

public class Context {

	private Hashtable m_bindings = new Hashtable();

	public void bind(String name, Object object) {
		m_bindings.put(name, object);
	}

	public Object lookup(String name) throws NamingException {
		Object object = m_bindings.get(name);
		if (object == null) {
			throw new NamingException("Nothing bound under " + name);
		}
		return object;
	}
}
