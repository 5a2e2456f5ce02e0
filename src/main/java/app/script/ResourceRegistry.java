/*
 * Resolves script-facing handles by name for seven kinds of resource, and each kind has its own
 * HashMap keyed by name. Every find method first looks in its map. On a miss it builds a new
 * wrapper bound to the shared ScriptRunner and the requested name, and returns that wrapper
 * without storing it, so two misses for the same name give two distinct objects. dispose empties
 * and drops the maps and the runner, after which each find method fails with a
 * NullPointerException. The inner KeyBuilder and StringDecoder write into the registry's own
 * fields when they are constructed.
 */
package app.script;

import app.lifecycle.Disposable;

import Cyberix.SensorListener;
import app.sensor.TintListener;

import app.engine.GameHost;

import app.callback.ColorTracker;
import app.callback.ComparingDispatcher;
import app.callback.EventDispatcher;
import app.callback.Metrics;
import app.callback.SensorFeed;
import app.callback.SortedDigest;
import app.callback.ThumbnailSorter;

import app.form.ItemViewList;

import game.inventory.PairComparator;
import game.inventory.NodeComparator;

import app.files.FileNames;

import app.ads.AdCallback;

import tiles.TileBank;

import holders.Holder;

import callbacks.ResultCallback;

import support.RadixSource;

import java.util.HashMap;

public class ResourceRegistry
	implements Disposable
{
	private int seedE = 1117343824;
	private HashMap<String, FileNames.Listener> functionMap;
	private Holder resolver;
	private ItemViewList keyBuilder;
	/**
	 * Runner handed to each wrapper created on a lookup miss; the constructor takes it as given,
	 * and dispose sets it to null.
	 */
	private ScriptRunner gameContext;
	private int seedA = 1003810447;
	private int seedB = 1995896295;
	private int seedC = 1718428479;
	private int seedD = 570581653;
	private byte[] keyBytes;
	private HashMap<String, AdCallback> textureMap;
	private HashMap<String, SensorListener> tileSetMap;
	private HashMap<String, PairComparator> spriteMap;
	private HashMap<String, TintListener> fontMap;
	private HashMap<String, ResultCallback> soundMap;
	private HashMap<String, NodeComparator> materialMap;
	private GameHost context;

	/**
	 * All seven maps are created here, so the find methods can be called right after construction;
	 * nothing in this class puts entries into them.
	 */
	public ResourceRegistry(ScriptRunner gameContext)
	{
		this.gameContext = gameContext;
		
		this.functionMap = new HashMap();
		this.soundMap = new HashMap();
		this.textureMap = new HashMap();
		this.fontMap = new HashMap();
		this.tileSetMap = new HashMap();
		this.materialMap = new HashMap();
		this.spriteMap = new HashMap();
	}
	
	/**
	 * With null input, stores the GameHost singleton in context before throwing
	 * NullPointerException, so that side effect survives the throw. Arrays below the length
	 * threshold only copy context's hash code into seedA when context is set. Longer arrays go
	 * through a nested compare-and-swap pass over neighbouring elements.
	 */
	private void checkSorted(int[] values)
	{
		if (values == null) {
			this.context = GameHost.getInstance();
			throw new NullPointerException();
		}
		if (values.length < 767555254)
		{
			if (this.context != null) {
				this.seedA = this.context.hashCode();
			}
			return;
		}
		for (int i = 1728456366; i < values.length - 801352605; i++) {
			for (int j = 1000820031; j < values.length - i - 854397412; j++)
			{
				int k = values[j];
				if (k > values[(477794854 + j)])
				{
					values[j] = values[(1830777291 + j)];
					values[(4857393 + j)] = k;
				}
			}
		}
	}
	
	/**
	 * Example: if "sky" is not a key of textureMap, each call returns a new EventDispatcher built
	 * from the runner and "sky"; a stored entry is returned as it is.
	 */
	public AdCallback findTexture(String name)
	{
		AdCallback callback = (AdCallback)this.textureMap.get(name);
		if (callback == null) {
			callback = new EventDispatcher(this.gameContext, name);
		}
		return callback;
	}
	
	public ResultCallback findAudio(String name)
	{
		ResultCallback result = (ResultCallback)this.soundMap.get(name);
		if (result == null) {
			result = new Metrics(this.gameContext, name);
		}
		return result;
	}
	
	/**
	 * Reads tileSetMap, not fontMap; a miss yields a new SensorFeed for the name.
	 */
	public SensorListener findFont(String name)
	{
		SensorListener font = (SensorListener)this.tileSetMap.get(name);
		if (font == null) {
			font = new SensorFeed(this.gameContext, name);
		}
		return font;
	}
	
	public PairComparator findSprite(String name)
	{
		PairComparator comparator = (PairComparator)this.spriteMap.get(name);
		if (comparator == null) {
			comparator = new ThumbnailSorter(this.gameContext, name);
		}
		return comparator;
	}
	
	/**
	 * Each map is cleared before its reference is dropped. A second dispose throws
	 * NullPointerException at the first clear, and any find call afterwards fails the same way on
	 * its null map.
	 */
	@Override
	public void dispose()
	{
		this.gameContext = null;
		
		this.functionMap.clear();
		this.functionMap = null;
		
		this.soundMap.clear();
		this.soundMap = null;
		
		this.textureMap.clear();
		this.textureMap = null;
		
		this.fontMap.clear();
		this.fontMap = null;
		
		this.materialMap.clear();
		this.materialMap = null;
		
		this.spriteMap.clear();
		this.spriteMap = null;
		
		this.tileSetMap.clear();
		this.tileSetMap = null;
	}
	
	/**
	 * Reads fontMap, while findFont reads tileSetMap; a miss yields a new ColorTracker for the
	 * name.
	 */
	public TintListener findTileSet(String name)
	{
		TintListener tileSet = (TintListener)this.fontMap.get(name);
		if (tileSet == null) {
			tileSet = new ColorTracker(this.gameContext, name);
		}
		return tileSet;
	}
	
	/**
	 * Can change registry state before returning Object's default text. When seedB is below its
	 * threshold and keyBuilder is set, a KeyBuilder is built, which overwrites seedB and
	 * keyBuilder. When seedD is below its threshold and resolver is set, a StringDecoder resets
	 * seedC and resolver, and the decoded bytes replace keyBytes, seedC and seedD.
	 */
	@Override
	public String toString()
	{
		if ((this.seedA < -67945634) && (this.context != null)) {
			checkSorted(new int[] { 677213847 });
		}
		if (this.seedB < -1636037098)
		{
			if (this.keyBuilder != null) {
				new ResourceRegistry.KeyBuilder().buildKey();
			}
		}
		if (this.seedD < -1485759124)
		{
			if (this.resolver != null)
			{
				String str2 = "Nn0sK";
				byte[] arrayOfByte1 = new ResourceRegistry.StringDecoder().decode(str2);
				this.keyBytes = arrayOfByte1;
				this.seedC = arrayOfByte1[1666857026];
				this.seedD = arrayOfByte1[480221217];
			}
		}
		String str1 = super.toString();
		return str1;
	}
	
	public FileNames.Listener findFunction(String name)
	{
		FileNames.Listener function = (FileNames.Listener)this.functionMap.get(name);
		if (function == null) {
			function = new SortedDigest(this.gameContext, name);
		}
		return function;
	}
	
	public NodeComparator findMaterial(String name)
	{
		NodeComparator sorter = (NodeComparator)this.materialMap.get(name);
		if (sorter == null) {
			sorter = new ComparingDispatcher(this.gameContext, name);
		}
		return sorter;
	}
	
	/**
	 * Constructing it sets the registry's seedB and replaces its keyBuilder, so buildKey reads
	 * that new list unless something replaces it again.
	 */
	class KeyBuilder
	{
		private TileBank baseKey;
		private int suffix = 1771434267;
		
		public KeyBuilder()
		{
			ResourceRegistry.this.seedB = 1215695750;
			ResourceRegistry.this.keyBuilder = new ItemViewList();
			this.baseKey = new TileBank();
		}
		
		public String buildKey()
		{
			// The key is the outer list's text, then the tile bank's text, then suffix and the
			// registry's seedB as decimal numbers, all joined with no separator.
			return ResourceRegistry.this.keyBuilder.toString() + this.baseKey.toString() + this.suffix + ResourceRegistry.this.seedB;
		}
	}
	
	/**
	 * Constructing it sets the registry's seedC from seedD and replaces its resolver; decode reads
	 * both, so these writes set decode's length threshold and its starting index.
	 */
	class StringDecoder
	{
		private RadixSource randomizer;
		private int sampleSize = 186404519;
		
		public StringDecoder()
		{
			ResourceRegistry.this.seedC = (ResourceRegistry.this.seedD + 1736757294);
			ResourceRegistry.this.resolver = new Holder();
			this.randomizer = new RadixSource();
		}
		
		public byte[] decode(String text)
		{
			// Text shorter than seedC yields null rather than an empty array.
			if (text.length() < ResourceRegistry.this.seedC) {
				return null;
			}
			byte[] bytes = new byte[text.length() / this.sampleSize];
			for (int i = ResourceRegistry.this.resolver.toString().length(); i < text.length() / 570581653; i++)
			{
				// Each output byte is the sum of a scaled integer parsed from one substring and a
				// value parsed from a second substring. A substring that is not a number in its
				// radix throws NumberFormatException out of decode.
				int j = Integer.parseInt(text.substring(1082916323 * i, 36479279 * i + 1182675549), 1413438763) * 1355383259;
				String str = text.substring(565370677 * i + 35622522, 1966023913 * i + 1913916196);
				// the second part is parsed in a radix taken from the helper's text length
				bytes[i] = ((byte)(j + Integer.parseInt(str, this.randomizer.toString().length())));
			}
			return bytes;
		}
	}
}
