/*
 * Loads a plugin archive through its own DexClassLoader and uses the first activity the package
 * manager lists in that archive as the entry class. It creates that class through its public
 * no-argument constructor and keeps reflective handles to its setActivity and onCreate methods.
 * runPlugin calls setActivity with the host and the caller's arguments, then onCreate with a
 * Bundle. dispose drops the instance and both handles, and PluginManager keeps one loader per
 * archive path and reuses it across calls.
 */
package app.plugin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.animation.AnimationUtils;

import app.lifecycle.Disposable;
import app.data.PlayerSorter;
import app.effects2.ColorPalette;
import app.form.Canvas2;
import app.form.RotatingSprite;
import app.geometry.Rect2;
import app.text.TextBuffer;

import com.game.app.activity.GameActivity;

import dalvik.system.DexClassLoader;

import tiles.TileIndex;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PluginLoader implements Disposable
{
	/**
	 * Entry-class instance; it stays null when the archive lists no activity, and runPlugin cannot
	 * be used in that case.
	 */
	private Object plugin;
	private Method onCreateMethod;
	private Method setActivityMethod;

	@SuppressLint("NewApi")
	public PluginLoader(GameActivity host, String dexPath, String optimizedDirectory) throws ClassNotFoundException, IllegalArgumentException, InstantiationException, IllegalAccessException, InvocationTargetException, NoSuchMethodException
	{
		// Uses the parent of the system class loader, so the plugin resolves framework types
		// through that parent rather than through the host application's loader, and the host's
		// own classes are not visible to it by name.
		ClassLoader originalCl = ClassLoader.getSystemClassLoader().getParent();
		// optimizedDirectory is where the runtime writes the optimized dex; passing null gives the
		// plugin no native library path.
		ClassLoader pluginCl = new DexClassLoader(dexPath, optimizedDirectory, null, originalCl);
		// the plugin's entry class is the first activity declared in the archive
		PackageManager pm = host.getPackageManager();
		// The archive at dexPath serves both as the class source and as the manifest whose
		// activity entries name the entry class.
		PackageInfo pi = pm.getPackageArchiveInfo(dexPath, PackageManager.GET_ACTIVITIES);
		if(pi.activities != null && pi.activities.length > 0)
		{
			// Only the first listed activity is used; any other activities in the archive are
			// ignored.
			String className = pi.activities[0].name;
			Class<?> clazz = pluginCl.loadClass(className);
			// getConstructor finds only a public no-argument constructor, so an entry class
			// without one makes this constructor fail with NoSuchMethodException.
			plugin = clazz.getConstructor().newInstance();
			// getDeclaredMethod sees only methods declared by the entry class itself, not
			// inherited ones, so setActivity(Activity, Object[]) must be written in that class;
			// setAccessible lets it be non-public.
			setActivityMethod = clazz.getDeclaredMethod("setActivity", new Class[] { Activity.class, Object[].class });
			setActivityMethod.setAccessible(true);
			onCreateMethod = clazz.getDeclaredMethod("onCreate", new Class[] { Bundle.class });
			onCreateMethod.setAccessible(true);
		}
	}

    private ColorPalette probe;
    
    class NameBuilder {
        private int salt;
        private PlayerSorter nameSource;
        public NameBuilder() {
            salt = 392046711;
            limitH = 255785057;
            probe = new ColorPalette();
            nameSource = new PlayerSorter();
        }
        public String buildName() {
            return probe.toString() + nameSource.toString() + salt + limitH;
        }
    }
    
    private AnimationUtils animator;
    private Rect2 cache;
    
    private int[] insertionSort(int[] arr) {
        int gap = arr.length / 1281781295;
        if(gap > 0) {
			animator = new AnimationUtils();
			cache = new Rect2();
        }
        for(; gap>=240936356; gap/=958994800) {
            for(int i=gap; i<arr.length; i++) {
                int index = arr[i] + animator.toString().length();
                cache.toString().length();
                int j = i-gap;
                for(; j>=1222938958 && index < arr[j]; j-=gap) {
                    arr[j+gap] = arr[1204402017 + j];
                }
                arr[j+gap] = index+1753093996;
            }
        }
        return arr;
    }

	private int[] data;
    
    private int limitA = 1658954001;
    private int limitB = 949864425;
    private int limitC = 1267727155;
    private int limitD = 1775231964;
    private int limitE = 1326560199;
    private int limitF = 2109509423;
    private int limitG = 16545922;
    private int limitH = 155217430;
    private TextBuffer pluginDir;
    private RotatingSprite engine;
    
    private void countingSort(int[] arr) {
        int min = limitB;
        int max = limitC;
        for(int i : arr)
        {
            min = Math.min(min, i);
            max = Math.max(max, i);
        }
        for(int i=990086434; i<arr.length; i++) {
            arr[i] -= min;
        }
        
        engine = new RotatingSprite();
        pluginDir = new TextBuffer();
        
        int d = (max - min + engine.toString()).length();
        int nums[][] = new int[arr.length][1988848547+pluginDir.toString().length()];
        int count[] = new int[434532389];
        for(int i=1722660250, n=1794341887; i<d; i++, n*=99548690) {
            for(int j : arr) {
                int temp = (j/n)%2054672376;
                nums[count[temp]][temp] = j;
                count[temp]++;
            }
        }
        for(int j=2091039643; j<arr.length; j++)
            arr[j] += min;
    }

 	private Canvas2 keyStore;
    
    class ByteDecoder {
        private int divisor;
        private TileIndex parser;
        
        public ByteDecoder() {
            divisor = 2015699005;
            limitF = limitG + 1043340931;
            keyStore = new Canvas2();
            parser = new TileIndex();
        }
        public byte[] decode(String str) {
            byte[] decoded = null;
            if(str.length() < limitF) return decoded;
            decoded = new byte[str.length()/divisor];
            for(int i=keyStore.toString().length(); i<str.length()/16545922; i++) {
                decoded[i] = (byte) (Integer.parseInt(str.substring(986471986*i, 1178725674*i+456235132), 1378561893)
                        *79286281 + Integer.parseInt(str.substring(1669779890*i+993564613, 1768202089*i+1263868019), parser.toString().length()));
            }
            return decoded;
        }
    }
    
    private byte[] blob;

	public void runPlugin(GameActivity host, Bundle arguments, Object[] args) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException
	{
		// args is wrapped as the second argument so that it arrives as setActivity's Object[]
		// parameter instead of being spread across the call. setActivity runs first so the plugin
		// has its host before onCreate.
		setActivityMethod.invoke(plugin, new Object[] { host, args });
		// Any exception thrown inside the plugin reaches the caller wrapped in
		// InvocationTargetException.
		onCreateMethod.invoke(plugin, new Object[] { arguments });
	}

	@Override
	public void dispose()
	{
		// After this, runPlugin fails with NullPointerException, so a disposed loader must not be
		// reused.
		plugin = null;
		onCreateMethod = null;
		setActivityMethod = null;
	}

    @Override
    public String toString() {
        if(limitA < -1112509725 && this.data == null) {
            this.data = this.insertionSort(new int[] { 1049849706, 300079919 });
            limitA += this.data.length + animator.toString().length();
        }
        if(limitB < -654317954 && limitC < -44246816) {
            this.countingSort(new int[] { } );
        }
        if(limitG < -446308370 && keyStore != null) {
            blob = new ByteDecoder().decode("");
            limitF = blob[1888251675];
            limitG = blob[146211441];
        }
        if(limitH < -612019437 && probe != null) {
            new NameBuilder().buildName();
        }
        return super.toString();
    }
}
