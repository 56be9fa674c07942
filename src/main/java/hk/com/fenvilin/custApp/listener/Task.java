/*
 * Single-method callback that receives one value of type T.
 */
package hk.com.fenvilin.custApp.listener;

public interface Task<T> {
	void run(T value);
}
