/*
 * A Collection that also declares insertion and head-access methods for queue-style use.
 */
package nyk.gf.com.nyklib.image.core;

import java.util.Collection;

/**
 * 队列
 */
public interface Queue<E> extends Collection<E> {
    E element();

    boolean offer(E o);

    E peek();

    E poll();

    E remove();


    boolean add(E e);
}
