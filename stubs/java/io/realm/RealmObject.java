// Stand-in for Realm Java (not served here in a form that runs on the JVM): base class of stored
// models. An object returned by a query or by copyToRealm is managed: it is the stored instance
// itself, so setters change the store.
package io.realm;

public abstract class RealmObject {
    transient RealmStore realmStore;

    public final void deleteFromRealm() {
        if (realmStore == null) {
            throw new IllegalStateException("Object is not managed by a Realm");
        }
        realmStore.delete(this);
    }
}
