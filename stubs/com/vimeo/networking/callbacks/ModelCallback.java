/* Stand-in for the Vimeo networking library's model callback: only the members this app calls. */
package com.vimeo.networking.callbacks;

import com.vimeo.networking.model.error.VimeoError;

public abstract class ModelCallback {

    private final Class<?> modelClass;

    public ModelCallback(Class<?> modelClass) {
        this.modelClass = modelClass;
    }

    public Class<?> getModelClass() {
        return modelClass;
    }

    public abstract void success(Object model);

    public abstract void failure(VimeoError error);
}
