/*
 * Keeps a final reference to the CastModule passed to its constructor.
 */
package app.cast;

import androidx.annotation.NonNull;

public class ModuleHolder {

    private final CastModule module;

    public ModuleHolder(@NonNull CastModule module) {
        this.module = module;
    }

}
