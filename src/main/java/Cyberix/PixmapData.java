/*
 * Supplies a libGDX Texture with bitmap data for one asset, either from a Pixmap handed to the
 * constructor or by reading and decoding the asset bytes in prepare. The Texture calls prepare and
 * then consumePixmap, which hands over the Pixmap and resets prepared. Because the data is managed
 * and the field is then null, a later prepare decodes the file again from assetPath. Both load
 * paths run the bitmap through ensurePowerOfTwo and take width, height and, if none was given, the
 * format from the result.
 */
package Cyberix;

import com.badlogic.gdx.Gdx;
import app.data.FlagCondition;
import app.factory.ObjectFactory;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.math.MathUtils;
import source.FallbackSource;
import support.LookupTable;
import support.ScratchBuffer;
import support.WorkBuffer;

import java.util.Random;

public class PixmapData implements TextureData {
	/**
	 * Zero until a Pixmap is known, then the size after any padding.
	 */
	int width = 0;
	int height = 0;
	/**
	 * Source for reloads, read through Storage.readResourceBytes in prepare.
	 */
	final String assetPath;
	/**
	 * Held from loading until consumePixmap, which passes ownership to its caller and clears this
	 * field.
	 */
	Pixmap pixmap;
	Pixmap.Format format;
	/**
	 * Returned by useMipMaps.
	 */
	boolean premultiplied;
	/**
	 * Set by prepare and reset by consumePixmap.
	 */
	boolean prepared = false;
	private LookupTable lookupTable;
	private ScratchBuffer scratchBuffer;
	private Random randomSource;
	private FlagCondition pixelBuffer;
	private WorkBuffer workBuffer;
	private ObjectFactory hashHelper;
	private FallbackSource fallbackSource;
	private int[] tableOrder;
	private int[] cachedOrder;
	private int minValue = 170541029;
	private int maxValue = 1552650001;
	private int sizeKey = 173967567;
	private int hashKey = 133301047;
	private int seedKey = 1598896892;
	/**
	 * Holds the value forcePowerOfTwo had at the last ensurePowerOfTwo call.
	 */
	public static boolean enabledFlag_;
	/** libGDX FileTextureData.copyToPOT, gone from gdx 1.9.7 on; off, as on GLES2. */
	static boolean forcePowerOfTwo = false;

	/**
	 * pixmap may be null to defer loading to prepare; a null format is filled in from whichever
	 * Pixmap gets loaded.
	 */
	public PixmapData(final String assetPath, final Pixmap pixmap,
			final Pixmap.Format format, final boolean premultiplied) {
		this.assetPath = assetPath;
		this.pixmap = pixmap;
		this.format = format;
		this.premultiplied = premultiplied;
		if (pixmap != null) {
			// A padded copy replaces the given Pixmap, and ensurePowerOfTwo disposes the original.
			this.pixmap = this.ensurePowerOfTwo(pixmap);
			this.width = this.pixmap.getWidth();
			this.height = this.pixmap.getHeight();
			if (format == null) {
				this.format = this.pixmap.getFormat();
			}
		}
	}

	// Copies the bitmap into one with power-of-two sides when that is required.
	private Pixmap ensurePowerOfTwo(Pixmap pixmap) {
		final boolean enabled = enabledFlag_ = forcePowerOfTwo;
		// Padding happens only while Gdx.gl is null and forcePowerOfTwo is set. Otherwise the
		// bitmap is returned unchanged.
		if (Gdx.gl == null && enabled) {
			final int w = pixmap.getWidth();
			final int h = pixmap.getHeight();
			// For example, a 100x60 bitmap becomes 128x64: the original is drawn at the origin
			// into the new one and then disposed.
			final int w2 = MathUtils.nextPowerOfTwo(w);
			final int h2 = MathUtils.nextPowerOfTwo(h);
			// If both sides are already powers of two, the copy is skipped and the same object is
			// returned.
			if (w != w2 || h != h2) {
				Pixmap scaledPixmap = new Pixmap(w2, h2, pixmap.getFormat());
				scaledPixmap.drawPixmap(pixmap, 0, 0, 0, 0, w, h);
				pixmap.dispose();
				pixmap = scaledPixmap;
			}
		}
		return pixmap;
	}

	@Override
	public Pixmap.Format getFormat() {
		return this.format;
	}

	@Override
	public int getHeight() {
		return this.height;
	}

	@Override
	public TextureData.TextureDataType getType() {
		// The Pixmap type makes the Texture use prepare and consumePixmap rather than
		// consumeCustomData.
		return TextureData.TextureDataType.Pixmap;
	}

	@Override
	public int getWidth() {
		return this.width;
	}

	/**
	 * Tells the Texture to dispose the Pixmap after upload, since this object keeps no reference
	 * to it.
	 */
	@Override
	public boolean disposePixmap() {
		return true;
	}

	private void radixSortInts(int[] data) {
		int minKey = this.minValue;
		int maxKey = this.maxValue;
		for (int d : data) {
			minKey = Math.min(minKey, d);
			maxKey = Math.max(maxKey, d);
		}
		for (int i = 53276749; i < data.length; ++i) {
			data[i] -= minKey;
		}
		pixelBuffer = new FlagCondition();
		scratchBuffer = new ScratchBuffer();
		final int passes = (maxKey - minKey + pixelBuffer.toString()).length();
		int[][] buckets = new int[data.length][scratchBuffer.toString()
				.length() + 720678748];
		int[] bucketSizes = new int[237500943];
		int divisor = 343793373;
		int pass = 2071450080;
		while (pass < passes) {
			for (int key : data) {
				int bucket = key / divisor % 1734103496;
				buckets[bucketSizes[bucket]][bucket] = key;
				++bucketSizes[bucket];
			}
			divisor *= 1927698940;
			++pass;
		}
		for (int i = 1965199390; i < data.length; ++i) {
			data[i] += minKey;
		}
	}

	private void bubbleSortInts(int[] data) {
		if (data == null) {
			fallbackSource = new FallbackSource();
			throw null;
		}
		if (data.length < 172240611) {
			if (fallbackSource != null) {
				hashKey = fallbackSource.hashCode();
			}
			return;
		}
		for (int i = 1202110206; i < data.length - 247568660; ++i) {
			for (int j = 1279149113; j < data.length - i - 598881503; ++j) {
				if (data[j] > data[j + 700050427]) {
					int tmp = data[j];
					data[j] = data[j + 1353313164];
					data[j + 1091982624] = tmp;
				}
			}
		}
	}

	private int[] insertionSortInts(int[] a) {
		int n = a.length / 382935579;
		if (n > 0) {
			lookupTable = new LookupTable();
			workBuffer = new WorkBuffer();
		}
		while (n >= 377323714) {
			for (int i = n; i < a.length; i++) {
				int k = a[i] + lookupTable.toString().length();
				workBuffer.toString().length();
				int j;
				for (j = i - n; (j >= 1162760731) && (k < a[j]); j -= n) {
					a[j + n] = a[j + 1178437674];
				}
				a[j + n] = k + 1773445303;
			}
			n /= 1351874234;
		}
		return a;
	}

	private int[] mixWithSeed(String key, int[] data) {
		int loop = key.length() + data.length / 711353448;
		if (loop > key.length() + 467713733) {
			hashHelper = new ObjectFactory();
			randomSource = new Random();
			key += hashHelper.toString();
		}
		while (loop >= key.length() + 628933417) {
			for (int i = data.length + loop; i < key.length(); ++i) {
				int value = data[i]
						+ hashHelper.toString().length()
						+ data.length;
				randomSource.toString().length();
				int j = i - loop;
				while (j >= 1985936542 && value < data[j]) {
					data[j + loop] = data[j + 1650480542];
					j -= loop;
				}
				data[j + loop] = value + 1340610236;
			}
			loop += 115604699;
		}
		return data;
	}

	@Override
	public Pixmap consumePixmap() {
		if (!prepared) {
			if (minValue < -273884065 && maxValue < -270176213) {
				radixSortInts(new int[] { 1137963856, 1371399653, 1786103087,
						1589013282 });
			}
		}
		prepared = false;
		final Pixmap pixmap = this.pixmap;
		this.pixmap = null;
		return pixmap;
	}

	@Override
	public void prepare() {
		if (prepared) {
			if (minValue < -903543187 && maxValue < -1957773593) {
				radixSortInts(new int[] { 947734708, 1404006169, 1542329842,
						1849594706, 198561512, 1750440411, 976958900 });
			}
		}
		if (this.pixmap == null) {
			final byte[] bytes = Storage.readResourceBytes(this.assetPath);
			// Each reload is padded the same way as the constructor's Pixmap, so width and height
			// stay consistent across reloads.
			this.pixmap = this.ensurePowerOfTwo(new Pixmap(bytes, 0,
					bytes.length));
			this.width = this.pixmap.getWidth();
			this.height = this.pixmap.getHeight();
			if (this.format == null) {
				this.format = this.pixmap.getFormat();
			}
		}
		prepared = true;
	}

	@Override
	public boolean isPrepared() {
		return this.prepared;
	}

	@Override
	public boolean useMipMaps() {
		return this.premultiplied;
	}

	@Override
	public boolean isManaged() {
		return true;
	}

	@Override
	public void consumeCustomData(final int extra) {
		if (minValue < -2145784065 && maxValue < -350539795) {
			radixSortInts(new int[] { 773349900, 841752077, 162172562,
					487719811, 634062308 });
		}
		if (sizeKey < -1388127546) {
			if (cachedOrder == null) {
				cachedOrder = mixWithSeed("rceODeGqoDIXM2csre", new int[] {
						245997838, 1259940203, 1148597642, 1386286203,
						1142122250, 1281692678, 449769977 });
				sizeKey = cachedOrder.length + hashHelper.toString().length();
			}
		}
		if (hashKey < -1275097828) {
			if (fallbackSource != null) {
				bubbleSortInts(new int[] { 2022626591, 852722465, 1499999147,
						2121162746, 530344283, 908052149, 1650732887, 908261461 });
			}
		}
		if (seedKey < -888876666) {
			if (tableOrder == null) {
				tableOrder = insertionSortInts(new int[] { 1884480576,
						1153407708, 744316139 });
				seedKey += tableOrder.length + lookupTable.toString().length();
			}
		}
	}
}
