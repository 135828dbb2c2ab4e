/* Stand-in for the Vimeo networking library's error: only the members this app calls. */
package com.vimeo.networking.model.error;

public class VimeoError {

    private final String errorMessage;

    public VimeoError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
