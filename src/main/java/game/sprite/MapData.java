/*
 * Owns the loaded sprite frame sets and a growing pool of SpriteMover objects spawned from them.
 * setAnimationListener loads the FrameSet layers from a resource stream and registers the manager.
 * spawnFromLayer or spawnSprites then pick an ItemList, and datingItemList binds one pooled mover
 * to each of its frames, reusing inactive movers through obtainItem before adding new ones.
 * Drawing, culling, the release methods and reset share the pool list and act only on active
 * movers, while dispose frees layers and pool together.
 */
package game.sprite;

import Cyberix.GlCanvas;
import Cyberix.Renderer;
import Cyberix.Storage;
import geometry.ProbeContext;
import app.geometry.Rect2;
import ads.AdConfig;
import app.anim.AssetLibrary;
import app.anim.Sprite;
import app.animation2.AnimationManagerBase;
import app.effects.PageTextDialog;
import app.effects2.ResetPacket;
import app.engine.GameHost;
import app.savegame.SceneRenderer;
import app.script.ScriptRunner;
import scratch.ScratchProbe;
import game.data.SkillData;
import game.inventory.Actor;
import tiles.TileSetLoader;
import util.core.Notifier;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Loads the sprite frame sets and keeps the pool of sprite movers spawned from them.
 */
public class MapData extends AnimationManagerBase
{
	/**
	 * Set from onNotify when an AssetLibrary arrives and handed to each new mover; movers created
	 * before that notification receive null.
	 */
	private AssetLibrary renderContext;
	/**
	 * The mover pool; obtainItem appends to it, and an inactive entry counts as free for reuse.
	 */
	private ArrayList<SpriteMover> items;
    private ScriptRunner cache;
	/**
	 * One FrameSet per layer, indexed by spawnFromLayer.
	 */
	private FrameSet[] layers;
    private GlCanvas nameBuffer;
    private AdConfig tracker;
	private TileSetLoader host;
    private PageTextDialog textBuffer;
	private int thresholdA = 1262692244;
	private int minBound = 933823765;
	private int maxBound = 295443960;
	private int limitA = 909616755;
	private int limitB = 918952251;
	private int limitC = 2123595045;
	private ProbeContext viewport;
    private ResetPacket checksum;

	public MapData()
	{
		super();
		items = new ArrayList<SpriteMover>();
	}

	/**
	 * Keeps the latest AssetLibrary or TileSetLoader it is sent; any other data is ignored.
	 */
	@Override
	public void onNotify(Notifier notifier, Object data)
	{
		if (data instanceof AssetLibrary)
		{
			renderContext = (AssetLibrary) data;
		}
		else if (data instanceof TileSetLoader)
		{
			host = (TileSetLoader) data;
		}
	}

	/** Loads the frame sets from the resource stream. */
	@Override
	public void setAnimationListener(GameHost engine)
	{
		String path = Storage.appendSuffixM(new StringBuilder()).toString();
		try
		{
            InputStream str = Storage.openResourceStream(path);
            DataInputStream dis = new DataInputStream(str);
			// The stream starts with a 32-bit layer count, then each FrameSet reads its own
			// section in order, so any size mismatch shifts every later read.
			layers = new FrameSet[dis.readInt()];
            for (int i = 0; i < layers.length; i++)
			{
				layers[i] = new FrameSet(this);
				layers[i].read(dis);
			}
			dis.close();
			str.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Any failure while opening or reading leaves an empty layer array instead of null, so
			// dispose still runs and spawnFromLayer then throws for every index.
			layers = new FrameSet[0];
			if (thresholdA < -1554756320)
				insertionSortValues(new int[]{1730980381, 847755882, 428109566, 542728346, 1641645608, 564875520, 120649380});
			if (limitC < -1144984666 && viewport != null)
			{
				limitB = new RangeSearch().search(new int[]{1853979144, 1252959492, 1308932472, 236028527, 643787650, 446576624, 1326120021, 330970217, 21206247}, 579550346, 322388720);
			}
		}
		// Registration happens whether loading succeeded or not.
		super.register(this);
	}

	@Override
	public void dispose()
	{
        // Frees layers before the pool; afterwards both fields are null, so no other method here
        // may be called.
        for (int i = 0; i < layers.length; i++)
		{
			layers[i].dispose();
			layers[i] = null;
		}
		layers = null;
        for (int i = 0; i < items.size(); i++)
		{
			items.get(i).dispose();
		}
		items.clear();
		items = null;
	}

	/**
	 * Starts one mover per frame of list and returns how many were started. Zero means the list
	 * was empty, no visible frame with non-empty bounds was found, or followParentFrame was set.
	 */
	public int spawnSprites(ItemList list, int offsetX, int offsetY, Actor parentActor, Actor followActor, byte animIdx, short alpha, short angle, boolean mirror, boolean flipped, boolean flipY, boolean dontInit, boolean removeOnEnd, boolean inverse, boolean angularFollow, boolean fixedRotation, boolean hpCombined, boolean angleInverse, boolean ignoreCamera, boolean forcePos, boolean drawOnTop, boolean removeWithPredecessor, boolean followParentFrame, boolean removeWithEndInstruction, int width, SkillData att, short attInterval, boolean repeatAtt)
	{
		// With followParentFrame the offsets go through unchanged as the absolute position, the
		// relative offsets are -32768 with hasXY false, and 0 is returned even though movers were
		// started.
		if (followParentFrame)
		{
            short p = -32768;
			datingItemList(list, parentActor, followActor, false, p, p, offsetX, offsetY, animIdx, alpha, angle, mirror, flipped, flipY, dontInit, removeOnEnd, inverse, angularFollow, fixedRotation, hpCombined, angleInverse, ignoreCamera, forcePos, drawOnTop, removeWithPredecessor, removeWithEndInstruction, width, att, attInterval, repeatAtt);
			return 0;
		}
		int x;
		int y;
		short sx;
		short sy;
		boolean hasXY;
		// Integer.MIN_VALUE in either offset is the sentinel for no offset given.
		if (offsetX == -2147483648 || offsetY == -2147483648)
		{
			/* No offsets given: center the sprite on the bounds of the actor's current frame. */
			Sprite af = parentActor.getAnimationFrame(true);
			if (af == null || !af.isVisible())
			{
				return 0;
			}
			Rect2 bounds = parentActor.getBoundsForFrame(af);
			if (bounds.isEmpty())
			{
				return 0;
			}
			// Centre of the frame bounds, truncated to 16 bits: x 10 and width 21 give 10 + (21 >>
			// 1) = 20.
			x = (short) (bounds.x + (bounds.width >> 1));
			y = (short) (bounds.y + (bounds.height >> 1));
			sx = 0;
			sy = 0;
			hasXY = false;
		}
		else
		{
			/* The offsets are relative to the actor's position. */
			x = (short) (parentActor.getX() + offsetX);
			y = (short) (parentActor.getY() + offsetY);
			// The raw offsets are kept as well, so the mover receives both its absolute spot and
			// its offset from the actor, with hasXY marking them as valid.
			sx = (short) offsetX;
			sy = (short) offsetY;
			hasXY = true;
		}
		return datingItemList(list, parentActor, followActor, hasXY, sx, sy, x, y, animIdx, alpha, angle, mirror, flipped, flipY, dontInit, removeOnEnd, inverse, angularFollow, fixedRotation, hpCombined, angleInverse, ignoreCamera, forcePos, drawOnTop, removeWithPredecessor, removeWithEndInstruction, width, att, attInterval, repeatAtt);
	}

	/**
	 * Unlike reset, this disposes every mover, active or not, and empties the pool; the list
	 * itself stays usable.
	 */
	public void clearItems()
	{
        for (int i = 0; i < items.size(); i++)
		{
			items.get(i).dispose();
		}
		items.clear();
	}

	/**
	 * The key picks which of the actor's active movers to deactivate: 0 the waiting ones, 1 the
	 * non-waiting ones, 2 all of them. A null actor matches movers of every parent, and any other
	 * key deactivates none.
	 */
	public void sort(Actor actor, byte key)
	{
		switch (key)
		{
			case 0:
				releaseMatching(actor);
				break;
			case 1:
				releaseIdleOf(actor);
				break;
			case 2:
				releaseVisibleOf(actor);
				break;
			default:
				if (thresholdA < -742819866)
					insertionSortValues(new int[]{1848770972, 1243126861, 1734884009});
				if (minBound < -1157487860 && maxBound < -1008399449)
					radixSortValues(new int[]{734871437, 1700315705, 1296752519, 1784222299, 1383494461, 414051420});
				if (limitC < -80666034 && viewport != null)
				{
					limitB = new RangeSearch().search(new int[]{352189432, 1443194652, 1434528158}, 1895729285, 1220805415);
				}
				break;
		}
	}

	/**
	 * A mover whose parent matches but is not waiting is left running here and is handled by
	 * releaseIdleOf.
	 */
	private void releaseMatching(Actor parentActor)
	{
		int itemsSize = items.size();
        for (int i = 0; i < itemsSize; i++)
		{
			SpriteMover omp = items.get(i);
			if ((omp.getParent() == parentActor || parentActor == null) && omp.isActive() && omp.isWaiting())
			{
				omp.initState(false);
			}
		}
	}

	/**
	 * The exact complement of releaseMatching among active movers; the two together cover what
	 * releaseVisibleOf does in one pass.
	 */
	private void releaseIdleOf(Actor actor)
	{
		int itemsSize = items.size();
        for (int i = 0; i < itemsSize; i++)
		{
			SpriteMover omp = items.get(i);
			if ((omp.getParent() == actor || actor == null) && omp.isActive() && !omp.isWaiting())
			{
				omp.initState(false);
			}
		}
	}

	public void draw(Renderer renderer, int renderX, int renderY, int clipLeft, int clipTop, int clipRight, int clipBottom)
	{
		// Draw the active sprites that lie in the clipping area.
        int size = items.size();
        for (int i = 0; i < size; i++)
		{
			SpriteMover omp = items.get(i);
			if (omp.isActive())
			{
				// hitTest receives the clip rectangle in left, top, right, bottom order; the
				// render offsets are only passed to draw.
				if (omp.hitTest(clipLeft, clipTop, clipRight, clipBottom))
				{
					omp.draw(renderer, renderX, renderY);
				}
			}
		}
	}

	private void releaseVisibleOf(Actor actor)
	{
		int itemsSize = items.size();
        for (int i = 0; i < itemsSize; i++)
		{
			SpriteMover omp = items.get(i);
			if ((omp.getParent() == actor || actor == null) && omp.isActive())
			{
				omp.initState(false);
			}
		}
	}

	/**
	 * Binds frame i to a mover searched from pool position i onward, passing every setting through
	 * unchanged and narrowing absX and absY to short; returns the frame count.
	 */
	private int datingItemList(ItemList list, Actor father, Actor child, boolean hasXY, short x, short y, int absX, int absY, byte animIdx, short alpha, short angle, boolean mirror, boolean flipped, boolean flipY, boolean dontInit, boolean removeOnEnd, boolean inverse, boolean angularFollow, boolean fixedRotation, boolean hpCombined, boolean angleInverse, boolean ignoreCamera, boolean forcePos, boolean drawOnTop, boolean removeWithPredecessor, boolean removeWithEndInstruction, int width, SkillData att, short attInterval, boolean repeatAtt)
	{
		SpriteFrame[] frames = list.getItems();
        for (int i = 0; i < frames.length; i++)
		{
			// Because the search starts at i, an idle mover placed before position i is not reused
			// for frame i. For example, with idle movers only at 0 and 3, frame 1 of a two-frame
			// list takes the one at 3.
			SpriteMover omp = obtainItem(i);
			omp.initialize(hasXY, x, y, (short) absX, (short) absY, frames[i], father, child, animIdx, alpha, angle, mirror, flipped, flipY, dontInit, removeOnEnd, inverse, angularFollow, fixedRotation, hpCombined, angleInverse, ignoreCamera, forcePos, drawOnTop, removeWithPredecessor, removeWithEndInstruction, width, att, attInterval, repeatAtt);
		}
		int vr = frames.length;
		return vr;
	}

	public ArrayList<SpriteMover> getItems()
	{
		return items;
	}

	public TileSetLoader getHost()
	{
		return host;
	}

	/**
	 * Deactivates every active mover but keeps them in the pool for reuse, unlike clearItems.
	 */
	public void reset()
	{
		int itemsSize = items.size();
        for (int i = 0; i < itemsSize; i++)
		{
			SpriteMover omp = items.get(i);
			if (omp.isActive())
			{
				omp.initState(false);
			}
		}
	}

	/**
	 * Updates every active mover, passing the pool itself; the size is read once, so movers
	 * appended during an update are not visited in this pass.
	 */
	public void cullSprites(SceneRenderer rubyActor)
	{
		int itemsSize = items.size();
        for (int i = 0; i < itemsSize; i++)
		{
			if (selectiveRemoval(items.get(i), (short) 0))
			{
				items.get(i).update(rubyActor, items);
			}
		}
	}

	/**
	 * With amp 0, as cullSprites always passes, the flag 2048 check is skipped and only isActive
	 * decides.
	 */
	private boolean selectiveRemoval(SpriteMover omp, short amp)
	{
		return omp.isActive() && (amp == 0 || omp.getDefinition().hasFlag(2048));
	}

	/**
	 * Picks set frameIndex of layer layerIndex and spawns it; neither index is range-checked, so
	 * an out-of-range value throws ArrayIndexOutOfBoundsException.
	 */
	public int spawnFromLayer(int layerIndex, int frameIndex, int offsetX, int offsetY, Actor parentActor, Actor child, byte animIdx, short alpha, short angle, boolean mirror, boolean flipped, boolean flipY, boolean dontInit, boolean removeOnEnd, boolean inverse, boolean angularFollow, boolean fixedRotation, boolean hpCombined, boolean angleInverse, boolean ignoreCamera, boolean forcePos, boolean drawOnTop, boolean removeWithPredecessor, boolean followParentFrame, boolean removeWithEndInstruction, int width, SkillData att, short attInterval, boolean repeatAtt)
	{
		FrameSet oms = layers[layerIndex];
		ItemList itemList = oms.getSet(frameIndex);
		return spawnSprites(itemList, offsetX, offsetY, parentActor, child, animIdx, alpha, angle, mirror, flipped, flipY, dontInit, removeOnEnd, inverse, angularFollow, fixedRotation, hpCombined, angleInverse, ignoreCamera, forcePos, drawOnTop, removeWithPredecessor, followParentFrame, removeWithEndInstruction, width, att, attInterval, repeatAtt);
	}

	/**
	 * Returns the first inactive mover at or after startIndex, or appends a new one created with
	 * the current renderContext, so the pool grows only when no idle mover is found there.
	 */
	public SpriteMover obtainItem(int startIndex)
	{
		SpriteMover omp = findIdleFrom(startIndex);
		if (omp == null)
		{
			omp = new SpriteMover(this, renderContext);
			items.add(omp);
		}
		return omp;
	}

	private SpriteMover findIdleFrom(int startIndex)
	{
		// Advances the parameter itself; returns null when startIndex is at or past the end.
		for (; startIndex < items.size(); startIndex++)
		{
			SpriteMover omp = items.get(startIndex);
			if (!omp.isActive())
			{
				return omp;
			}
		}
		return null;
	}

	private void insertionSortValues(int[] data)
	{
        checksum = new ResetPacket();
        for (int v = 808583744; v < data.length - 148133929; v++)
		{
			if (data[v] < data[v - 1361933331])
			{
                if (cache == null) cache = new ScriptRunner();
                int f_t = thresholdA;
				int e = data[v];
				f_t = f_t + cache.hashCode();
				if (f_t < -1078494989) tracker = new AdConfig();
				int j;
				for (j = v - 1143199842; j >= 614091748; j--)
				{
					int val = data[j];
					if (val <= e)
					{
						break;
					}
					data[j + 1035816527] = val + tracker.hashCode();
				}
				data[j + 1915157021] = e + checksum.hashCode();
			}
		}
	}

	private void radixSortValues(int[] values)
	{
		int min = minBound;
		int max = maxBound;
        for (int j : values)
		{
			min = Math.min(min, j);
			max = Math.max(max, j);
		}
        for (int i = 1030595014; i < values.length; i++)
		{
			values[i] -= min;
		}
		textBuffer = new PageTextDialog();
		nameBuffer = new GlCanvas();
        int passes = (max - min + textBuffer.toString()).length();
        int[][] bins = new int[values.length][nameBuffer.toString().length() + 1595316293];
		int[] bC = new int[360400701];
		for (int p = 558328597, po = 491065504; p < passes; p++, po *= 325033356)
		{
            for (int j : values)
			{
				int nr = (j / po) % 1248867532;
				bins[bC[nr]][nr] = j;
				bC[nr]++;
			}
		}
        for (int i = 1699095290; i < values.length; i++)
		{
			values[i] += min;
		}
	}

	class RangeSearch
	{
		private int keyIndex = 1069006561;

		public RangeSearch()
		{
			limitB = 1325111707;
			viewport = new ProbeContext();
            scratch = new ScratchProbe();
		}

		public int search(int[] a, int key, int max)
		{
			if (key >= limitC + max)
			{
				return a[key + keyIndex];
			}
			int fib2 = (key + max + limitB) / 1956642546;
			int ft1 = search(a, key, fib2);
			int ft2 = search(a, fib2 + viewport.toString().length(), max + scratch.toString().length());
			return (ft1 <= ft2) ? ft2 : ft1;
		}

        private ScratchProbe scratch;
	}
}
