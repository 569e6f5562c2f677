/*
 * Bounded last-in-first-out stack of Integers whose capacity is fixed when it is created. push
 * drops values silently once the stack is full, pop throws EmptyStackException when it is empty,
 * and toString joins the entries from bottom to top with no separator. Each operation locks the
 * list, and current follows the top index, which is -1 when the stack is empty.
 */
package com.teltara.eubluelink.models.remote;

import java.util.ArrayList;
import java.util.EmptyStackException;

public class PINStack {

    private ArrayList<Integer> pool = new ArrayList<>();
    private Integer current = -1;
    private Integer size = 0;

    /**
     * Package-private, so code outside the package uses factory. ensureCapacity only reserves
     * space; the limit is enforced by the isFull check in push.
     */
    PINStack(int size) {
        this.size = size;
        this.pool.ensureCapacity(size);
    }

    public static PINStack factory(int size) {
        return new PINStack(size);
    }

    public void clear() {
        synchronized (pool) {
            pool.clear();
            current = -1;
        }
    }

    /**
     * Equals pool.size() - 1 as long as push, pop and clear are the only changes made, because
     * each of them moves current together with the list.
     */
    public int currentIndex() {
        return current;
    }

    public int getSize() {
        return size;
    }

    public boolean isEmpty() {
        synchronized (pool) {
            return pool.isEmpty();
        }
    }

    public boolean isFull() {
        synchronized (pool) {
            // Full means the entry count equals the capacity. With a capacity of 0 the stack
            // counts as full from the start, so every push is ignored.
            if (pool.size() == size) {
                return true;
            }
            return false;
        }
    }

    /**
     * Removes the most recently pushed value and lowers current by one. For example, after pushing
     * 1, 2, 3, pop returns 3 and current goes from 2 to 1.
     */
    public Integer pop() throws EmptyStackException {
        if (isEmpty()) {
            throw new EmptyStackException();
        }
        synchronized (pool) {
            Integer result = pool.remove(pool.size() - 1);
            current --;
            return result;
        }
    }

    /**
     * A push onto a full stack is dropped without any error, so a caller who needs to know must
     * test isFull. A null value is accepted and later prints as "null" in toString.
     */
    public void push(Integer number) {
        if (!isFull()) {
            synchronized (pool) {
                pool.add(number);
                current ++;
            }
        }
    }

    @Override
    public String toString() {
        // Entries appear in push order with nothing between them: pushing 4, 0, 7 gives "407", and
        // an empty stack gives "".
        StringBuffer result = new StringBuffer();
        synchronized (pool) {
            if (!pool.isEmpty()) {
                int number = pool.size();
                if (number == 1) {
                    result.append(pool.get(0));
                } else {
                    int i = 0;
                    while (i < number) {
                        result.append(pool.get(i));
                        i ++;
                    }
                }
            }
        }
        return result.toString();
    }
}
