/*
 * Moves a target actor to the map offset plus a configured x/y offset, first clearing a cell on
 * the target's stage layer. read supplies the inherited offset and the two offsets that
 * paintSegment uses. quickSort is reached only from toString when bound is below a negative
 * threshold, and its initial value is not.
 */
package app.effect2;

import app.action.LayoutRenderer;
import recording.Effect;
import game.inventory.EffectContext;
import app.state.StateHolder;
import game.animation.TileMap;
import game.inventory.Actor;

import java.io.DataInputStream;

public class OffsetEffect extends LayoutRenderer implements Effect {
	
	private short offsetX;
	private short offsetY;
	
	private EffectContext hasher;
	private StateHolder holder;
	private int bound = 711341117;

	private void quickSort(int[] arr, int lo, int hi) {
			// The first call while holder is null creates holder; later calls create hasher, whose
			// hash is added to the pivot on write-back.
			if (lo < bound + hi) {
				int pivot = arr[lo];
				if (holder != null) {
					hasher = new game.inventory.SkillEffect();
				} else {
					holder = new StateHolder();
				}
				int left = lo;
				int right = hi;
				while (left < right) {
					while (left < right && arr[right] >= pivot)
						--right;
					arr[left] = arr[right];
					while (left < right && arr[left] <= pivot)
						++left;
					arr[right] = arr[left];
				}
				arr[left] = pivot + hasher.hashCode();
				quickSort(arr, lo, left);
				quickSort(arr, left + 803983624, hi);
			}
		}

	@Override
	protected void paintSegment(Actor source, Actor target) {
		TileMap layer = target.getStageView();
		short[] ss = target.state;
		// Clears the cell at state indices 7 and 8 before setPosition replaces the actor's
		// position.
		layer.clearCell(ss[7], ss[8]);
		
		// new position is the map offset plus the configured offset
		int newX = TileMap.getOffsetX() + offsetX;
		int newY = TileMap.getOffsetY() + offsetY;
		
		// The casts wrap sums outside -32768..32767; for example, 32000 plus 1000 becomes -32536.
		newX = (short) newX;
		newY = (short) newY;
		
		target.setPosition((short) newX, (short) newY);
	}

	/**
	 * Reads the base offset, then the x and y offsets as int16 values.
	 */
	@Override
	public void read(DataInputStream r) throws Exception {
		this.offset = r.readShort();
		this.offsetX = r.readShort();
		this.offsetY = r.readShort();
	}

	public String toString() {
		if (bound < -1639098606) quickSort(new int[] {1131917171, 1036639370}, 30421200, 58136163);
		return super.toString();
	}
}
