/*
 * Ordered listener registry backed by a linked list, optionally wrapped as a synchronized list.
 * Adding skips any listener equal to one already present, and adds and removes lock on the
 * registry, while forEach and notifyListeners iterate without that lock and run the action on each
 * listener in insertion order.
 */
package app.util;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public class ListenerRegistry<T extends ListenerRegistry.Listener> {
    public final List<T> listeners;

    public interface Listener {
    }

    public interface Action<T extends Listener> {
        void invoke(T t);
    }

    public ListenerRegistry() {
        this(false);
    }

    /**
     * Equality uses Intrinsics.areEqual, so equals decides duplicates and two nulls count as
     * equal.
     */
    public final void addListener(T t) {
        T existing = null;
        synchronized (this) {
            Iterator<T> iterator = this.listeners.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                T next = iterator.next();
                if (Intrinsics.areEqual(t, next)) {
                    existing = next;
                    break;
                }
            }
            if (existing == null) {
                this.listeners.add(t);
            }
        }
    }

    public ListenerRegistry(boolean z) {
        List<T> list;
        if (z) {
            list = Collections.synchronizedList(new LinkedList<T>());
        } else {
            list = new LinkedList<>();
        }
        this.listeners = list;
    }

    /**
     * Actions must not add or remove listeners, because the LinkedList iterator then throws
     * ConcurrentModificationException.
     */
    public final void forEach(Action<T> action) {
        for (T listener : this.listeners) {
            action.invoke(listener);
        }
    }

    /** forEach for an action written for a supertype of the listeners. */
    public final void notifyListeners(Action<? super T> action) {
        for (T listener : this.listeners) {
            action.invoke(listener);
        }
    }

    public final void register(T t) {
        addListener(t);
    }

    /**
     * Removes the first equal element; an absent listener is ignored.
     */
    public final void removeListener(T t) {
        synchronized (this) {
            this.listeners.remove(t);
        }
    }
}
