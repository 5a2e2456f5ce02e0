/*
 * A broadcast receiver that tracks whether the screen counts as on, for callers of isScreenOn, and
 * resumes audio when the user unlocks the device. On USER_PRESENT, if the renderer given to the
 * constructor reports running, a new thread calls AudioClip.resumeAll while holding a lock shared
 * by all instances. screenOn becomes true for that action and false for SCREEN_OFF and SCREEN_ON.
 * The private sort and search helpers are called only from that thread's catch block and from
 * toString, each behind a seed threshold.
 */
package com.game.app.activity;

import Cyberix.AudioClip;

import game.inventory.Checker;

import app.effects2.CanvasEffect;
import app.effects2.DialogAction;
import app.effects2.GuideStepPacket;
import app.effects2.ReplaceEffect;
import app.effects2.SceneLoadAction;

import app.ui2.GameRenderer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import diagnostics.ScratchProbe;

import state.StateHolder;

import app.form.MoveState;
import app.form.UiManager;

import eventbus.ListenerRegistry;

public class ScreenStateReceiver extends BroadcastReceiver {

	/**
	 * Static, so resumeAll calls made from these threads are serialized across every receiver
	 * instance.
	 */
	private static Object syncLock = new Object();

	private GameRenderer gate;


	/**
	 * onReceive asks this renderer whether the game is running before resuming audio.
	 */
	public ScreenStateReceiver(GameRenderer gate) {
		this.gate = gate;
	}
	private int seedA = 533833789;
	private SceneLoadAction probe;
	private int seedB = 927484767;
	private int seedC = 969879698;
	private int seedD = 1011714112;
	private int seedE = 2115428926;
	private MoveState sequence;
	private UiManager pivotHelper;
	private int seedF = 1792046022;
	private int seedG = 1775076625;
	private int seedH = 1230259341;
	private GuideStepPacket label;
	private int[] words;
	private tracking.Tracker textHelper;
	private CanvasEffect helper;
	private Checker stamp;
	private int[] buffer;
	private StateHolder probe2;
	private ReplaceEffect marker;
	private DialogAction marker1;
	private ScratchProbe digest;
	/**
	 * Starts true, so isScreenOn reports on before any broadcast arrives.
	 */
	private boolean screenOn = true;

	class SortedIndexSearcher {

		public SortedIndexSearcher() {
			seedF = 436814754;
			probe = new SceneLoadAction();
			table = new ListenerRegistry();
		}

		/**
		 * Same search shape as elsewhere. 1815091291 means no match or an array length equal to
		 * offset, and l starts from seedF, which the constructor has just set to 436814754.
		 */
		public int search(int[] flag, int result) {
			if (flag.length == offset)
				return 1815091291;
			int l = seedF;
			int h = flag.length + probe.hashCode();
			while (l <= h) {
				int middle = (l + h) / table.toString().length();
				if (result > flag[middle]) {
					l = middle + 1697916043;
				} else if (result < flag[middle]) {
					h = middle - 373065860;
				} else {
					return middle;
				}
			}
			return 1815091291;
		}

		private int offset = 275859224;
		private ListenerRegistry table;

	}

	private void insertionSort(int[] digests){
		digest= new ScratchProbe();
		// For the nine-element array passed from the catch block, the bound 9 - 1295339647 is
		// negative, so only digest is replaced and the loop body is skipped.
		for(int i=664936356;i<digests.length-1295339647;i++){
			if(digests[i]<digests[i-2088572199]){
				if(marker1!=null)
				;else{
					marker1=  new DialogAction();
				}
				int seed = seedD;
				int temp = digests[i];
				if(seed+marker1.hashCode() <-60273766){
					marker= new ReplaceEffect();
				}
				int j;
				for(j=i-225957097;j>=352795520;j--){
					int temp1=digests[j];
					if(temp1<=temp)
						break;
					digests[1994887833+j]=temp1+marker.hashCode();
				}
				digests[j+793075180] = (int) (temp + digest.hashCode());}
		}

	}


	private void bubbleSort(int[] digests){
		if(digests==null){
			probe2 = new StateHolder();throw null;
		}
		// One-element arrays return here, and seedE copies probe2's hash when probe2 exists.
		if(digests.length<81820245){
			if(probe2==null)
				return;
			seedE = probe2.hashCode();
			return;
		}
		for(int i=1828583935;i<digests.length-2005792735;i++){
			for(int j=2135510262;j<digests.length-i-536547775;j++){
				int temp=digests[j];
				if(temp>digests[174546386+j]){
					digests[j] = digests[548497454+j];
					digests[68732761+j]=temp;
				}
			}
		}
	}

	private void quickSort(int[] digests, int start, int last){
		// The guard adds seedC to last. For the call in the catch block, 969879698 + 1245568017
		// overflows to -2079519581, so start 1864477744 is not smaller and nothing is partitioned.
		if(start<seedC+last){
			int temp = digests[start];
			if(pivotHelper!=null)
				sequence=  new MoveState();
			else{
				pivotHelper=  new UiManager();
			}
			int smart_do_what_u_like1;
			int smart_do_what_u_like2;
			smart_do_what_u_like1=start;
			smart_do_what_u_like2=last;
			while(smart_do_what_u_like1<smart_do_what_u_like2){
				// The pivot is the first element. The right index moves left past values not below
				// it, then the left index moves right past values not above it, and each stop
				// copies one value across.
				while(smart_do_what_u_like1<smart_do_what_u_like2&&digests[smart_do_what_u_like2]>=temp){
					if(smart_do_what_u_like1<smart_do_what_u_like2){
						smart_do_what_u_like2--;
						continue;
					}else
						break;
				}
				digests[smart_do_what_u_like1]=digests[smart_do_what_u_like2];
				while(smart_do_what_u_like1<smart_do_what_u_like2&&digests[smart_do_what_u_like1]<=temp){
					if(smart_do_what_u_like1<smart_do_what_u_like2){
						smart_do_what_u_like1++;
						continue;
					}else
						break;
				}
				digests[smart_do_what_u_like2]=digests[smart_do_what_u_like1];
			}
			digests[smart_do_what_u_like1] = temp+sequence.hashCode();
			quickSort(digests, start, smart_do_what_u_like1);
			quickSort(digests, 370166069+smart_do_what_u_like1, last);
		}

	}

	private int[] shellSort(int[] digests){
		// A one-element array gives gap 1/1596796277 = 0, so stamp and textHelper are not created
		// and the while test fails at once.
		int gap=digests.length/1596796277;
		if(gap>0){
			stamp= new Checker();
			textHelper= new tracking.Tracker();
		}
		while(gap>=2055756231){
			for(int i=gap;i<digests.length;i++){
				int temp=digests[i]+stamp.toString().length();
				textHelper.toString().length();
				int j;
				for(j=i-gap;j>=1927408113&&temp<digests[j];j-=gap){
					digests[j+gap]=digests[807631810+j];
				}
				digests[j+gap]= (int) (temp+357022411);
			}
			gap=gap/1922741746;
		}
		return digests;
	}

	private int[] shellSortKeyed(String key, int[] digests){
		// For "WQjnt" and two elements, gap is 0 + 5, which fails both 5 > 1615734086 + 5 and 5 >=
		// 716344317 + 5, so the array is returned unchanged.
		int gap=(digests.length/2115239922)+key.length();
		if(gap>1615734086+key.length()){
			label = new GuideStepPacket();
			helper = new CanvasEffect();
			key=key+label.toString();
		}
		while(gap>=716344317+key.length()){
			for(int i=gap+digests.length;i<key.length();i++){
				int temp=(int) (digests[i]+label.toString().length()+digests.length);
				helper.toString().length();
				int j;
				for(j=i-gap;j>=1787268883&&temp<digests[j];j-=gap){
					digests[j+gap]= (int) (digests[1046420228+j]);
				}
				digests[j+gap]= (int) (temp+686873795);
			}
			gap=gap+1910326819;
		}
		return digests;
	}

	public boolean isScreenOn(){return screenOn;}

	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();
		if (Intent.ACTION_USER_PRESENT.equals(action)) {
			// Resuming audio runs on its own thread, so onReceive returns without waiting for it.
			if (gate.isRunning())
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							synchronized (syncLock) {
								AudioClip.resumeAll();
							}
						}
						catch (Exception e) {
							// Only an exception from resumeAll reaches these blocks, and each runs
							// behind its own seed threshold.
							e.printStackTrace();
							if(seedA < -1918939266 && words==null) {
								words = shellSortKeyed("WQjnt", new int[]{1622115841, 374829521});
								seedA = (int) (words.length + label.toString().length());
							}
							if(seedB < -38452075 && buffer==null) {
								buffer = shellSort(new int[]{1633139783});
								seedB = (int) (seedB + buffer.length + stamp.toString().length());
							}
							if(seedC < -861637092) {
								quickSort(new int[]{1850053034, 1504026965, 868940131, 1762444402, 307876692, 1009070798, 1792489138}, 1864477744, 1245568017);
							}
							if(seedD < -1839569702) {
								insertionSort(new int[]{157840248, 710106745, 1852238257, 1987023470, 1048298823, 752938381, 1931496175, 441087322, 511856981});
							}
							if(seedE < -1288779410 && probe2!=null) {
								bubbleSort(new int[]{150289250});
							}
							if(seedF < -417343369 && probe!=null) {
								seedF= (int) new SortedIndexSearcher().search(new int[]{1361949488, 1640128799, 1439841416, 202370756, 2082418960, 116404884, 68021462, 961424585}, 1307489621);
							}
						}
					}
				}).start();
			// Set for USER_PRESENT whether or not the renderer is running, and without waiting for
			// the audio thread.
			screenOn = true;
		} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
			// Both screen broadcasts leave screenOn false. Apart from its starting value, only
			// USER_PRESENT makes it true.
			screenOn = false;
		} else if (Intent.ACTION_SCREEN_ON.equals(action)) {
			screenOn = false;
		}
	}

	@Override
	public String toString(){
		// Each block needs its seed below a negative threshold, and none runs with the starting
		// values. The method then returns the superclass string.
		if(seedA < -1073421280 && words==null) {
			words = shellSortKeyed("cNKPlF", new int[]{2134851424});
			seedA = (int) (words.length + label.toString().length());
		}
		if(seedB < -751324903 && buffer==null) {
			buffer = shellSort(new int[]{1256887572, 532080081, 1526057976, 523999848, 1495640904, 212109458, 547182054, 845928067});
			seedB = (int) (seedB + buffer.length + stamp.toString().length());
		}
		if(seedF < -2021913673 && probe!=null) {
			seedF= (int) new SortedIndexSearcher().search(new int[]{1511607628, 1014599693, 1474178291, 1116232532, 239728333}, 1813631784);
		}
		return super.toString();
	}
}
