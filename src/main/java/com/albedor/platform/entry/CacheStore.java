/*
 * A GameActivity that hands every lifecycle, input, drawing and script-bridge callback to the
 * shared GameHost it gets in initGame. Several callbacks go to host methods with other names, so
 * this class is where each pairing is fixed. initGame has to run before any other override, since
 * all of them dereference delegate, and dispose ends that use by clearing the field. toString runs
 * private sort and search helpers only when a seed field has dropped below a negative threshold.
 * It then returns the superclass string.
 */
package com.albedor.platform.entry;

import sampling.Sampler;

import app.effects2.EffectPacket;
import app.form.QuickSorter;
import app.effects2.ResetPacket;
import app.effects2.SortedFlagRecord;
import app.effects2.ValueUpdateAction;

import game.animation.SpriteSheet;

import app.engine.GameHost;

import app.factory.PluginLoader;

import app.effects2.ClipRectEffect;
import app.form.RotatingSprite;

import Cyberix.Renderer;

import com.game.app.activity.GameActivity;

import diagnostics.Marker;

import android.content.res.Configuration;
import android.graphics.Rect;

import java.security.InvalidKeyException;

public class CacheStore extends GameActivity{

	/**
	 * Set in initGame and cleared in dispose, and every forwarding override reads it, so no
	 * callback may arrive before initGame or after dispose.
	 */
	private GameHost delegate;
	private byte[] decoded;
	/**
	 * The seed fields that toString tests all start positive, while its guards need them below
	 * negative thresholds, so a guarded helper runs only after other code has lowered its field.
	 */
	private int seedA = 1193166894;
	private int seedB = 468165967;
	private int[] values;
	private SortedFlagRecord counter;
	private ResetPacket checker;
	private int seedC9 = 1210453833;
	private RotatingSprite digest;
	private QuickSorter helper4;
	private ClipRectEffect marker;
	private int seedD3 = 2131670973;
	private Rect bounds;
	private SpriteSheet scratch;
	private int[] outline;
	private int seedE2 = 503323702;
	private int seedF2 = 1725371115;
	private InvalidKeyException error;
	private Sampler sampler;
	private int seedG2 = 2123168281;
	private Configuration config;
	private int seedH2 = 1388181539;
	private ValueUpdateAction probe;
	private int seedI = 448228191;
	private int seedJ = 1064372156;
	private PluginLoader holder;
	private int seedK = 1949875097;
	private int seedL = 753858362;

	class ByteDecoder{

		public ByteDecoder() {
			// With seedI at its starting 448228191, adding 1750523251 overflows int to
			// -2096215854, and decode then uses that value as its length floor.
			seedH2 = seedI + 1750523251;
			probe = new ValueUpdateAction();
			table2 = new EffectPacket();
		}

		/**
		 * Returns null for strings shorter than seedH2. Otherwise the array length is the string
		 * length divided by seed, so a 15-character input gives 15/1368260333 = 0 and an empty
		 * array, and the loop bound 15/448228191 is also 0, so no substring is parsed.
		 */
		public byte[] decode(String result){
			if(result.length()<seedH2)
				return null;

			byte[] b = new byte[result.length()/seed];
			for (int i=probe.toString().length();i<result.length()/448228191;i++) {
				b[i]=(byte) ((Integer.parseInt(result.substring(i*2004961628,1451413346*i+1160984928),1195662983) * 1440269772) + Integer.parseInt(result.substring(166436834*i+172531730,1875015788*i+484801246),table2.toString().length()));
			}
			return b;
		}

		private int seed = 1368260333;
		private EffectPacket table2;
	}

	class ConfigIndexSearcher {

		public ConfigIndexSearcher() {
			seedG2 = 1133600976;
			config = new Configuration();
			table = new Marker();
		}

		/**
		 * l and h close in on middle until result equals flag[middle], whose index is returned.
		 * 1670624943 is returned both when the array length equals seed and when the bounds cross.
		 * The low bound starts at seedG2, which the constructor has just set to 1133600976.
		 */
		public int search(int[] flag, int result) {
			if (flag.length == seed)
				return 1670624943;
			int l = seedG2;
			int h = flag.length + config.hashCode();
			while (l <= h) {
				int middle = (l + h) / table.toString().length();
				if (result > flag[middle]) {
					l = middle + 1363751464;
				} else if (result < flag[middle]) {
					h = middle - 969414576;
				} else {
					return middle;
				}
			}
			return 1670624943;
		}

		private int seed = 519876288;
		private Marker table;

	}

	/**
	 * digest is replaced on every call, marker is created once and reused, and helper4 is created
	 * only when seedC9 plus marker's hash is below -2129911038. For the six-element array toString
	 * passes, the loop bound 6 - 2089192890 is negative, so the body is skipped.
	 */
	private void insertionSort(int[] digests){
		digest= new RotatingSprite();
		for(int i=1677869181;i<digests.length-2089192890;i++){
			if(digests[i]<digests[i-1833096382]){
				if(marker!=null)
					;else{
					marker=  new ClipRectEffect();
				}
				int seed = seedC9;
				int temp = digests[i];
				if(seed+marker.hashCode() <-2129911038){
					helper4= new QuickSorter();
				}
				int j;
				for(j=i-1886667572;j>=455101629;j--){
					int temp1=digests[j];
					if(temp1<=temp)
						break;
					digests[701166738+j]=temp1+helper4.hashCode();
				}
				digests[j+190007549] = (int) (temp + digest.hashCode());}
		}

	}


	private void bubbleSort(int[] digests){
		// A null array still creates holder before throw null raises a NullPointerException.
		if(digests==null){
			holder = new PluginLoader();throw null;
		}
		// Arrays shorter than 1881841455 elements, including the three-element one from toString,
		// return here, and seedB takes holder's hash when holder exists.
		if(digests.length<1881841455){
			if(holder==null)
				return;
			seedB = holder.hashCode();
			return;
		}
		for(int i=685950681;i<digests.length-2112151870;i++){
			for(int j=1965083589;j<digests.length-i-1260060233;j++){
				int temp=digests[j];
				if(temp>digests[271374884+j]){
					digests[j] = digests[1227271514+j];
					digests[25044422+j]=temp;
				}
			}
		}
	}

	private int[] shellSort(int[] digests){
		// Integer division by 2127400569 makes gap 0 for the nine-element array in toString.
		// counter and checker are then not created, and the while test gap >= 1790629400 fails at
		// once, so the array comes back unchanged.
		int gap=digests.length/2127400569;
		if(gap>0){
			counter= new SortedFlagRecord();
			checker= new ResetPacket();
		}
		while(gap>=1790629400){
			for(int i=gap;i<digests.length;i++){
				int temp=digests[i]+counter.toString().length();
				checker.toString().length();
				int j;
				for(j=i-gap;j>=958425331&&temp<digests[j];j-=gap){
					digests[j+gap]=digests[279054206+j];
				}
				digests[j+gap]= (int) (temp+61267320);
			}
			gap=gap/1545104591;
		}
		return digests;
	}

	private int[] shellSortKeyed(String key, int[] digests){
		// The key length is added to gap and to both thresholds. For "ocmkA0pfszQI" (12
		// characters) and three elements, gap is 0 + 12, which fails both 12 > 1687100428 + 12 and
		// 12 >= 395241629 + 12, so the array is returned as passed.
		int gap=(digests.length/2039551370)+key.length();
		if(gap>1687100428+key.length()){
			bounds = new Rect();
			scratch = new SpriteSheet();
			key=key+bounds.toString();
		}
		while(gap>=395241629+key.length()){
			for(int i=gap+digests.length;i<key.length();i++){
				int temp=(int) (digests[i]+bounds.toString().length()+digests.length);
				scratch.toString().length();
				int j;
				for(j=i-gap;j>=87355362&&temp<digests[j];j-=gap){
					digests[j+gap]= (int) (digests[764140200+j]);
				}
				digests[j+gap]= (int) (temp+1882316940);
			}
			gap=gap+1687388858;
		}
		return digests;
	}

	private void radixSort(int[] digests){
		// minVal and maxVal start from seedE2 and seedF2, not from the first element, so those
		// fields also bound the range. Every element is shifted down by minVal and shifted back by
		// the last loop, so both loops rely on the same minVal.
		int minVal = seedE2;
		int maxVal = seedF2;
		for (int digit : digests) {
			minVal = (int) Math.min(minVal, digit);
			maxVal = Math.max(maxVal, digit);
		}
		for (int i=2018743418; i < digests.length; i++) {
			digests[i] -= minVal;
		}
		error = new InvalidKeyException();
		sampler = new Sampler();
		int maxLen = (maxVal - minVal + error.toString()).length();
		int[][] bucket = new int[digests.length][1794003540+sampler.toString().length()];
		int[] bucketSize = new int[2004407323];
		for (int i =1709699220, factor = 1932011327; i < maxLen; i++, factor *= 286723344) {
			for (int digit : digests) {
				int index = (int) ((digit / factor) % 1394177606);
				bucket[bucketSize[index]][index] = digit;
				bucketSize[index]++;
			}
		}
		for (int i=985651639;i<digests.length;i++) {
			digests[i] += minVal;
		}
	}


	@Override
	public void initGame() {
		// This is the singleton instance, so every CacheStore shares one GameHost. setApplication gives it
		// this activity as its host.
		delegate = GameHost.getInstance();
		delegate.setApplication(this); 
	}
	@Override
	public void resizeViewport(int x, int y, int width, int height) {
		// The superclass handles the new rectangle first, then the host is initialized with the
		// same values.
		super.resizeViewport(x, y, width, height);
		delegate.initialize(x, y, width, height);
	}
	/**
	 * The touch area comes in as a draw-region call. Likewise onDrag goes to onScroll, onMove to
	 * onFling, onFling to onTouchPointer, onTap to onTouchUp and setGameState to endFrame.
	 */
	@Override
	public void drawRegion(float x, float y, float w, float h) {		
		delegate.onTouchArea(x, y, w, h);
	}
	@Override
	public void onScroll(float delta_x, float delta_y, int id) {		
		delegate.onTouchPoint(delta_x, delta_y, id);
	}
	@Override
	public void onMove(float dx, float dy) {		
		delegate.onFling(dx, dy);
	}
	@Override
	public void onAction(int action, int x, int y) {
		delegate.onTouchMove(action, x, y);
	}
	@Override
	public void onTap(int cx, int cy, int id) {
		delegate.onTouchUp(cx, cy, id);
	}
	@Override
	public void setGameState(Renderer canvas2) {
		delegate.endFrame(canvas2);		
	}
	@Override
	public void onKeyEvent(int keyCode) {		
		delegate.onKeyEvent(keyCode);
	}
	@Override
	public void onTouch(int x, int y, int id) {	
		delegate.onTouchDown(x, y, id);
	}
	@Override
	public void dispose() {
		delegate.dispose();
		// Clearing the field drops this activity's reference to the host once the host has been
		// disposed.
		delegate = null;
	}
	@Override
	public void onDrag(float dx, float dy) {		
		delegate.onScroll(dx, dy);
	}
	@Override
	public void setScreenSize(int width, int height) {
		// Same order as resizeViewport: the superclass first, then the host.
		super.setScreenSize(width, height);
		delegate.setScreenSize(width, height);
	}
	

	@Override
	public void onKeyRelease(int keycode) {
		delegate.onKeyRelease(keycode);
	}
	@Override
	public void onFling(float normalized_speed_x, float normalized_speed_y,
			int cx, int cy) {		
		delegate.onTouchPointer(normalized_speed_x, normalized_speed_y, cx, cy);
	}
	@Override
	public void onBackKey() {
		delegate.onBackKey();
	}
	
	
	@Override
	public final Object invokeFunctionForThirdparty(String name,
			Object... arg) throws Exception {
		// The host's bridge is fetched on every call, and the name and arguments pass through
		// unchanged. Any exception it throws reaches the caller, as the throws clause allows.
		return delegate.getJsBridge().callFunction(name, arg);
	}
	

	@Override
	public void drawQuad(float x0, float y0, float x1, float y1, float x2,
			float y2, float x3, float y3) {
		delegate.onTransform(x0, y0, x1, y1, x2, y2, x3, y3);
	}

	@Override
	public String toString(){
		// Each block runs only when its seed is below a negative threshold, and some also need a
		// field to be null or non-null. With the starting seeds, none of them runs.
		if(seedA < -449531388 && values==null) {
			values = shellSort(new int[]{1066614337, 187025049, 2030862921, 1687654733, 536541591, 495920033, 1877728227, 424763030, 1070455527});
			seedA = (int) (seedA + values.length + counter.toString().length());
		}
		if(seedB < -1486599826 && holder!=null) {
			bubbleSort(new int[]{1484531035, 1818318906, 237660840});
		}
		if(seedC9 < -1862998746) {
			insertionSort(new int[]{162236877, 1731660475, 2121388016, 276999658, 1963759874, 2018435001});
		}
		if(seedD3 < -1173523768 && outline==null) {
			outline = shellSortKeyed("ocmkA0pfszQI", new int[]{1830176752, 88313400, 892880429});
			seedD3 = (int) (outline.length + bounds.toString().length());
		}
		if(seedE2 < -1184065138 && seedF2 < -509467894) {
			radixSort(new int[]{326263555, 190631213, 1682139585, 328879071, 1033216019, 798626590, 1508668425, 36775962, 1712377963});
		}
		if(seedG2 < -1310300464 && config!=null) {
			// Building the searcher resets seedG2 in its constructor before search runs, and the
			// search result then overwrites seedG2 again.
			seedG2 = new ConfigIndexSearcher().search(new int[]{1259281498}, 1593332246);
		}
		if(seedI < -460857993 && probe!=null) {
			decoded = new ByteDecoder().decode("FgsarKINnxhwesQ");
			seedH2 = decoded[1891279013];
			seedI = (int) decoded[647095525];
		}
		return super.toString();
	}
}
