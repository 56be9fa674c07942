/*
 * Generic callback with one method that receives a value of type T.
 */
package com.dalvolia.custApp.listener;

public interface Task<T> {
    void run(T t);
}
