// Stand-in for Realm Java (not served here in a form that runs on the JVM): the objects of one
// realm file. They are read from and written to that file field by field (found by reflection);
// writes are serialized by a lock held from beginTransaction to commitTransaction.
package io.realm;

import io.realm.annotations.PrimaryKey;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.locks.ReentrantLock;

final class RealmStore {
    private static final Map<Class<?>, Map<String, Field>> FIELDS = new HashMap<>();

    private final File file;
    private final long schemaVersion;
    private final List<RealmObject> objects = new ArrayList<>();
    private final ReentrantLock writeLock = new ReentrantLock();
    private long savedModified;
    private long savedLength;

    RealmStore(RealmConfiguration configuration) {
        file = configuration.file;
        schemaVersion = configuration.schemaVersion;
        if (file.exists()) {
            try {
                if (!read()) {
                    // Here any other stored version, higher or lower, fails with
                    // IllegalStateException; Realm throws RealmMigrationNeededException when a
                    // migration is needed.
                    if (!configuration.deleteRealmIfMigrationNeeded) {
                        throw new IllegalStateException("Migration is required: " + file + " has another schema version");
                    }
                    file.delete();
                }
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read " + file, e);
            }
        }
        savedModified = file.lastModified();
        savedLength = file.length();
    }

    boolean isChangedOnDisk() {
        return !writeLock.isLocked() && (file.lastModified() != savedModified || file.length() != savedLength);
    }

    void beginTransaction() {
        if (writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("The Realm is already in a write-transaction");
        }
        writeLock.lock();
    }

    void commitTransaction() {
        if (!writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Not in a write-transaction");
        }
        try {
            synchronized (this) {
                write();
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + file, e);
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * Other threads see objects that a running transaction has added or changed before it commits;
     * Realm shows them only after the commit.
     */
    synchronized <E extends RealmObject> List<E> select(Class<E> clazz) {
        List<E> result = new ArrayList<>();
        for (RealmObject object : objects) {
            if (object.getClass() == clazz) {
                result.add(clazz.cast(object));
            }
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    synchronized <E extends RealmObject> E copyToRealm(E object, boolean update) {
        checkInTransaction();
        if (object.realmStore == this) {
            return object;
        }
        Class<? extends RealmObject> clazz = object.getClass();
        RealmObject existing = null;
        Field key = primaryKey(clazz);
        // For a class without a primary key, copyToRealmOrUpdate here just adds a new copy; Realm
        // throws IllegalArgumentException for such a class.
        if (key != null) {
            Object value = get(key, object);
            for (RealmObject stored : select(clazz)) {
                if (Objects.equals(get(key, stored), value)) {
                    existing = stored;
                    break;
                }
            }
            if (existing != null && !update) {
                throw new IllegalArgumentException("Primary key value already exists: " + value);
            }
        }
        RealmObject target = existing != null ? existing : newInstance(clazz);
        for (Field field : fields(clazz).values()) {
            set(field, target, get(field, object));
        }
        if (existing == null) {
            // Setters on this managed instance change the store even outside a transaction, where
            // Realm throws IllegalStateException.
            target.realmStore = this;
            objects.add(target);
        }
        return (E) target;
    }

    synchronized void delete(RealmObject object) {
        checkInTransaction();
        objects.removeIf(stored -> stored == object);
        // The deleted object stays readable as a plain object; Realm invalidates it, so its
        // accessors throw afterwards.
        object.realmStore = null;
    }

    private void checkInTransaction() {
        if (!writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    /** Returns false when the file was written with another schema version. */
    private boolean read() throws IOException {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
            if (in.readLong() != schemaVersion) {
                return false;
            }
            int count = in.readInt();
            for (int i = 0; i < count; i++) {
                // Stored classes or fields the model no longer has are dropped silently, and new
                // fields keep their defaults; Realm requires a migration for such a schema change.
                Class<?> clazz = loadClass(in.readUTF());
                RealmObject object = clazz == null ? null : newInstance(clazz);
                int fieldCount = in.readInt();
                for (int j = 0; j < fieldCount; j++) {
                    String name = in.readUTF();
                    Object value = readValue(in);
                    Field field = object == null ? null : fields(clazz).get(name);
                    if (field != null) {
                        set(field, object, value);
                    }
                }
                if (object != null) {
                    object.realmStore = this;
                    objects.add(object);
                }
            }
        }
        return true;
    }

    private void write() throws IOException {
        File tmp = new File(file.getPath() + ".tmp");
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(tmp)))) {
            out.writeLong(schemaVersion);
            out.writeInt(objects.size());
            for (RealmObject object : objects) {
                Map<String, Field> fields = fields(object.getClass());
                out.writeUTF(object.getClass().getName());
                out.writeInt(fields.size());
                for (Field field : fields.values()) {
                    out.writeUTF(field.getName());
                    writeValue(out, get(field, object));
                }
            }
        }
        if (!tmp.renameTo(file)) {
            throw new IOException("Cannot rename " + tmp + " to " + file);
        }
        savedModified = file.lastModified();
        savedLength = file.length();
    }

    /**
     * Only String, Integer, Boolean, Date and null are stored, so a long, double or link field
     * fails at commit; Realm supports those types.
     */
    private static void writeValue(DataOutputStream out, Object value) throws IOException {
        if (value == null) {
            out.writeByte(0);
        } else if (value instanceof String) {
            byte[] bytes = ((String) value).getBytes(StandardCharsets.UTF_8);
            out.writeByte(1);
            out.writeInt(bytes.length);
            out.write(bytes);
        } else if (value instanceof Integer) {
            out.writeByte(2);
            out.writeInt((Integer) value);
        } else if (value instanceof Boolean) {
            out.writeByte(3);
            out.writeBoolean((Boolean) value);
        } else if (value instanceof Date) {
            out.writeByte(4);
            out.writeLong(((Date) value).getTime());
        } else {
            throw new IllegalArgumentException("Field type not supported: " + value.getClass());
        }
    }

    private static Object readValue(DataInputStream in) throws IOException {
        switch (in.readByte()) {
            case 0:
                return null;
            case 1:
                byte[] bytes = new byte[in.readInt()];
                in.readFully(bytes);
                return new String(bytes, StandardCharsets.UTF_8);
            case 2:
                return in.readInt();
            case 3:
                return in.readBoolean();
            case 4:
                return new Date(in.readLong());
            default:
                throw new IOException("Bad value tag");
        }
    }

    private static Class<?> loadClass(String name) {
        try {
            return Class.forName(name, false, RealmStore.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private static RealmObject newInstance(Class<?> clazz) {
        try {
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return (RealmObject) constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No no-argument constructor in " + clazz, e);
        }
    }

    /** The persisted fields of a model: every non-static, non-transient field below RealmObject. */
    static synchronized Map<String, Field> fields(Class<?> clazz) {
        Map<String, Field> fields = FIELDS.get(clazz);
        if (fields == null) {
            fields = new LinkedHashMap<>();
            for (Class<?> c = clazz; c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    // Fields marked @Ignore are persisted too, while Realm leaves them out.
                    if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0) {
                        field.setAccessible(true);
                        fields.put(field.getName(), field);
                    }
                }
            }
            FIELDS.put(clazz, fields);
        }
        return fields;
    }

    static Field field(Class<?> clazz, String name) {
        Field field = fields(clazz).get(name);
        if (field == null) {
            throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in " + clazz.getSimpleName());
        }
        return field;
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz).values()) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
