// Stand-in for the Appyjump ad service client (an ad service is not rebuilt): a failed ad load.
package com.brivenia.appypie.advertisement.appyjump;

public class RequestException extends Exception {
    public RequestException(String message) {
        super(message);
    }
}
