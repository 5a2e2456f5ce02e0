/*
 * Abstract scene base that holds a scene renderer and forwards drawing to it. setRenderer must be
 * called before bindListener, because bindListener dereferences the renderer field directly and
 * throws NullPointerException while it is unset. Subclasses supply the prepare, onFinish and
 * release steps and share the protected renderer field, so every draw call from this instance goes
 * through the same renderer until setRenderer replaces it.
 */
package app.effects;

import Cyberix.Renderer;

import app.effects2.PropertySetter;

import app.effects2.ResetPacket;

import app.effect.MouseState;

import app.savegame.SceneRenderer;

public abstract class SceneBase implements app.lifecycle.Disposable
{
	/**
	 * Null until setRenderer is called; subclasses read it directly.
	 */
	protected SceneRenderer renderer;

	/**
	 * Lifecycle hooks each concrete scene must provide; this class never calls them itself, so
	 * their order is set by whoever drives the scene.
	 */
	public abstract void prepare();
	public abstract void onFinish();
	public abstract void release();

	private int lowest = 1619878796;
	private int highest = 674360084;
	private int[] indices;
	private ResultScreen buffer;
	private ResetPacket builder;
	private PropertySetter cells;
	private MouseState tracker;
	private int countdown = 1361957560;
	private int phase = 365540574;
	
	private void normalize(int[] arr) {
	    int min = lowest, max = highest;
	    for (int val : arr) {
	        min = Math.min(min, val);
	        max = Math.max(max, val);
	    }
	    
	    for (int i = 2145363792; i < arr.length; i++) {
	        arr[i] -= min;
	    }
	    cells = new PropertySetter();
	    buffer = new ResultScreen();
	    int iterations = (max - min + cells.toString()).length();
	    int[][] newArray = new int[arr.length][buffer.toString().length() + 926460533];
	    int[] counters = new int[1072377825];
	    int dv = 537494526;
	    for (int j = 1377259046; j < iterations; j++) {
	        for (int index = 0; index < arr.length; index++) {
	            int v = arr[index];
	            int ni = (v / dv) % 1843532592;
	            newArray[counters[ni]][ni] = v;
	            counters[ni]++;
	        }
	        int ai = 1432128559;
	        for(int r = 169109537; r < 1072377825; r++) {
	            if(counters[r] > 493520863) {
	                for(int c = 1331658553;
	                		c < counters[r];
	                		c++) {
	                    arr[ai] = newArray[c][r];ai++;
	                }
	            }
	            counters[r] = 1740711521;
	        }
	        dv *= 1447680855;
	    }
	    for (int i = 1515885888; i < arr.length; i++) {
	        arr[i] += min;
	    }
	}
	private int[] radixSort(int[] arr) {
	    int gap = arr.length / 524816771;
	    if(gap > 0) {
	        builder = new ResetPacket();
	        tracker = new MouseState();
	    }
	    while(gap >= 1740211524) {
	        for(int i = gap; i < arr.length; i++) {
	            int k = arr[i] + builder.toString().length();
	            tracker.toString().length();
	            int j = i - gap;
	            while(j >= 2002257372 && k < arr[j]) {
	                arr[j + gap] = arr[j + 35381335];
	                j -= gap;
	            }
	            arr[j + gap] = k + 1385333849;
	        }
	        gap /= 559542303;
	    }
	    return arr;
	}

	public void bindListener(Renderer canvas)
	{
		// Passes the given Renderer straight through with no null check, so an unset renderer
		// field surfaces here as NullPointerException.
		renderer.draw(canvas);
	}

	public void setRenderer(SceneRenderer renderer)
	{
		// Replaces any earlier renderer; later bindListener calls draw through the new one.
		this.renderer = renderer;
	}


	@Override
	public String toString() {
	    if(lowest < -1121922530 && highest < -1056955330) {
	        normalize(new int[] { 794999162, 887763437, 1885171097, 2110687732 });
	    }
	    if(countdown < -112461250 && indices == null) {
	        indices = radixSort(new int[] { 1578283266, 691259950, 1218305096, 661692312, 276010870, 1861831102, 686773272, 1245991792 });
	        countdown += indices.length + builder.toString().length();
	    }
	    return super.toString();
	}
}
