package com.telnevik.app.network;

/**
 * Network Call Method Type
 */
public enum NetworkEnum {
    /**
     * NetworkServiceCall sends a POST for every value other than GET.
     */
    GET, POST
}
