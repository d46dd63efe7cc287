// Stand-in for ForceTV (com.forcetech.android, the ForceTech P2P engine; not served by any
// registry). The app never creates one; this plain stand-in runs no engine.
package com.forcetech.android;

public class ForceTV {
    public ForceTV() {
    }

    /** Stops the engine; there is none to stop. */
    public void a() {
    }
}
