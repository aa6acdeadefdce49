/*
 * Callback reporting only whether a web-service call succeeded.
 */
package com.telnevik.app.listeners;

public interface WSCallerVersionListener {
    void onGetResponse(boolean success);
}
