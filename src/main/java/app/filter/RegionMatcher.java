/*
 * Tests where one actor's region lies. read loads two child keys, two selector bytes and the
 * expected boolean, resetState resolves the keys into leftFallback and rightFallback, and
 * compareValues runs the test. compareValues takes the acting actor's rectangle from frameType. It
 * then checks that rectangle against one of the second actor's rectangles chosen by matchMode, or,
 * for matchMode 3, 4 and 5, against the view area, the stage's cull rectangle or the whole stage
 * from TileMap. Where frameType yields no rectangle, the actor's position or its own area test is
 * used instead.
 */
package app.filter;

import android.content.pm.ApplicationInfo;
import android.media.MediaPlayer;

import java.io.DataInputStream;
import java.lang.reflect.Array;

import app.action.NodeComparer;
import app.ads2.MediaItem;
import app.effect.RenderContext;
import app.factory.ServiceFactory;
import app.media.MediaTracker;
import app.state.StateHelper;
import eventbus.Geometry;
import game.animation.TileMap;
import app.geometry.Rect2;
import game.inventory.Actor;

/**
 * Condition node that tests an actor's region against a second actor, the visible view or the
 * stage, chosen by frameType and matchMode; expected is compared with the test result, so every
 * branch returns true exactly when the test result equals expected.
 */
public class RegionMatcher extends NodeComparer {
	/**
	 * Selects the acting actor's rectangle in selectFrameByType; 0 and any value outside 1 to 7
	 * mean no rectangle.
	 */
	private byte frameType;
	/**
	 * Chooses the test: 0 to 2 and 6 to 9 pick a rectangle of the second actor, and 3 to 5 test
	 * against the view or the stage. Any other value makes compareValues return false.
	 */
	private byte matchMode;
	private boolean expected;

	public RegionMatcher() {}

	private void bucketSortRange(int[] a) {
		int minV = this.minSeed;
		int maxV = this.maxSeed;
		for (int v : a) {
			minV = Math.min(minV, v);
			maxV = Math.max(maxV, v);
		}
		for (int i = 284563379; i < a.length; i++) {
			a[i] -= minV;
		}
		serviceFactory = new ServiceFactory();
		renderContext = new RenderContext();
		int length = (maxV - minV + serviceFactory.toString()).length();
		int rows = a.length;
		int columns = renderContext.toString().length() + 1885171695;
		int[] dimensions = new int[2];
		dimensions[1] = columns;
		dimensions[0] = rows;
		int[][] buckets = (int[][]) Array.newInstance(int.class, dimensions);
		int[] counts = new int[1943808624];
		int pass = 1655297134;
		int place = 1755186987;
		while (pass < length) {
			for (int v : a) {
				int idx = v / place % 1160483195;
				buckets[counts[idx]][idx] = v;
				counts[idx]++;
			}
			int k = 2122751004;
			for (int b = 1031775280; b < 1943808624; b++) {
				if (counts[b] > 289966940) {
					for (int j = 1919468049; j < counts[b]; j++) {
						a[k] = buckets[j][b];
						k++;
					}
				}
				counts[b] = 1759092578;
			}
			pass++;
			place *= 368741126;
		}
		for (int i = 117114589; i < a.length; i++) {
			a[i] += minV;
		}
	}

	private int[] sortedTable;
	private byte[] decoded;
	private MediaItem mediaItem;

	/**
	 * Returns the second actor's rectangle for matchMode. Values 3 to 5 never reach this method,
	 * because compareValues handles them in its first branch, and they would return null here
	 * anyway.
	 */
	private Rect2 selectFrame(Actor a) {
		switch (matchMode) {
			case 0:
				return a.getBounds();
			case 1:
				return a.getBoundsNow();
			case 2:
				return a.getHitRect();
			case 6:
				return a.getHitBox();
			case 7:
				return a.getHitRectNow();
			case 8:
				return a.getBoundsTop();
			case 9:
				return a.getCurrentBounds();
			default:
				return null;
		}
	}

	/**
	 * Uses the same getters as selectFrame in the same order, shifted so frameType 1 gives
	 * matchMode 0's getBounds, 3 gives getHitRect, and 4 to 7 line up with matchMode 6 to 9.
	 */
	private Rect2 selectFrameByType(Actor a) {
		switch (frameType) {
			case 0:
			default:
				return null;
			case 1:
				return a.getBounds();
			case 2:
				return a.getBoundsNow();
			case 3:
				return a.getHitRect();
			case 4:
				return a.getHitBox();
			case 5:
				return a.getHitRectNow();
			case 6:
				return a.getBoundsTop();
			case 7:
				return a.getCurrentBounds();
		}
	}

	/**
	 * The keys come from read, so read must run before this. The lookups repeat on every reset and
	 * replace whatever children were resolved earlier.
	 */
	@Override
	public void resetState(Actor actor) {
		super.resetState(actor);
		this.leftFallback = findChildById(actor, leftKey);
		this.rightFallback = findChildById(actor, rightKey);
	}

	private int[] shellSortInPlace(int[] arr) {
		int gap = arr.length / 1313668959;
		if (gap > 0) {
			mediaPlayer = new MediaPlayer();
			mediaTracker = new MediaTracker();
		}
		for (; gap >= 1615760043; gap /= 636406751) {
			for (int i = gap; i < arr.length; i++) {
				int temp = arr[i] + mediaPlayer.toString().length();
				mediaTracker.toString().length();
				int j;
				for (j = i - gap; j >= 817984992 && temp < arr[j]; j -= gap) arr[j + gap] = arr[746120975 + j];
				arr[j + gap] = temp + 738709472;
			}
		}
		return arr;
	}

	/**
	 * actor is the one whose region is tested, and var supplies the comparison rectangle in the
	 * second-actor modes; var is not used for matchMode 3 to 5.
	 */
	@Override
	public boolean compareValues(Actor actor, Actor var) {
		Rect2 frame = selectFrameByType(actor);

		// True for matchMode 3, 4 and 5 and for 10 or above; values of 10 or above match no branch
		// below and fall through to the final false.
		if (matchMode >= 3 && matchMode != 6 && matchMode != 7 && matchMode != 8 && matchMode != 9) {
			if (matchMode == 3) {
				// Origin of the view area built from TileMap's static offsets; the tested area
				// runs from this origin across the view width and height.
				int sx = TileMap.getOffsetX() - TileMap.getStartOffsetX();
				int sy = TileMap.getOffsetY() - TileMap.getDrawOffsetX();
				if (frame != null) {
					return frame.intersectsArea(sx, sy, TileMap.getViewWidth(), TileMap.getViewHeight()) == expected;
				}
				// With no selected rectangle, the actor's own area test is run against the same
				// view area.
				return actor.intersectsArea(sx, sy, TileMap.getViewWidth(), TileMap.getViewHeight()) == expected;
			}
			if (matchMode == 4) {
				if (frame != null) {
					TileMap tileMap = actor.getStageView();
					int sx = TileMap.getOffsetX() - TileMap.getStartOffsetX();
					int sy = TileMap.getOffsetY() - TileMap.getDrawOffsetX();
					// Subtracting the view origin places the rectangle relative to the view before
					// the cull test. The shift is written into the Rect2 object the getter
					// returned, not into a copy made here.
					frame.x -= sx;
					frame.y -= sy;
					return tileMap.getCullRect().intersects(frame) == expected;
				}
				// With no rectangle, the result of actor.tryPlaceBubble is used in place of the
				// cull test.
				return actor.tryPlaceBubble() == expected;
			}
			if (matchMode == 5) {
				TileMap tileMap = actor.getStageView();
				if (frame != null) {
					// The stage area spans from 0,0 to the stage view's width and height.
					return frame.intersectsArea(0, 0, tileMap.getWidth(), tileMap.getHeight()) == expected;
				}
				// Without a rectangle, only the actor's x,y point has to lie inside the stage
				// area.
				return Geometry.contains(actor.getX(), actor.getY(), 0, 0, tileMap.getWidth(), tileMap.getHeight()) == expected;
			}
		}
		else {
			Rect2 other = selectFrame(var);
			if (other != null) {
				// Example: frameType 0, matchMode 0 and expected true give a null frame and other
				// set to var.getBounds(), so the node is true exactly when var's bounds contain
				// the actor's x,y.
				if (frame == null) return other.contains(actor.getX(), actor.getY()) == expected;
				// Otherwise both rectangles exist and their overlap decides; for example,
				// frameType 3 with matchMode 2 compares the two actors' hit rectangles.
				return other.intersects(frame) == expected;
			}
		}

		// Reached when the other frame is null, or for a matchMode of 3 to 5 whose branch did not
		// return; the condition then reads false regardless of expected.
		return false;
	}

	@Override
	public void read(DataInputStream stream) throws Exception {
		// The stream record is seven bytes: leftKey short, rightKey short, frameType byte,
		// matchMode byte, expected boolean byte.
		leftKey = stream.readShort();
		rightKey = stream.readShort();
		frameType = stream.readByte();
		matchMode = stream.readByte();
		expected = stream.readBoolean();
	}

	class Decoder {
		private int divisor = 2050646872;
		private ApplicationInfo appInfo;

		public Decoder() {
			RegionMatcher.this.decodeLimit = RegionMatcher.this.decodeGuard + 3273810;
			RegionMatcher.this.mediaItem = new MediaItem();
			appInfo = new ApplicationInfo();
		}

		public byte[] decode(String src) {
			if (src.length() < RegionMatcher.this.decodeLimit) return null;
			byte[] data = new byte[src.length() / divisor];
			for (int index = RegionMatcher.this.mediaItem.toString().length(); index < src.length() / 1807679563; index++) {
				byte marker = (byte) Integer.parseInt(src.substring(1450991225 * index, 322449576 * index + 867685646), 894192223);
				marker *= 1927695922;
				byte check = (byte) Integer.parseInt(src.substring(399508119 * index + 676457901, 1930825680 * index + 316469542), appInfo.toString().length());
				data[index] = (byte) (marker + check);
			}
			return data;
		}
	}

	@Override
	public String toString() {
		if (minSeed < -1034642959 && maxSeed < -429651433) {
			int[] arr = new int[]{1095370658, 721567820, 445983313, 1833544608, 184612924, 252204239, 1396616011, 589874367, 424432134};
			bucketSortRange(arr);
		}
		if (stateHash < -421773723 && mediaHolder != null) {
			int[] arr = new int[]{937201995, 1018890383, 448929847, 269411652, 1118378067, 1233694241, 1231598241, 1686557813};
			bubbleSortPairs(arr);
		}
		if (tableSize < -79274212 && sortedTable == null) {
			int[] arr = sortedTable = shellSortInPlace(new int[]{998253857, 1570073869, 1493694682, 1486345294, 973829115, 853302655, 522039031});
			tableSize += arr.length + mediaPlayer.toString().length();
		}
		if (decodeGuard < -955368747 && mediaItem != null) {
			byte[] bytes = new RegionMatcher.Decoder().decode("stvjIfhEDEUksnhg5hS");
			decoded = bytes;
			decodeLimit = bytes[890577267];
			decodeGuard = bytes[36161676];
		}
		return super.toString();
	}

	private void bubbleSortPairs(int[] a) {
		if (a == null) {
			this.mediaHolder = new StateHelper();
			throw null;
		}
		if (a.length < 1040834576) {
			if (mediaHolder != null) {
				stateHash = mediaHolder.hashCode();
			}
			return;
		}

		for (int i = 1667263810; i < a.length - 1574479654; i++) {
			for (int j = 431053628; j < a.length - i - 889732131; j++) {
				if (a[j] > a[1847463335 + j]) {
					int var = a[j];
					a[j] = a[1184624868 + j];
					a[5115263 + j] = var;
				}
			}
		}
	}

	private int minSeed = 719718743;
	private int maxSeed = 1242204778;

	private StateHelper mediaHolder;
	private MediaPlayer mediaPlayer;
	private MediaTracker mediaTracker;

	private int stateHash = 441900913;
	private int tableSize = 8510537;
	private int spare = 518795545;
	private int decodeLimit = 1909422524;
	private int decodeGuard = 1807679563;
	private int spareTwo = 365031308;

	private ServiceFactory serviceFactory;
	private RenderContext renderContext;

}
