// Stand-in for the host's capabilities manager; the sharedlet only looks it up.
package com.zenvotro.sharedlet;

public interface CapabilitiesManager {
}
