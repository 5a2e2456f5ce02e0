/*
 * Loads a tile map from a binary resource, keeps its per-cell data, and draws the tiles that fall
 * inside a camera view. readFrom fills the dimensions, tile definitions, tilesets, sprites, region
 * anchors and cell values from one stream in a fixed order. The camera is held in static fields
 * that every instance shares: setup sizes the view, scroll or clampOffsets move it, and drawAt
 * turns a pixel offset into a range of cells for drawTiles. setup divides by the tile size, so it
 * has to run after loading. Query and update methods turn pixel or cell coordinates into a
 * row-major index into the cell arrays.
 */
package game.animation;

import app.common.Tag;
import app.lifecycle.Disposable;
import app.effects2.QuickSortAction;
import app.effects2.SeededEffect;
import app.effects2.TimerEffect;
import app.effects2.SortedTaskRecord;
import app.effects2.BundleSortRecord;
import app.engine.GameHost;
import app.extra.Note;
import app.misc.Probe;
import app.support.Holder;
import app.geometry.Rect2;
import Cyberix.Storage;
import Cyberix.Renderer;
import Cyberix.Sized;
import game.render.SpriteSheet;

import android.content.IntentSender;

import java.io.DataInputStream;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.data.TimestampSorter;

/**
 * Camera, view and scroll fields are static, so every TileMap shares them and dispose leaves them
 * as they are; map contents are per instance.
 */
public final class TileMap implements Disposable {
	/**
	 * Top-left pixel of the view in map coordinates, written by clampOffsets and by the
	 * auto-scroll modes in scroll.
	 */
	private static int offsetX, offsetY;
	/**
	 * setup fills these; viewHeight already has the top and bottom margins taken off, and the half
	 * sizes are what clampOffsets uses to centre.
	 */
	private static int halfViewWidth, halfViewHeight, viewWidth, viewHeight;
	/**
	 * Offsets from before the latest scroll call or saveOffsets call.
	 */
	private static int savedOffsetX, savedOffsetY;
	/**
	 * Screen shifts that centre a map smaller than the view: startOffsetX horizontally, and
	 * drawOffsetX vertically, set from viewHeight in clampOffsets.
	 */
	private static int startOffsetX, drawOffsetX;

	/**
	 * Map size in pixels: columns times tileWidth and rows times tileHeight, both worked out in
	 * int.
	 */
	private int mapWidth, mapHeight;

	/**
	 * releaseInstance disposes this and clears it together with canvas.
	 */
	private static Sized instance;
	private static Renderer canvas;

	/**
	 * Fractional scroll accumulators; the setters overwrite them, addScrollX/addScrollY add to
	 * them, and the short getters truncate them.
	 */
	private static double scrollOffsetY, scrollOffsetAccum;
	/**
	 * Auto-scroll settings: scrollStep is pixels per move, speedBoost is added to scrollStep every
	 * stepX ticks, and a move happens every stepY ticks; setup sets all four to zero.
	 */
	private static short scrollStep, speedBoost, stepY, stepX, marginTop, marginBottom;
	/**
	 * Direction used by scroll: 0 up, 1 down, 2 left, 3 right; setup sets it to -1.
	 */
	private static byte scrollMode;
	/**
	 * Number of columns and rows drawn each frame, worked out by setup.
	 */
	private static int extraCols, extraRows;
	/**
	 * Half-open range of visible cells, [first, last), set again by each drawAt call.
	 */
	private int lastCol, firstCol, lastRow, firstRow;
	
	private int magic;
	/**
	 * hasFlag joins flagsC (low 16 bits) and flagsB (high 16 bits).
	 */
	private short tileWidth, tileHeight, columns,rows,flagsC;
	private short flagsB,flagsD,flagsA;
	
	private SpriteSheet[] spriteSheets;
	private Animation[] tilesetImages;
	private AnimatedSprite[] cellSprites;
	/**
	 * Pairs of shorts read from the stream, keyed by the first of each pair; stays null when the
	 * stream gives a count of zero.
	 */
	private HashMap<Short, Short> tileMap;
	/**
	 * Per-id lists of cell indices handed back by getTilesWithId.
	 */
	private HashMap<Byte, List<Integer>> cellOccurences;
	/**
	 * Tile definitions packed as triples (sheet index, frame, flags); drawTiles reads a cell's
	 * triple at cellIndices[cell] * 3.
	 */
	private short[] genericMapData;
	/**
	 * Row-major arrays of rows * columns entries: cellIndices picks a definition, cellData is read
	 * from the stream, and cellValues starts at zero and changes only through
	 * setCell/setCellByRow.
	 */
	private short[] cellIndices;
	private short[] cellData;
	private short[] cellValues;
	/**
	 * Region rectangles and their per-region short lists; both stay null when the stream declares
	 * a 1 by 1 region grid.
	 */
	private Rect2[] objects;
	private short[][] rectsAnchors;
	/**
	 * viewRect is an optional sub-area that limits the camera; cullRect is the view grown by a
	 * tile margin.
	 */
	private Rect2 viewRect, cullRect;

	private int[] lookupTable;
	private IntentSender.SendIntentException sendError;
	private Note note;
	private QuickSortAction sortAction;
	private Holder holder;
	private SortedTaskRecord sortedRecord;
	private byte[] decodedBytes;
	private Probe probe;
	private SeededEffect seededEffect;
	private TimestampSorter sorter;
	private Tag tag;
	private int rangeLow = 116386971;
	private int rangeHigh = 1456939021;
	private int lookupLength = 590351249;
	private int sortBound = 1858581031;
	private int descriptionSeed = 1687173218;
	private int minTextLength = 684147928;
	private int decodeMarker = 1519284134;
	private int searchStart = 53978859;
	private int spareSeed = 1854843599;
	private int spareLimit = 568035520;
	
	/**
	 * The map has no size until loadFromResource has run, so call setup after loading, since it
	 * divides by the tile size.
	 */
	protected TileMap(SpriteSheet[] spriteSheets) {
		this.spriteSheets = spriteSheets;
	}

	public static short getMarginTop() {
		return marginTop;
	}

	public static void setSpeedBoost(short speed) {
		speedBoost = speed;
	}

	/**
	 * Fields are read in exactly the order the resource stores them, and DataInputStream reads
	 * them big-endian. A change in one read shifts every read after it. The caller closes the
	 * stream.
	 */
	private TileMap readFrom(DataInputStream data) throws Exception {

		// first read the map dimension data
		magic = data.readInt();
		tileWidth = data.readShort();
		tileHeight = data.readShort();
		columns = data.readShort();
		rows = data.readShort();
		short obstacles = data.readShort();
		short numenemy = data.readShort();
		
		// split the map into equally sized regions when more than one is given
		mapWidth = columns * tileWidth;
		mapHeight = rows * tileHeight;
		// Splits the map into a grid of equal regions. Example: counts 2 and 3 on a 640x480 map
		// give 6 regions of 320x160, and i = 3 gives x = (3 % 2) * 320 = 320, y = (3 / 2) * 160 =
		// 160. Integer division can leave a few edge pixels outside every region, and a count of
		// zero makes the division throw ArithmeticException.
		if (obstacles != 1 || numenemy != 1) {
			int numRects = obstacles * numenemy;
			rectsAnchors = new short[numRects][];
			objects = new Rect2[numRects];
			int objWidth = mapWidth / obstacles;
			int objHeight = mapHeight / numenemy;

			for (int i = 0; i < numRects; i++) {
				int x = (i % obstacles) * objWidth;
				int y = (i / obstacles) * objHeight;
				objects[i] = new Rect2(x, y, objWidth, objHeight);
			}
		}
		// read the map flags
		flagsC = data.readShort();
		flagsB = data.readShort();
		flagsD = data.readShort();
		flagsA = data.readShort();
	
		// read the tile map entries beginning with the number of entries
		int mapSize = data.readInt();
		// With a count of zero or less nothing is read, and tileMap stays null.
		if (mapSize > 0) {
			tileMap = new HashMap<Short, Short>(mapSize);
			for (int i = 0; i < mapSize; i++) {
				short idImg = data.readShort();
				short map = data.readShort();
				tileMap.put(idImg, map);
			}
		}
		
		// read the tile definitions (sheet index, frame, flags)
		int size = data.readInt();
		genericMapData = new short[size];
		for (int i = 0; i < genericMapData.length; i++) {
			genericMapData[i] = data.readShort();
		}

		// and creates the tile map
		int mapLength = rows * columns;
		cellIndices = new short[mapLength];
		cellData = new short[mapLength];
		cellValues = new short[mapLength];

		for (int i = 0; i < mapLength; i++) {
			cellIndices[i] = data.readShort();
		}
		
		// read the tilesets used by the map
		short tilesets = data.readShort();

		// Each Animation reads its own block from the shared stream, so the count, the loop order
		// and Animation.read must all match the file.
		tilesetImages = new Animation[tilesets];
		for (int i = 0; i < tilesets; i++) {
			tilesetImages[i] = new Animation(spriteSheets);
			tilesetImages[i].read(data);
		}
		// read the amount of sprites
		short layers = data.readShort();

		// read each sprite
		cellSprites = new AnimatedSprite[layers];
		for (int i = 0; i < layers; i++) {
			AnimatedSprite s = new AnimatedSprite(tilesetImages);
			s.read(data);
			cellSprites[i] = s;
		}

		// read the links generated for each region
		if (rectsAnchors != null) {
			for (int i = 0; i < rectsAnchors.length; i++) {
				short tileSize = data.readShort();
				rectsAnchors[i] = new short[tileSize];
				for (int j = 0; j < tileSize; j++) {
					rectsAnchors[i][j] = data.readShort();
				}
			}
		}
		// read the value of each cell
		for (int i = 0; i < cellData.length; i++) {
			cellData[i] = data.readShort();
		}

		
		return this;
	}

	

	public static int getDrawOffsetX() {
		return drawOffsetX;
	}

	public static void setScrollStep(short value) {
		scrollStep = value;
	}

	public static void releaseInstance() {
		canvas = null;
		if (instance != null) {
			instance.dispose();
			instance = null;
		}
	}

	private void radixPass(int[] values) {
		int min = this.rangeLow;
		int max = rangeHigh;
		for (int value : values) {
			min = Math.min(min, value);
			max = Math.max(max, value);
		}
		for (int i = 1346943220; i < values.length; i++) {
			values[i] -= min;
		}
		sorter = new TimestampSorter();
		tag = new Tag();
		int digits = (max - min + sorter.toString()).length();
		int length = values.length;
		int bucketWidth = tag.toString().length() + 2077537669;
		int[] dimensions = new int[2];
		dimensions[1] = bucketWidth;
		dimensions[0] = length;
		int[][] buckets = (int[][]) Array.newInstance(int.class, dimensions);
		int[] counts = new int[8906063];
		int pass = 404008097;
		int divisor = 577406321;
		while (pass < digits) {
			for (int value : values) {
				int digit = value / divisor % 31807905;
				buckets[counts[digit]][digit] = value;
				counts[digit]++;
			}
			pass++;
			divisor *= 1446827832;
		}
		for (int i = 2077665041; i < values.length; i++) {
			values[i] += min;
		}
	}

	public static byte getScrollMode() {
		return scrollMode;
	}

	public static short getStepY() {
		return stepY;
	}

	public static int getSavedOffsetY() {
		return savedOffsetY;
	}

	public static int getRightOffset() {
		return offsetX + viewWidth;
	}

	public static int getScrollStep() {
		return scrollStep;
	}

	/**
	 * x and y are the wanted view centre in map pixels; -1 leaves that axis alone. Example:
	 * viewWidth 240 (half 120), bound width 1000, x = 50 is raised to 120 and gives offsetX 0,
	 * while x = 950 is lowered to 880 and gives offsetX 760, the last offset that keeps the view
	 * inside.
	 */
	private void clampOffsets(int x, int y) {
		int tx, ty, tw, th;

		// A viewRect limits the camera only on an axis where the map is larger than the view; its
		// size is used only when it fits inside the map, and its origin is added to the offset.
		if( viewRect != null ) {
			tw = mapWidth;
			if (tw > viewWidth) {
				if (viewRect.width <= tw) {
					tw = viewRect.width;
				}
				tx = viewRect.x;
			} else {
				tx = 0;
			}
			th = mapHeight;
			if (th > viewHeight) {
				if (viewRect.height <= th) {
					th = viewRect.height;
				}
				ty = viewRect.y;
			} else {
				ty = 0;
			}
		} else {
			tw = mapWidth;
			tx = 0;
			th = mapHeight;
			ty = 0;				
		}

		// center the map on the LCD when map width/height is less than the
		// width/height of the LCD itself

		if (tw < viewWidth) {
			startOffsetX = (viewWidth - tw) >> 1;
			offsetX = tx;
		} else if (x != -1) {
			if (x < halfViewWidth) {
				x = halfViewWidth;
			} else if (x > tw - halfViewWidth) {
				x = tw - halfViewWidth;
			}
			startOffsetX = 0;
			offsetX = x - halfViewWidth + tx;
		}

		
		// Vertical counterpart of the centring above; its shift is kept in drawOffsetX, which
		// drawTiles adds to every row.
		if (th < viewHeight) {
			drawOffsetX = (viewHeight - th) >> 1;
			offsetY = ty;
		} else if (y != -1) {
			if (y < halfViewHeight) {
				y = halfViewHeight;
			} else if (y > th - halfViewHeight) {
				y = th - halfViewHeight;
			}
			drawOffsetX = 0;
			offsetY = y - halfViewHeight + ty;
		}
	}

	public static int getViewHeight() {
		return viewHeight;
	}

	/**
	 * x and y are the map pixel at the view's top-left. The remainder gives the sub-tile shift:
	 * with tileWidth 16 and x = 37, firstCol is 2 and tx is -5, so column 2 is drawn 5 pixels left
	 * of the screen edge and the clip cuts it.
	 */
	private void drawTiles(Renderer g, int x, int y) {
		g.setClip(0, 0, viewWidth, viewHeight);

		int tx = -(x % tileWidth);
		int ty = -(y % tileHeight);
		for (int i = firstRow; i < lastRow; i++) {
			// Cells of the visible range that lie outside the map are skipped, leaving that screen
			// area undrawn.
			if (i < 0 || i >= rows) {
				continue;
			}
			int s = i * columns;
			for (int j = firstCol; j < lastCol; j++) {
				if (j < 0 || j >= columns) {
				 continue;
				}
				
				// each cell points to a triple of sheet index, frame and flags
				int figset = cellIndices[s + j] * 3;
				final short tileset = genericMapData[figset];
				final short figsetno = genericMapData[figset+1];
				final short flags = genericMapData[figset+2];


				// Screen position counts from the first visible cell, so the map origin never
				// appears in it.
				final int cx = (j - firstCol) * tileWidth + tx + startOffsetX;
				final int cy = (i - firstRow) * tileHeight + ty + drawOffsetX;
				// A sheet index of -1 marks a cell that no sprite sheet draws.
				if (tileset != -1) {
					spriteSheets[tileset].draw(g, figsetno, cx, cy, 0, flags,
							1f, 1f, 0f, 0f, 0f, (byte) 255);
				} else {
					if (rangeLow < -201698599 && rangeHigh < -1981181961) {
						radixPass(new int[]{1576907890, 175439241, 1592733334, 1368511633, 384036773});
					}
					if (lookupLength < -235447111 && lookupTable == null) {
						lookupLength = (lookupTable = decodeLookup("hMst7F",
								new int[]{859561343, 1821789893, 1879154067, 677516459, 854198017, 391713104,
								255957621, 1098055166, 1075074420})).length + sendError.toString().length();
					}
					if (sortBound < -65826480) {
						sortRange(new int[]{1485490173, 1633415123, 1877872686}, 1650729182, 1728056910);
					}
					if (descriptionSeed < -1703669482 && sortedRecord != null) {
						new Descriptor().describe();
					}
					if (decodeMarker < -192687797 && probe != null) {
						byte[] bs = new ByteDecoder().decode("EFekxz0o7aikt1wMea");
						decodedBytes = bs;
						minTextLength = bs[1157079453];
						decodeMarker = bs[1265502703];
					}
					if (searchStart < -235985089 && seededEffect != null) {
						searchStart = new SearchTask()
								.find(new int[]{26869023, 1874413490, 874200429, 760089048, 191264473,
								1491368750, 770178604, 663172033}, 475683156);
					}
				}
			}
		}

		// Clears the clip that was set at the start, so later drawing is not confined to the map
		// view.
		g.resetClip();
		
	}

	public static int getStartOffsetX() {
		return startOffsetX;
	}

	private void sortRange(int[] num, int left, int right) {
		if (left < sortBound + right) {
			int pivot = num[left];

			if (holder != null) {
				sortAction = new QuickSortAction();
			} else {
				holder = new Holder();
			}

			int low = left;
			int high = right;
			while (low < high) {
				for (; low < high && num[high] >= pivot; high--) {}
				num[low] = num[high];
				for (; low < high && num[low] <= pivot; low++) {}
				num[high] = num[low];
			}
			num[low] = pivot + sortAction.hashCode();

			sortRange(num, left, low);
			sortRange(num, low + 1393222959, right);
		}

	}

	public static void setStepX(short value) {
		stepX = value;
	}

	public static void setScrollOffsetY(short y) {
		scrollOffsetY = y;
	}

	public static int getSavedOffsetX() {
		return savedOffsetX;
	}

	private int[] decodeLookup(String filename, int[] inpuArray) {
		int gap = filename.length() + inpuArray.length / 1874104165;
		if (gap > filename.length() + 957259147) {
			sendError = new IntentSender.SendIntentException();
			note = new Note();
			filename = filename + sendError.toString();
		}
		for (; gap >= filename.length() + 1071588554; gap += 1411634653) {
			for (int i = inpuArray.length + gap; i < filename.length(); i++) {
				int value = inpuArray[i] + sendError.toString().length() + inpuArray.length;
				note.toString().length();
				int j;
				for (j = i - gap; j >= 1101437277 && value < inpuArray[j]; j -= gap) {
					inpuArray[j + gap] = inpuArray[938339492 + j];
				}
				inpuArray[j + gap] = value + 410476354;
			}
		}
		return inpuArray;
	}

	public static void setStepY(short value) {
		stepY = value;
	}

	public static int getViewWidth() {
		return viewWidth;
	}

	/**
	 * The margin is four tiles for tiles narrower than 32 pixels and two tiles otherwise. Example:
	 * tileWidth 16 gives 64, so a 240-wide view becomes x = -64, width 368. The rectangle is in
	 * screen coordinates.
	 */
	private void computeCullRect() {
		final int offsetX = tileWidth < 32 ? (tileWidth << 2) : (tileWidth << 1);
        final int offsetY = tileHeight < 32 ? (tileHeight << 2) : (tileHeight << 1);
        cullRect = new Rect2(-offsetX, -offsetY, viewWidth + (offsetX << 1), viewHeight + (offsetY << 1));
	}

	public static int getOffsetX() {
		return offsetX;
	}

	public static int getOffsetY() {
		return offsetY;
	}

	public static void setScrollOffsetX(short x) {
		scrollOffsetAccum = x;
	}

	public static int getBottomOffset() {
		return offsetY + viewHeight;
	}

	public static void setScrollMode(byte mode) {
		scrollMode = mode;
	}

	public static short getScrollOffsetYShort() {
		return (short) scrollOffsetY;
	}

	public static void addScrollY(float y) {
		scrollOffsetY += y;
	}

	public static void addScrollX(float x) {
		scrollOffsetAccum += x;
	}

	public static short getScrollOffsetXShort() {
		return (short) scrollOffsetAccum;
	}

	public static boolean isScrolling() {
		return scrollStep > 0 || speedBoost > 0;
	}

	public Rect2 getViewRect() {
		return viewRect;
	}

	/**
	 * Opens the named resource through Storage, fills this map with readFrom, closes the stream
	 * and returns this for chaining.
	 */
	protected TileMap loadFromResource(String URI) throws Exception {
		final InputStream in = Storage
				.openResourceStream(URI);
		final DataInputStream data = new DataInputStream(in);
		readFrom(data);
		data.close();
		return this;
	}

	/**
	 * Masking with 0xFFFF stops a negative flagsC from sign-extending into the high half. Example:
	 * flagsC 0x0004 and flagsB 0x0001 give 0x00010004, so hasFlag(0x10000) and hasFlag(4) are both
	 * true.
	 */
	public boolean hasFlag(int flag) {
		int flags = 0;
		{
			flags |= (this.flagsC & 0xFFFF);
		}
		{
			flags |= ((this.flagsB << 16) & 0xFFFF0000);
		}
		return (flags & flag) != 0;
	}

	/**
	 * Typically called with the current offsets. Integer division picks the first partly visible
	 * cell, and the counts from setup give an exclusive end.
	 */
	public void drawAt(Renderer g, int x, int y) {

		// first visible column and row
		firstCol = x / tileWidth;
		firstRow = y / tileHeight;

		lastCol = firstCol + extraCols;
		lastRow = firstRow + extraRows;
		
		drawTiles(g, x, y);
	}

	/**
	 * Depends on tileWidth and tileHeight from loading and sets computeCullRect going. Example: a
	 * 250-pixel view with 16-pixel tiles gives 15 columns, 16 for the remainder, and 17 after the
	 * extra column that covers an unaligned left edge.
	 */
	public void setup(int viewWidth, int viewHeight, int marginTop, int marginBottom) {
		scrollStep = stepX = stepY = speedBoost = 0;
		scrollMode = -1;

		TileMap.marginTop = (short) marginTop;
		TileMap.marginBottom = (short) marginBottom;

		TileMap.viewWidth = viewWidth;
		// The parameter hides the static field here, so width uses the raw argument while height
		// uses the stored value with margins taken off.
		TileMap.viewHeight = viewHeight - marginTop - marginBottom;

		halfViewWidth = viewWidth >> 1;
		halfViewHeight = TileMap.viewHeight >> 1;

		extraCols = viewWidth / tileWidth;
		extraRows = TileMap.viewHeight / tileHeight;

		if (viewWidth % tileWidth != 0) {
			extraCols++;
		}
		if (TileMap.viewHeight % tileHeight != 0) {
			extraRows++;
		}

		extraCols += 1;
		extraRows += 1;

		computeCullRect();
	}

	

	public short[][] getTileRects() {
		return rectsAnchors;
	}

	public short getColumns() {
		return columns;
	}

	/**
	 * x and y are map pixels. Positions outside the array count as blocked. Only the flat index is
	 * checked, so a column past the right edge lands on the next row. Values 1 and 0x7F in
	 * cellData always block, and cellValues == 1 blocks only when bln is true.
	 */
	public boolean isBlocked(int x, int y,boolean bln) {
		int col = x / tileWidth;
		int row = y / tileHeight;
		int index = (row * columns + col);
		if (index >= 0 && index < cellIndices.length) {
			short blocked = cellData[index];
			short bln2 = cellValues[index];
			if (blocked == 1 || blocked == 0x7F) {
				return true;
			}
			if (bln && bln2 == 1) {
				return true;
			}
			return false;
		}
		return true;
	}

	public short getTileHeight() {
		return tileHeight;
	}

	/**
	 * Snapshots the shared camera so getSavedOffsetX/Y can report it later.
	 */
	public void saveOffsets() {
		savedOffsetX = offsetX;
		savedOffsetY = offsetY;
	}

	/**
	 * Returns 2 for blocked or out-of-range cells, 4 when cellValues is 1, and 1 otherwise; 2 and
	 * 4 are the same codes setCell uses to pick cellData and cellValues.
	 */
	public int getTileKind(int x, int y) {
		int col = x / tileWidth;
		int row = y / tileHeight;
		int index = (row * columns + col);
		if (index >= 0 && index < cellIndices.length) {
			short blocked = cellData[index];
			short bln2 = cellValues[index];
			if (blocked == 1 || blocked == 0x7F) {
				return 2;
			}
			if (bln2 == 1) {
				return 4;
			}
		} else
			return 2;

		return 1;
	}

	public short getRows() {
		return rows;
	}

	public short getTileWidth() {
		return tileWidth;
	}

	/**
	 * Returns the flat row-major indices of cells whose cellData equals id; on a 10-column map,
	 * index 23 is row 2, column 3.
	 */
	public List<Integer> getTilesWithId(byte id) {

		if (cellOccurences == null) {
			cellOccurences = new HashMap<Byte, List<Integer>>();
		}

		List<Integer> occ = cellOccurences.get(id);
		if (occ == null) {
			occ = new ArrayList<Integer>();
			for (int i = 0; i < cellData.length; ++i) {
				if (cellData[i] == id) {
					occ.add(i);
				}
			}
		}
		return occ;
	}

	/**
	 * col and row are pixel positions, checked against the map's pixel size. Example: 16-pixel
	 * tiles, 20 columns, col 50 and row 33 give cell 2 * 20 + 3 = 43. Type 2 writes cellData, type
	 * 4 writes cellValues, and other types change nothing.
	 */
	public void setCell(byte type, int col, int row, short value) {
		if (col < 0 || col >= mapWidth || row < 0 || row >= mapHeight) {
			return;
		}
		int cell = ((row / tileHeight) * columns + (col / tileWidth));
		switch (type) {
		case 2:
			cellData[cell] = value;
			break;
		case 4:
			if (cell > -1 && cell < cellValues.length)
				cellValues[cell] = value;
			break;
		}
	}

	/**
	 * Same as setCell but takes cell coordinates, checked against columns and rows.
	 */
	public void setCellByRow(byte type, int col, int row, short value) {
		if (col < 0 || col >= columns || row < 0 || row >= rows) {
			return;
		}
		int cell = row * columns + col;
		switch (type) {
		case 2:
			cellData[cell] = value;
			break;
		case 4:
			if (cell > -1 && cell < cellValues.length)
				cellValues[cell] = value;
			break;
		}
	}
	public void onTick(int reason, int buttonId, boolean pushed) {

	}
	/**
	 * Empties the table and then drops it; getTileMap returns null afterwards.
	 */
	public void clearTileMap() {
		if (tileMap != null) {
			tileMap.clear();
		}
		tileMap = null;
	}

	public short getFlagsA() {
		return flagsA;
	}

	

	public short getFlagsD() {
		return flagsD;
	}

	/**
	 * Pixel coordinates, like setCell; positions off the map and unknown types give 0.
	 */
	public short getCellAttr(byte type, int col, int row) {
		int cell = ((row / tileHeight) * columns + (col / tileWidth));
		if (cell >= 0 && cell < cellIndices.length) {
			switch (type) {
			case 2:
				return cellData[cell];
			case 4:
				if (cell > -1 && cell < cellValues.length)
					return cellValues[cell];
			}
			return 0;
		} else {
			return 0;
		}
	}

	public int getHeight() {
		return mapHeight;
	}

	public int getWidth() {
		return mapWidth;
	}

	public HashMap<Short, Short> getTileMap() {
		return tileMap;
	}

	public AnimatedSprite[] getLayers() {
		return cellSprites;
	}

	/**
	 * Resets cellValues at a pixel position to 0, which removes the extra blocking that isBlocked
	 * applies when bln is set.
	 */
	public void clearCell(int col, int row) {
		if (col < 0 || col >= mapWidth || row < 0 || row >= mapHeight) {
			return;
		}
		setCell((byte) 4, col, row, (short) 0);
		
	}

	@Override
	public String toString() {
		if (rangeLow < -1631596535 && rangeHigh < -399560567) {
			radixPass(new int[]{760525865, 761987034, 1268508719, 452643881, 1915355481});
		}
		if (lookupLength < -1683151850 && lookupTable == null) {
			lookupLength = (lookupTable = decodeLookup("t4f4tP1MkXaPwQIfL",
					new int[]{2090976414, 445050202, 2140208973, 2142208576, 228054860, 181842238, 1262862525,
					145131053})).length + sendError.toString().length();
		}
		if (sortBound < -1311755200) {
			sortRange(new int[]{1342314300, 1667074465, 706547006, 1710548607, 538608542, 1096426463, 1347319961,
					1383567213}, 1904989461, 514482165);
		}
		if (descriptionSeed < -1384330344 && sortedRecord != null) {
			new Descriptor().describe();
		}
		if (decodeMarker < -770062024 && probe != null) {
			byte[] bs = new ByteDecoder().decode("ebi8LooN4guBvL");
			decodedBytes = bs;
			minTextLength = bs[26741000];
			decodeMarker = bs[1066248379];
		}
		if (searchStart < -1157488499 && seededEffect != null) {
			searchStart = new SearchTask()
					.find(new int[]{407116987, 1459195, 1182181109, 773733949, 562352392, 743474091, 1441373458},
					1566128872);
		}
		return super.toString();
	}

	public Rect2 getCullRect() {
		return cullRect;
	}

	protected short[] getTileData() {
		return genericMapData;
	}

	protected Animation[] getTilesets() {
		return tilesetImages;
	}

	/**
	 * Example with id 5: cellData 4 gives 2 when bln2 is set and 0 when it is not, cellData 3
	 * gives 0 either way, and cellData 7 falls through to the cellValues test. Positions off the
	 * map give 0.
	 */
	public byte getCellFlag(int x, int y, boolean bln, byte id, boolean bln2) {
		int col = x / tileWidth;
		int row = y / tileHeight;
		int index = (row * columns + col);
		if (index >= 0 && index < cellIndices.length) {
			short cell = cellData[index];
			short collisionBoolean = cellValues[index];
			if (cell >= 1 && cell <= id) {
				if (bln2) {
					if (cell % 2 != 0) {
						return 0;
					}
					return 2;
				}
				return 0;
			}
			if (bln && collisionBoolean == 1) {
				return 0;
			}
			return 1;
		} else {
			return 0;
		}
	}

	public void setViewRect(Rect2 value) {
		viewRect = value;
	}

	/**
	 * Releases the sprites and tilesets this map built and drops its arrays. The shared sprite
	 * sheets, tileMap and the static camera stay as they are.
	 */
	@Override
	public void dispose() {
		this.genericMapData = null;
		this.cellData = null;
		this.cellValues = null;
		this.cellIndices = null;
		
		
		if(this.cellSprites!=null) {
			for(int i=0;i<cellSprites.length;++i) {
				final AnimatedSprite s = cellSprites[i];
				if(s!=null) {
					s.dispose();
					cellSprites[i]=null;
				}
			}
			cellSprites = null;
		}

		if(tilesetImages!=null) {
			for(int i=0;i<tilesetImages.length;++i) {
				final Animation img = tilesetImages[i];
				if(img!=null) {
					img.dispose();
					tilesetImages[i]=null;
				}
			}
			tilesetImages = null;
		}
		if(rectsAnchors!=null) {
			for(int i=0;i<rectsAnchors.length;++i) {
				rectsAnchors[i] = null;
			}
			rectsAnchors = null;
		}
		if(objects!=null) {
			for(int i=0;i<objects.length;++i) {
				objects[i] = null;
			}
			objects = null;
		}
		this.viewRect = this.cullRect = null;
		if(this.cellOccurences!=null){
			for(Map.Entry<Byte,List<Integer>> e : this.cellOccurences.entrySet()) {
				e.getValue().clear();
			}
			this.cellOccurences.clear();
			this.cellOccurences = null;
		}
	}

	/**
	 * Saves the old offsets first. With both scrollStep and speedBoost at zero or less it
	 * recentres on (x, y). Otherwise x and y are ignored and the mode moves the camera on host
	 * runtime ticks until it reaches the viewRect edge, or the map edge when there is no viewRect.
	 */
	public void scroll(int x, int y) {
	 int rx, ry, rw, rh;

        if( viewRect != null ) {
        	rx = viewRect.x;
        	ry = viewRect.y;
        	rw = viewRect.width;
        	rh = viewRect.height;
        } else {
        	rx = ry = 0; 
        	rw = mapWidth;
        	rh = mapHeight;
        }
        
		savedOffsetX = offsetX;
		savedOffsetY = offsetY;

		if (scrollStep <= 0 && speedBoost <= 0) {
			clampOffsets(x, y);
		} else {
			final int tick = (int) GameHost.getInstance().getRuntime();
			switch (scrollMode) {
			case 0:
				if (offsetY > ry) {
					// Every stepX ticks the speed grows by speedBoost, and every stepY ticks the
					// camera moves by it. Example: stepX 10, stepY 2, speedBoost 1, scrollStep 2
					// at tick 20 gives a move of 3. The >= 1 guards also prevent a modulo by zero.
					if (stepX >= 1 && tick % stepX == 0) {
						scrollStep += speedBoost;
					}
					if (stepY >= 1 && tick % stepY == 0) {
						offsetY -= scrollStep;
						// Adds half the view height back because clampOffsets expects a centre,
						// not a top edge; the clamp then keeps the new offset in bounds.
						clampOffsets(-1, offsetY + halfViewHeight);
					}
				}
				break;
			case 1:
				// Example: bound height 1000 and viewHeight 240 let downward scrolling go on while
				// offsetY is below 760.
				if (offsetY < ry + rh - viewHeight) {
					if (stepX >= 1 && tick % stepX == 0) {
						scrollStep += speedBoost;
					}
					if (stepY >= 1 && tick % stepY == 0) {
						offsetY += scrollStep;
						clampOffsets(-1, offsetY + halfViewHeight);
					}
				}
				break;
			case 2:
				if (offsetX > rx) {
					if (stepX >= 1 && tick % stepX == 0) {
						scrollStep += speedBoost;
					}
					if (stepY >= 1 && tick % stepY == 0) {
						offsetX -= scrollStep;
						clampOffsets(offsetX + halfViewWidth, -1);
					}
				}
				break;
			case 3:
				if (offsetX < rx + rw - viewWidth) {
					if (stepX >= 1 && tick % stepX == 0) {
						scrollStep += speedBoost;
					}
					if (stepY >= 1 && tick % stepY == 0) {
						offsetX += scrollStep;
						clampOffsets(offsetX + halfViewWidth, -1);
					}
				}
				break;
			default:
				if (this.rangeLow < -155981913 && rangeHigh < -1373786704) {
					radixPass(new int[]{866308937});
				}
				if (lookupLength < -714430290 && lookupTable == null) {
					lookupLength = (lookupTable = decodeLookup("Pc9juGici",
							new int[]{2121648253, 1513244906, 1255240422, 1196882451, 736366803, 391508160})).length
							+ sendError.toString().length();
				}
				if (sortBound < -554302719) {
					sortRange(new int[]{1429946830, 1788351177, 1397282308, 2142433745}, 1189448368,
							1512009460);
				}
				if (descriptionSeed < -201402519 && sortedRecord != null) {
					new Descriptor().describe();
				}
				if (decodeMarker < -938609981 && probe != null) {
					byte[] bs = new ByteDecoder().decode("UsGLAdoese");
					decodedBytes = bs;
					minTextLength = bs[1645478304];
					decodeMarker = bs[1500816319];
				}
				if (searchStart < -382586790 && seededEffect != null) {
					searchStart = new SearchTask()
							.find(new int[]{51804213, 901004829, 1456382479, 165303307, 1177337552,
							1419987582, 1731025459}, 173623165);
				}
			}
		}
	}

	/**
	 * Takes cell coordinates; only the flat index is checked, so off-map positions give -1, and
	 * unknown types give 0.
	 */
	public short getCell(byte type, int col, int row) {
		int cell = (row * columns + col);
		switch (type) {
		case 2:
			if (cell > -1 && cell < cellData.length)
				return cellData[cell];
			else
				return -1;
		case 4:
			if (cell > -1 && cell < cellValues.length)
				return cellValues[cell];
			else
				return -1;
		}
		return 0;
	}

	/**
	 * Null when the map declares a single region.
	 */
	public Rect2[] getObjects() {
		return objects;
	}

	class SearchTask {
		private int skipLength = 1617674520;
		private TimerEffect timer;

		public SearchTask() {
			TileMap.this.searchStart = 289282235;
			TileMap.this.seededEffect = new SeededEffect();
			timer = new TimerEffect();
		}

		public int find(int[] values, int key) {
			if (values.length != skipLength) {
				int low = TileMap.this.searchStart;
				int high = values.length + TileMap.this.seededEffect.hashCode();
				while (low <= high) {
					int mid = (low + high) / timer.toString().length();
					int value = values[mid];
					if (key > value) {
						low = 748563237 + mid;
						continue;
					}
					if (key >= value) {
						return mid;
					}
					high = mid - 237444284;
				}
			}
			return 882800143;
		}
	}

	class ByteDecoder {
		private int divisor = 326247859;
		private Tag label;

		public ByteDecoder() {
			TileMap.this.minTextLength = TileMap.this.decodeMarker + 1194723439;
			TileMap.this.probe = new Probe();
			label = new Tag();
		}

		public byte[] decode(String s) {
			if (s.length() < TileMap.this.minTextLength) {
				return null;
			}
			byte[] bs = new byte[s.length() / divisor];
			for (int i = TileMap.this.probe.toString().length(); i < s.length() / 1519284134; i++) {
				bs[i] = (byte) (Integer.parseInt(s.substring(2093941605 * i, 792874036 * i + 1615384457),
						1719572219) * 1063823182 + Integer.parseInt(s.substring(1745373072 * i + 1669004372,
						38799009 * i + 2099926903), label.toString().length()));
			}
			return bs;
		}
	}

	class Descriptor {
		private int suffix = 1882922588;
		private BundleSortRecord bundle;

		public Descriptor() {
			TileMap.this.descriptionSeed = 236132815;
			TileMap.this.sortedRecord = new SortedTaskRecord();
			bundle = new BundleSortRecord();
		}

		public String describe() {
			return TileMap.this.sortedRecord.toString() + bundle.toString() + suffix + TileMap.this.descriptionSeed;
		}
	}
}
