// Stand-in for Realm Java (not served here in a form that runs on the JVM): a query over one model
// class; conditions and the sort name model fields, read by reflection.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

public class RealmQuery<E extends RealmObject> {
    private final RealmStore store;
    private final Class<E> clazz;
    private final List<Predicate<E>> conditions;
    private Field sortField;
    private Sort sortOrder;

    RealmQuery(RealmStore store, Class<E> clazz) {
        this.store = store;
        this.clazz = clazz;
        this.conditions = new ArrayList<>();
    }

    private RealmQuery(RealmQuery<E> query) {
        store = query.store;
        clazz = query.clazz;
        conditions = new ArrayList<>(query.conditions);
        sortField = query.sortField;
        sortOrder = query.sortOrder;
    }

    /**
     * A value of a type other than the field's never matches here, whereas Realm rejects such a
     * type mismatch with IllegalArgumentException when the condition is added.
     */
    public RealmQuery<E> equalTo(String fieldName, String value) {
        return where(fieldName, fieldValue -> Objects.equals(fieldValue, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return where(fieldName, fieldValue -> Objects.equals(fieldValue, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return where(fieldName, fieldValue -> Objects.equals(fieldValue, value));
    }

    public RealmQuery<E> notEqualTo(String fieldName, Integer value) {
        return where(fieldName, fieldValue -> !Objects.equals(fieldValue, value));
    }

    public RealmQuery<E> beginsWith(String fieldName, String value) {
        // On a field that is not a String, this cast throws ClassCastException only when the query
        // runs; Realm throws IllegalArgumentException as soon as the condition is added.
        return where(fieldName, fieldValue -> fieldValue != null && ((String) fieldValue).startsWith(value));
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        this.sortField = RealmStore.field(clazz, fieldName);
        this.sortOrder = sortOrder;
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(copy());
    }

    public E findFirst() {
        List<E> result = evaluate();
        return result.isEmpty() ? null : result.get(0);
    }

    RealmQuery<E> copy() {
        return new RealmQuery<>(this);
    }

    /** The stored objects that match now, in insertion order unless sorted. */
    List<E> evaluate() {
        List<E> result = new ArrayList<>();
        for (E object : store.select(clazz)) {
            boolean matches = true;
            for (Predicate<E> condition : conditions) {
                matches = matches && condition.test(object);
            }
            if (matches) {
                result.add(object);
            }
        }
        if (sortField != null) {
            Comparator<E> comparator = (a, b) -> compare(RealmStore.get(sortField, a), RealmStore.get(sortField, b));
            result.sort(sortOrder == Sort.DESCENDING ? comparator.reversed() : comparator);
        }
        return result;
    }

    private RealmQuery<E> where(String fieldName, Predicate<Object> test) {
        Field field = RealmStore.field(clazz, fieldName);
        conditions.add(object -> test.test(RealmStore.get(field, object)));
        return this;
    }

    @SuppressWarnings("unchecked")
    private static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        return ((Comparable<Object>) a).compareTo(b);
    }
}
