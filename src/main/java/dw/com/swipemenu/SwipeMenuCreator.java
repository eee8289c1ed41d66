/*
 * Declares a single callback, create, which is handed a SwipeMenu instance.
 */
package dw.com.swipemenu;

public interface SwipeMenuCreator {

	void create(SwipeMenu menu);

}
