package util;

/**
 * Simple fixed size pool.
 * <p>
 * Note that this is a non-synchronized implementation and thus
 * you must take care of synchronizing access to this pool if
 * it is going to be used by multiple threads.
 * </p>
 *
 * @see Pool
 */
public class SimplePool<T> implements Pool<T> {

    public final Object[] pool;
    public int size;

    /**
     * Creates a new instance.
     *
     * @param maxPoolSize The max pool size.
     *
     * @throws IllegalArgumentException If the max pool size is less than or equal to zero.
     */
    public SimplePool(int maxPoolSize) {
        // A zero-length array could never hold an instance, so zero and negative sizes are
        // rejected.
        if (maxPoolSize <= 0) {
            throw new IllegalArgumentException("The max pool size must be > 0");
        }
        pool = new Object[maxPoolSize];
    }

    @Override
    public T acquire() {
        if (size > 0) {
            final int lastPooledIndex = size - 1;
            T instance = (T) pool[lastPooledIndex];
            // Clears the slot so the pool holds no reference to an instance that has been handed
            // out.
            pool[lastPooledIndex] = null;
            size--;
            return instance;
        }
        return null;
    }

    @Override
    public boolean release(T instance) {
        boolean alreadyInPool = false;
        // Compares by identity over the live slots only, so release costs O(size).
        for (int i = 0, cnt = size; i < cnt; i++) {
            if (pool[i] == instance) {
                alreadyInPool = true;
                break;
            }
        }
        if (alreadyInPool) {
            throw new IllegalStateException("Already in the pool!");
        }

        if (size < pool.length) {
            pool[size] = instance;
            size++;
            return true;
        }
        // The pool is full; the instance is not stored and the caller keeps it.
        return false;
    }
}
