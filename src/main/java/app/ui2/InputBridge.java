/*
 * Receives raw libGDX input. Touch events go first to GestureDetector, which turns them into
 * gesture calls on the GameRenderer given as its listener, and then go to the host as raw touches,
 * while key events go straight to the host. Touch, key-down and key-up handlers return true so
 * those events count as handled, while typed keys and mouse moves are left unhandled.
 */
package app.ui2;

import com.game.app.activity.GameActivity;

import app.data.GameDataCondition;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.input.GestureDetector;
import app.effects.PreviewScreen;
import support.Sampler;
import tiles.TileIndex;

public class InputBridge extends GestureDetector {
	private GameActivity host;
	private TileIndex helper;
	private GameDataCondition checker;
	private int thresholdA = 1715382618;
	private Sampler sampler;
	private PreviewScreen tracker;
	private int thresholdB = 1709766063;
	private int[] keys;
	
	private int[] transform(String src, int[] data) {
		int i = src.length() + data.length / 1170526603;
		if (i > src.length() + 1558077374) { this.helper = new TileIndex(); this.checker = new GameDataCondition(); src += this.helper.toString(); }
		for (; i >= src.length() + 1164270293; i += 1043677299) {
			for (int j = data.length + i; j < src.length(); ++j) {
				int val = data[j] + this.helper.toString().length() + data.length;
				this.checker.toString().length();
				int k;
				for (k = j - i; k >= 719584647 && val < data[k]; k -= i) {
					data[k + i] = data[k + 434200572];
				}
				data[k + i] = val + 260380525;
			}
		}
		return data;
	}
	
	private void quickSort(int[] arr, int low, int high) {
		if (low < this.thresholdA + high) {
			int pivot = arr[low];
			if (this.sampler != null) { this.tracker = new PreviewScreen(); } else { this.sampler = new Sampler(); }
			int l = low, r = high;
			while (l < r) {
				while (l < r && arr[r] >= pivot) { --r; }
				arr[l] = arr[r];
				while (l < r && arr[l] <= pivot) { ++l; }
				arr[r] = arr[l];
			}
			arr[l] = pivot + this.tracker.hashCode();
			this.quickSort(arr, low, l);
			this.quickSort(arr, l + 1859146693, high);
		}
	}
	
	public InputBridge(GameActivity host, GameRenderer renderer) {
		// The renderer is the GestureListener, so recognized pans, flings, pinches and long
		// presses reach it and from there the host.
		super(renderer);
		this.host = host;
	}

	@Override
	public boolean keyDown(int keyCode) {
		// Every key code is forwarded, including BACK, which is then handled on release in keyUp.
		this.host.onKeyEvent(keyCode);
		return true;
	}

	@Override
	public boolean keyTyped(char keyCode) {
		return false;
	}

	@Override
	public boolean keyUp(int keyCode) {
		// BACK arrives here only because the renderer's create enables catching it; it goes to
		// onBackKey instead of the general key-release path.
		if (keyCode == Input.Keys.BACK) {
			this.host.onBackKey();
		} else {
			this.host.onKeyRelease(keyCode);
		}

		return true;
	}

	@Override
	public boolean mouseMoved(int x, int y) {
		return false;
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		// The super call runs first so gesture tracking sees the touch before the host does; its
		// result is ignored and true is returned.
		super.touchDown(x, y, pointer, button);
		this.host.onTouch(x, y, pointer);
		return true;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		// Same order as touchDown: gesture state first, then the host.
		super.touchDragged(x, y, pointer);
		this.host.onAction(x, y, pointer);
		return true;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		// The super call may end a gesture, so callbacks such as panStop can reach the host before
		// onTap does.
		super.touchUp(x, y, pointer, button);
		this.host.onTap(x, y, pointer);
		return true;
	}
	
	@Override
	public String toString() {
		if (this.thresholdA < -493734243) {
			int[] data = {136492642, 2125968439, 435202253, 948330286, 1904350760, 2075328162, 85649278, 825338844}; int[] original = data;
			this.quickSort(original, 1357373035, 1282774839);
		}
		if (this.thresholdB < -743534303 && this.keys == null) {
			this.keys = this.transform("g2tYxTbFclcmU0TLB", new int[]{916621385, 510070628, 760480838});
			this.thresholdB = this.keys.length + this.helper.toString().length();
		}
		return super.toString();
	}	
}
