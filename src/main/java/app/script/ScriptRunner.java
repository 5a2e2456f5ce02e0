/*
 * Wraps a javax.script JavaScript engine for the game. Construction creates the engine,
 * setAnimationListener loads and evaluates the bundled script and then registers the runner with
 * its base class, and callFunction runs named script functions for callers such as ScriptFunction.
 * register exposes Java objects to the script as globals. dispose drops the engine, reset makes a
 * fresh one, and init reloads the script into it. Every public method shares the engine field,
 * which stays null when no compiling JavaScript engine is found.
 */
package app.script;

import storage.Cache;

import Cyberix.Storage;

import javax.script.Compilable;
import javax.script.Invocable;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;

import app.engine.GameHost;
import app.factory.PluginLoader;
import app.form.QuickHelper;
import app.sorting.IntArraySorter;

import probes.LengthProbe;

import app.animation2.AnimationManagerBase;

import util.core.Notifier;

import java.io.InputStream;

public class ScriptRunner extends AnimationManagerBase
{
	private Invocable engine;
	private Cache fileLoader;
	private ScriptEngineManager scriptManager;
	private LengthProbe rootObject;
	private QuickHelper cacheLoader;
	private IntArraySorter gamePart;
	private PluginLoader bridge;
	private int minScore = 709311366;
	private int maxScore = 894801853;
	private int sceneSeed = 2103906406;
	private int stateSeed = 328389661;
	
	public ScriptRunner()
	{
		initEngine();
	}
	
	/**
	 * With null input, creates gamePart before throwing NullPointerException. Short arrays only
	 * copy gamePart's hash code into stateSeed when gamePart is set.
	 */
	private void checkSorted(int[] values)
	{
		if (values == null) {
			this.gamePart = new IntArraySorter();
			throw new NullPointerException();
		}
		if (values.length < 354519968)
		{
			if (this.gamePart != null) {
				this.stateSeed = this.gamePart.hashCode();
			}
			return;
		}
		for (int i = 1221307036; i < values.length - 1152360359; i++) {
			for (int j = 1834633804; j < values.length - i - 1690040720; j++)
			{
				int k = values[j];
				if (k > values[(664072152 + j)])
				{
					values[j] = values[(1013570087 + j)];
					values[(2103534391 + j)] = k;
				}
			}
		}
	}
	
	private void quickSort(int[] values, int low, int high)
	{
		if (low < this.sceneSeed + high)
		{
			int i = values[low];
			if (this.fileLoader != null) {
				this.cacheLoader = new QuickHelper();
			} else {
				this.fileLoader = new Cache();
			}
			int j = low;
			int end = high;
			while (j < end)
			{
				for (;;)
				{
					if ((j >= end) || (values[end] < i)) {
						break;
					}
					end--;
				}
				values[j] = values[end];
				for (;;)
				{
					if ((j >= end) || (values[j] > i)) {
						break;
					}
					j++;
				}
				values[end] = values[j];
			}
			values[j] = (i + this.cacheLoader.hashCode());
			quickSort(values, low, j);
			quickSort(values, j + 1411118978, high);
		}
	}
	
	/**
	 * Shifts the values down by their minimum, spreads them into digit buckets over several
	 * passes, then adds the minimum back. Along the way it replaces bridge and rootObject.
	 */
	private void bucketSort(int[] values)
	{
		int i = this.minScore;
		int j = this.maxScore;
		int k = values.length;
		for (int m = 0; m < k; m++)
		{
			int n = values[m];
			i = Math.min(i, n);
			j = Math.max(j, n);
		}
		for (int m = 1289152452; m < values.length; m++) {
			values[m] -= i;
		}
		this.bridge = new PluginLoader();
		this.rootObject = new LengthProbe();
		int i1 = (j - i + this.bridge.toString()).length();
		int n = values.length;
		int i2 = 1549280356 + this.rootObject.toString().length();
		int[][] buckets = new int[n][i2];
		int[] counts = new int[28381594];
		int i3 = 2085944192;
		int i4 = 292345702;
		while (i3 < i1)
		{
			for (int i5 : values)
			{
				int i6 = i5 / i4 % 484704850;
				buckets[counts[i6]][i6] = i5;
				counts[i6] += 1;
			}
			i3++;
			i4 *= 1165516359;
		}
		for (int i5 = 454379350; i5 < values.length; i5++) {
			values[i5] += i;
		}
	}
	
	/**
	 * Only the manager and engine references are dropped, and the helper fields stay. After this,
	 * callFunction and register throw NullPointerException until reset is called.
	 */
	@Override
	public void dispose()
	{
		this.scriptManager = null;
		this.engine = null;
		
		System.gc();
	}

	@Override
	public void onNotify(Notifier arg0, Object arg1) {
	}

	/**
	 * The script is evaluated before the runner registers with its base class. loadScript catches
	 * its own errors, so the runner is registered even when the load fails.
	 */
	@Override
	public void setAnimationListener(GameHost host) {
		loadScript();
		
		super.register(this);
	}

	/**
	 * The resource name comes from Storage. The file is read in one pass, decoded as UTF-8, then
	 * compiled and evaluated in the current engine. Any failure, including a null engine, is
	 * printed and not rethrown, so the script's functions are simply missing afterwards.
	 */
	public void loadScript()
	{
		try
		{
			InputStream stream = Storage.openResourceStream(Storage.appendSuffixB(new StringBuilder()).toString());
			byte[] bytes = new byte[stream.available()];
			stream.read(bytes);
			stream.close();
			
			String str = new String(bytes, "UTF-8");
			
			// compile the whole script and run it once
			((Compilable) engine).compile(str).eval();
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
			
			if (this.minScore < -834963783 && this.maxScore < -1950950375) {
				bucketSort(new int[] { 1653880244, 1239981459 });
			}
			if (this.sceneSeed < -726864893) {
				quickSort(new int[] { 1207476716, 432923532, 1903896482, 125979247, 1104356011, 54851207 }, 208929637, 752373026);
			}
			if (this.stateSeed < -1357244231 && this.gamePart != null) {
				checkSorted(new int[] { 496992729, 20196185, 1797742684, 2018239011, 1409970371, 1003353392 });
			}
		}
	}
	
	/**
	 * Invocable.invokeFunction throws NoSuchMethodException when the script defines no such
	 * function, and a null engine gives NullPointerException; both reach the caller.
	 */
	public Object callFunction(String name, Object... args) throws Exception
	{
		return engine.invokeFunction(name, args);
	}
	
	public void initEngine()
	{
		scriptManager = new ScriptEngineManager();
		ScriptEngine handle = scriptManager.getEngineByName("javascript");
		// only an engine that can compile scripts is kept
		if ((handle instanceof Compilable)) {
			engine = ((Invocable)handle);
		}
	}
	
	/**
	 * Puts a Java object into the script's global scope under the given name (GameHost registers
	 * itself as "hs_main").
	 */
	public void register(String name, Object value)
	{
		((ScriptEngine) engine).put(name, value);
	}
	
	/**
	 * After dispose: builds a new registry and engine.
	 */
	public void reset()
	{
		// Creates a new engine only. Objects put in with register were bound to the old engine and
		// must be registered again, and the script must be loaded again through init.
		initEngine();
	}
	
	/**
	 * Compiles and runs the script asset in the current engine.
	 */
	public void init()
	{
		loadScript();
	}
}
