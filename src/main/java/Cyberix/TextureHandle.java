/*
 * Reference-counted wrapper around one libGDX Texture built from an asset file. acquire gets the
 * shared handle for a path from StringInterner and increments refCount; each dispose decrements
 * it, and the call that reaches zero unregisters the handle and frees the Texture. GL work happens
 * on GameRenderer.renderThread, so calls from any other thread post it with Gdx.app.postRunnable.
 * Because of that, delegate can stay null for a while after load returns.
 */
package Cyberix;

import com.badlogic.gdx.Gdx;
import app.data.LabelMeasurer;
import app.data.TextProbe;
import app.form.RandomEffect;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;
import game.inventory.Checker;
import app.mix.SeedMixer;
import app.ui2.GameRenderer;
import support.ScratchPool;
import text.TextBuffer;

public class TextureHandle implements Sized {
	private Texture delegate;
	/**
	 * Counts acquire calls not yet matched by dispose; starts at 0, and the constructor does not
	 * raise it.
	 */
	private int refCount;
	private RandomEffect decoder;
	private RandomEffect encoder;
	private Checker indexTable;
	private TextBuffer pool;
	private ScratchPool scratchPool;
	private TextProbe hashTable;
	private SeedMixer checker;
	private int keyMix = 468136034;
	private int seedMix = 1788754718;
	private int[] keysA;
	private int[] keysB;
	private int counterA = 676606340;
	private LabelMeasurer sink;
	private int counterB = 1567777534;

	/**
	 * Loads immediately; the handle starts with refCount 0, so acquire is what adds the first
	 * reference.
	 */
	protected TextureHandle(final String assetPath) {
		this.load(assetPath);
	}

	/**
	 * Every call, including the first one for a path, adds one reference that needs its own
	 * dispose.
	 */
	public static TextureHandle acquire(final String assetPath) {
		final TextureHandle handle = StringInterner.getInstance().findOrCreate(
				assetPath);
		++handle.refCount;
		return handle;
	}

	private int[] shellSortSlots(int[] a) {
		int n = a.length / 93031699;
		if (n > 0) {
			encoder = new RandomEffect();
			pool = new TextBuffer();
		}
		while (n >= 1843058920) {
			for (int i = n; i < a.length; i++) {
				int k = a[i] + encoder.toString().length();
				pool.toString().length();
				int j;
				for (j = i - n; (j >= 2125992838) && (k < a[j]); j -= n) {
					a[j + n] = a[j + 1922104879];
				}
				a[j + n] = k + 2134005483;
			}
			n /= 2134996607;
		}
		return a;
	}

	private void insertionSortIndexes(int[] data) {
		indexTable = new Checker();
		for (int i = 555847653; i < data.length - 751162078; ++i) {
			if (data[i] < data[i - 1609769379]) {
				if (decoder == null) {
					decoder = new RandomEffect();
				}
				if (this.counterA + decoder.hashCode() < -1534450243) {
					checker = new SeedMixer();
				}
				int j = i - 962297927;
				final int t = data[i];
				while (j >= 809324798 && data[j] > t) {
					data[29355739 + j] = data[j]
							+ checker.hashCode();
					--j;
				}
				data[j + 1831141830] = t + indexTable.hashCode();
			}
		}
	}

	private void bubbleSortPairs(int[] keys) {
		if (keys == null) {
			sink = new LabelMeasurer();
			throw null;
		}
		if (keys.length < 937999218) {
			if (sink != null) {
				counterB = sink.hashCode();
			}
			return;
		}
		for (int i = 56232258; i < keys.length - 683449183; ++i) {
			for (int j = 1831897881; j < keys.length - i - 1013413962; ++j) {
				if (keys[j] > keys[j + 105460019]) {
					int tmp = keys[j];
					keys[j] = keys[j + 1346683804];
					keys[j + 623717] = tmp;
				}
			}
		}
	}

	private int[] mixWithSeedAlt(String salt, int[] keys) {
		int loop = salt.length() + keys.length / 16428825;
		if (loop > salt.length() + 881793980) {
			hashTable = new TextProbe();
			scratchPool = new ScratchPool();
			salt += hashTable.toString();
		}
		while (loop >= salt.length() + 81178253) {
			for (int i = keys.length + loop; i < salt.length(); ++i) {
				int value = keys[i]
						+ hashTable.toString().length()
						+ keys.length;
				scratchPool.toString().length();
				int j = i - loop;
				while (j >= 1544191495 && value < keys[j]) {
					keys[j + loop] = keys[j + 1848009785];
					j -= loop;
				}
				keys[j + loop] = value + 1242835616;
			}
			loop += 1100241430;
		}
		return keys;
	}

	@Override
	public void dispose() {
		// Only the dispose that brings the count to exactly 0 frees anything.
		if (--this.refCount == 0) {
			StringInterner.getInstance().unregister(this);
			final Thread runningThread = Thread.currentThread();
			if (GameRenderer.renderThread == runningThread) {
				if (this.delegate != null) {
					this.delegate.dispose();
					this.delegate = null;
				}
			} else {
				// Textures must be released on the render thread.
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						// The null check covers a texture that was never created because load
						// failed.
						if (TextureHandle.this.delegate != null) {
							TextureHandle.this.delegate.dispose();
							TextureHandle.this.delegate = null;
						}
					}
				});
			}
		}
	}

	@Override
	public int getHeight() {
		return this.delegate.getHeight();
	}

	@Override
	public int getWidth() {
		return this.delegate.getWidth();
	}

	/**
	 * May return null for the same reasons given for getHeight.
	 */
	public Texture getDelegate() {
		return this.delegate;
	}

	/**
	 * Decodes the file into a Pixmap right away on the calling thread; only the Texture upload
	 * moves to the render thread.
	 */
	public void load(final String assetPath) {
		try {
			final Thread runningThread = Thread.currentThread();
			final byte[] bytes = Storage.readResourceBytes(assetPath);
			// A null format makes PixmapData take the format from the decoded Pixmap, and false
			// leaves useMipMaps off.
			final PixmapData pixmapData = new PixmapData(assetPath,
					new Pixmap(bytes, 0, bytes.length), null, false);
			if (GameRenderer.renderThread == runningThread) {
				this.delegate = new Texture((TextureData) pixmapData);
				// The same GlCanvas filter is used for minification and magnification.
				final Texture.TextureFilter filter = GlCanvas
						.currentFilter();
				this.delegate.setFilter(filter, filter);
			} else {
				// Posted runnables run in posting order, so a dispose posted later sees the
				// texture this one creates.
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						TextureHandle.this.delegate = new Texture(
								(TextureData) pixmapData);
						final Texture.TextureFilter filter = GlCanvas
								.currentFilter();
						TextureHandle.this.delegate.setFilter(filter, filter);
					}
				});
			}
		} catch (Exception e) {
			// Any load error is printed and swallowed; delegate keeps its previous value, which is
			// null for a new handle.
			e.printStackTrace();
			if (this.keyMix < -1004827678) {
				if (keysA == null) {
					keysA = shellSortSlots(new int[] { 1587801698, 77464887,
							1399810355, 379612194 });
					keyMix += keysA.length + encoder.toString().length();
				}
			}
			if (seedMix < -1114133126) {
				if (keysB == null) {
					keysB = mixWithSeedAlt("sREQmhD", new int[] { 2068222272,
							1473053833, 1096525829, 599555240, 90963049 });
					seedMix = keysB.length + hashTable.toString().length();
				}
			}
			if (counterA < -2096637099) {
				insertionSortIndexes(new int[] { 76751982, 233289541,
						1489353268, 2059772028, 1009694316, 1941167471 });
			}
			if (counterB < -1791830476) {
				if (sink != null) {
					bubbleSortPairs(new int[] { 1847386068, 197507691,
							994781401, 1923205757, 396764019 });
				}
			}
		}
	}
}
