/*
 * Subclasses AndroidX FileProvider unchanged, giving it its own class name.
 */
package com.obdeno.fxkernel.core.sdk.update;

import androidx.core.content.FileProvider;

public class JFFileProvider extends FileProvider {
    public JFFileProvider() {
        super();
    }
}
