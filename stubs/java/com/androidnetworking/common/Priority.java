// Stand-in for Fast Android Networking (not served here): how urgent a request is; HIGH runs its
// thread at a higher priority.
package com.androidnetworking.common;

public enum Priority {
    MEDIUM, HIGH
}
