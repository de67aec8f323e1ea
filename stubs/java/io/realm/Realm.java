// Stand-in for Realm Java (not served here in a form that runs on the JVM): an object store kept in
// a file per configuration. Every instance for the same file shares one store in memory;
// commitTransaction writes it to disk.
package io.realm;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class Realm {
    private static File filesDir;
    private static final Map<String, RealmStore> stores = new HashMap<>();
    private final RealmStore store;

    private Realm(RealmStore store) {
        this.store = store;
    }

    public static synchronized void init(Context context) {
        filesDir = context.getFilesDir();
    }

    static synchronized File getFilesDir() {
        if (filesDir == null) {
            throw new IllegalStateException("Call Realm.init(Context) before creating a RealmConfiguration");
        }
        return filesDir;
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        synchronized (stores) {
            String path = configuration.file.getAbsolutePath();
            RealmStore store = stores.get(path);
            // A file changed or removed by someone else is read again.
            if (store == null || store.isChangedOnDisk()) {
                store = new RealmStore(configuration);
                stores.put(path, store);
            }
            return new Realm(store);
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(store, clazz);
    }

    public void beginTransaction() {
        store.beginTransaction();
    }

    public void commitTransaction() {
        store.commitTransaction();
    }

    public <E extends RealmObject> E copyToRealm(E object) {
        return store.copyToRealm(object, false);
    }

    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        return store.copyToRealm(object, true);
    }

    // Every instance shares its file's store, so closing one has nothing to release here.
    public void close() {
    }
}
