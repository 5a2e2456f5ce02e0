/*
 * One check that compares two Goods and answers with a boolean.
 */
package game.inventory;

import game.data.Goods;

public interface NodeComparator {
	boolean compareNodes(Goods place, Goods amount);
}
