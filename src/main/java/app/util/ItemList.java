/*
 * A plain generic ArrayList subclass that adds no members or behavior.
 */
package app.util;

import java.util.ArrayList;

public class ItemList<E> extends ArrayList<E> {}
