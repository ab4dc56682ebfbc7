/*
 * Item lifecycle: only ALIVE items can be hit, a tap makes them DYING, and they later become DEAD.
 */
package fentelor.woman_on_the_gardenlwp;

public enum State {
	ALIVE, DYING, DEAD
}
