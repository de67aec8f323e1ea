// Stand-in for Fast Android Networking (not served here): the error a failed request reports.
package com.androidnetworking.error;

public class ANError extends Exception {
    public ANError(String message) {
        super(message);
    }
}
