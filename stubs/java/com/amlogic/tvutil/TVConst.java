// Stand-in for Amlogic tvutil's TVConst (com.amlogic.tvutil, device TV middleware; not served by any registry).
package com.amlogic.tvutil;

public class TVConst {
    /** The TV input the controller switches to. */
    public enum SourceInput {
        SOURCE_ATV,
        SOURCE_DTV
    }
}
