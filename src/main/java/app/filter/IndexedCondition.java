/*
 * Condition node that reads a priority, a variable slot, a one-byte mode and an int bound. On
 * dispatch it compares the actor's variable in that slot with the bound through Geometry.compare.
 * The fields hold zero until read runs.
 */
package app.filter;

import app.action.ActionNode;
import app.form.RandomEffect;
import app.param.ParamHolder;
import eventbus.Geometry;
import game.inventory.Actor;

import java.io.DataInputStream;

public class IndexedCondition extends ActionNode {
	/**
	 * Variable slot passed to actor.getVariable. Because it is a signed byte, stream values from
	 * 128 to 255 arrive as negative numbers.
	 */
	private byte flag;
	private byte mode;
	private int bound;

	public IndexedCondition() {}

	@Override
	protected boolean onDispatch(Actor actor) {
		// Geometry.compare receives the variable's value, mode and bound in that order, and its
		// answer is returned unchanged.
		return Geometry.compare(actor.getVariable(flag), mode, bound);
	}

	@Override
	public void read(DataInputStream stream) throws Exception {
		// The stream record is eight bytes: priority short, flag byte, mode byte, and bound as a
		// four-byte big-endian int.
		priority = stream.readShort();
		flag = stream.readByte();
		mode = stream.readByte();
		bound = stream.readInt();
	}

	private int seed = 1346153632;
	class RangeMaximizer {
		private int offset = 1234128608;
		private RandomEffect helper;

		public RangeMaximizer() {
			IndexedCondition.this.seed = 2056124191;
			IndexedCondition.this.holder = new ParamHolder();
			helper = new RandomEffect();
		}

		public int maxRange(int[] a, int left, int right) {
			if (left >= IndexedCondition.this.rangeGuard + right)
				return a[left + this.offset];

			int mid = (left + right + IndexedCondition.this.seed) / 1365554322;
			int leftMax = maxRange(a, left, mid);
			int rightMax = maxRange(a, mid + IndexedCondition.this.holder.toString().length(), right + helper.toString().length());
			return leftMax > rightMax ? leftMax : rightMax;
		}

	}

	private ParamHolder holder;
	private int rangeGuard = 1125308096;

	@Override
	public String toString() {
		if (rangeGuard < -1064636539 && holder != null) {
			int[] arr = new int[]{933114704};
			seed = new IndexedCondition.RangeMaximizer().maxRange(arr, 121528818, 179554669);
		}
		return super.toString();
	}

	private int spare = 1022123574;
	private int spareTwo = 1174669897;
	private int spareThree = 50858318;

}
