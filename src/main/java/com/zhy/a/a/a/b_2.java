package com.zhy.a.a.a;

import com.zhy.a.a.c_2;

import java.util.ArrayList;
import java.util.List;

/**
 * The row kinds of a {@link com.zhy.a.a.b_2} list; a row's view type is its kind's index.
 */
public class b_2<T> {
    private final List<a_2<T>> delegates = new ArrayList<>();

    public b_2<T> a(a_2<T> delegate) {
        delegates.add(delegate);
        return this;
    }

    public int a() {
        return delegates.size();
    }

    public int a(T item, int position) {
        for (int i = delegates.size() - 1; i >= 0; i--) {
            if (delegates.get(i).a(item, position)) {
                return i;
            }
        }
        throw new IllegalArgumentException("No row kind for the item at position " + position);
    }

    public a_2<T> b(T item, int position) {
        return delegates.get(a(item, position));
    }

    public void a(c_2 holder, T item, int position) {
        b(item, position).a(holder, item, position);
    }
}
