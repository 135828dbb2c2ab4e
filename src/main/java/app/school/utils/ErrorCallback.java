package app.school.utils;

/**
 * Hands on the result of a background job, or why it failed.
 */
public interface ErrorCallback {

    void onSuccess(String response);

    void onError(String error);
}
