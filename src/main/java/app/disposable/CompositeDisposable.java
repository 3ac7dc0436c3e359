/*
 * Holds a group of Disposables and disposes them all at once, after which anything added is
 * disposed straight away instead of stored. The kind fixed at construction picks the store kept in
 * items: kind 0 uses a DisposableArray, any other value a LinkedList, and either one is created
 * only on the first add. Each add and delete reads the volatile disposed flag, then reads it again
 * while holding this object's lock. dispose takes the store out under that lock and disposes its
 * members outside it, so a failing or slow member never runs while the lock is held.
 */
package app.disposable;

import io.reactivex.exceptions.Exceptions;

import hd.DisposableArray;
import io.reactivex.internal.util.ExceptionHelper;

import io.reactivex.exceptions.CompositeException;

import uc.DisposableContainer;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

public final class CompositeDisposable implements Disposable, DisposableContainer {
    /**
     * Chooses the store type for the object's whole life: 0 means DisposableArray, every other
     * value means LinkedList.
     */
    public final int kind;
    /**
     * Volatile, so a caller can skip the lock once disposal is seen; it is only set to true inside
     * the lock in dispose.
     */
    public volatile boolean disposed;
    /**
     * Null until the first add and set back to null by dispose; its real type depends on kind, and
     * the casts below rely on that.
     */
    public Object items;

    public CompositeDisposable(int kind) {
        this.kind = kind;
    }

    /**
     * Takes the item out without disposing it. It returns false when the container is disposed,
     * has no store yet, or does not hold the item, and a null item throws NullPointerException
     * before any state is read.
     */
    @Override
    public boolean delete(Disposable item) {
        int kind = this.kind;
        boolean ret = false;
        switch (kind) {
            case 0:
                Objects.requireNonNull(item, "Disposable item is null");
                if (!disposed) {
                    synchronized (this) {
                        // Checked again under the lock because dispose may have run between the
                        // unlocked read and taking the lock.
                        if (!disposed) {
                            DisposableArray set = (DisposableArray) items;
                            if (set != null && set.remove(item)) {
                                ret = true;
                            }
                        }
                    }
                }
                return ret;
            default:
                Objects.requireNonNull(item, "Disposable item is null");
                if (!disposed) {
                    synchronized (this) {
                        if (!disposed) {
                            List<Disposable> set = (List) items;
                            if (set != null && set.remove(item)) {
                                ret = true;
                            }
                        }
                    }
                }
                return ret;
        }
    }

    /**
     * Returns true and keeps the item while not disposed; otherwise it disposes the item and
     * returns false, so nothing added late is left running.
     */
    public boolean add(Disposable item) {
        int kind = this.kind;
        boolean ret = false;
        switch (kind) {
            case 0:
                if (!disposed) {
                    synchronized (this) {
                        if (!disposed) {
                            DisposableArray set = (DisposableArray) items;
                            if (set == null) {
                                set = new DisposableArray<>(0);
                                items = set;
                            }
                            set.add(item);
                            return true;
                        }
                    }
                }
                // Reached only when disposed was seen as true, either before or inside the lock.
                item.dispose();
                return ret;
            default:
                if (!disposed) {
                    synchronized (this) {
                        if (!disposed) {
                            List<Disposable> set = (List) items;
                            if (set == null) {
                                set = new LinkedList();
                                items = set;
                            }
                            set.add(item);
                            return true;
                        }
                    }
                }
                item.dispose();
                return ret;
        }
    }

    public boolean isDisposed() {
        int kind = this.kind;
        switch (kind) {
            case 0:
                return disposed;
            default:
                return disposed;
        }
    }

    /**
     * Disposes res only when delete actually removed it, so an item this container does not hold
     * is left untouched.
     */
    public boolean removeAndDispose(Disposable res) {
        int kind = this.kind;
        boolean ret = false;
        switch (kind) {
            case 0:
                if (delete(res)) {
                    res.dispose();
                    ret = true;
                }
                return ret;
            default:
                if (delete(res)) {
                    res.dispose();
                    ret = true;
                }
                return ret;
        }
    }

    /**
     * Only the first call does any work; later or concurrent calls find disposed already true and
     * return.
     */
    @Override
    public void dispose() {
        int kind = this.kind;
        switch (kind) {
            case 0:
                if (!disposed) {
                    DisposableArray set;
                    synchronized (this) {
                        if (disposed) {
                            return;
                        }
                        // Setting the flag and detaching the store together under the lock means
                        // concurrent add and delete cannot change the members being disposed
                        // below.
                        disposed = true;
                        set = (DisposableArray) items;
                        items = null;
                    }
                    List<Throwable> subject = null;
                    if (set != null) {
                        // Walks the raw slots and skips anything that is not a Disposable, null
                        // included, because instanceof is false for null.
                        Object[] os = set.keys;
                        int length = os.length;
                        for (int i = 0; i < length; i++) {
                            Object o = os[i];
                            if (o instanceof Disposable) {
                                try {
                                    ((Disposable) o).dispose();
                                } catch (Throwable e) {
                                    // Fatal errors are rethrown at once; other failures are
                                    // collected so the remaining members still get disposed.
                                    Exceptions.throwIfFatal(e);
                                    if (subject == null) {
                                        subject = new ArrayList<>();
                                    }
                                    subject.add(e);
                                }
                            }
                        }
                        if (subject != null) {
                            // With two failures a CompositeException holding both is thrown; with
                            // exactly one, that throwable goes through
                            // ExceptionHelper.wrapOrThrow.
                            if (subject.size() != 1) {
                                throw new CompositeException(subject);
                            } else {
                                throw ExceptionHelper.wrapOrThrow(subject.get(0));
                            }
                        }
                    }
                }
                return;
            default:
                if (!disposed) {
                    List<Disposable> item;
                    synchronized (this) {
                        if (disposed) {
                            return;
                        }
                        disposed = true;
                        item = (List) items;
                        items = null;
                    }
                    List<Throwable> subject = null;
                    if (item != null) {
                        // Same steps as kind 0, but over the list's members in insertion order.
                        for (Disposable disposable : item) {
                            try {
                                disposable.dispose();
                            } catch (Throwable e) {
                                Exceptions.throwIfFatal(e);
                                if (subject == null) {
                                    subject = new ArrayList<>();
                                }
                                subject.add(e);
                            }
                        }
                        if (subject != null) {
                            if (subject.size() != 1) {
                                throw new CompositeException(subject);
                            } else {
                                throw ExceptionHelper.wrapOrThrow(subject.get(0));
                            }
                        }
                    }
                }
                return;
        }
    }
}
