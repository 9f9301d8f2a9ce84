/*
 * Single-method contract for an encoding step that works on a ViewHelper2 in place and returns
 * nothing.
 */
package app.codec;

import encoder.ViewHelper2;

public interface Transform {
    void process(ViewHelper2 pSymbolInfo);
}
