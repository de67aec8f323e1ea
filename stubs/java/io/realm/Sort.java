// Stand-in for Realm Java (not served here in a form that runs on the JVM): the order of a sorted
// query.
package io.realm;

public enum Sort {
    ASCENDING, DESCENDING
}
