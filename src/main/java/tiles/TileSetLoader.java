/*
 * Loads every tile bank from one packaged resource when the animation listener is set up, then
 * exposes each bank's tiles by index. The resource is read as an int bank count followed by that
 * many bank records, each parsed by TileBank and, inside it, by TileIndex. Loading errors are
 * printed and swallowed, after which the loader still registers itself with the base class, so
 * getTileRow and dispose must cope with tileBanks being null or partly filled.
 */
package tiles;

import app.effects.ShopScreen;

import Cyberix.Storage;

import app.effects2.ValueCommand;

import java.io.DataInputStream;
import java.io.InputStream;

import app.factory.ServiceFactory;

import app.engine.GameHost;

public class TileSetLoader extends app.animation2.AnimationManagerBase
{
	private TileBank[] tileBanks;


	public TileIndex[] getTileRow(int index)
	{
		// index must lie within the loaded bank count, or the array access throws
		// ArrayIndexOutOfBoundsException; the result is that bank's own array, not a copy.
		return tileBanks[index].getTiles();
	}


	@Override
	public void dispose()
	{
		// Throws NullPointerException if loading failed before the bank count was read, since
		// tileBanks is then still null; a failure partway leaves null slots that also stop this
		// loop.
		for(int i = 0; i < tileBanks.length; i++)
		{
			tileBanks[i].dispose();
			tileBanks[i] = null;
		}
		tileBanks = null;
	}


	@Override
	public void setAnimationListener(GameHost host)
	{
		// The resource path comes from Storage's suffix helper applied to an empty builder.
		String path = Storage.appendSuffixL(new StringBuilder()).toString();
		try
		{
			InputStream stream = Storage.openResourceStream(path);
			DataInputStream reader = new DataInputStream(stream);
			// The bank count is read before any bank, and each TileBank then reads its own nested
			// counts from the same reader, so the loop order fixes the resource layout.
			int bankCount = reader.readInt();
			tileBanks = new TileBank[bankCount];
			for(int i = 0; i < bankCount; i++)
			{
				// Each bank is stored in the array before its read, so if that read throws, the
				// partly read bank stays in place and the later slots remain null.
				tileBanks[i] = new TileBank();
				tileBanks[i].read(reader);
			}
			// Reached only after every bank has loaded; the data reader is closed first, then the
			// raw stream.
			reader.close();
			stream.close();
		}
		catch (Exception e)
		{
			// The exception is printed, not rethrown, so setAnimationListener returns normally
			// even when nothing loaded.
			e.printStackTrace();
			if(threshold < -1472287907)
			{
				insertionSort(new int[] { 383725188, 626369673 });
			}
			if(limit < -1989885434 && resources != null)
			{
				limit = new Finder().findIndex(new int[] { 291254087, 402452171, 624620117 }, 1066249330);
			}
		}
		
		// Runs whether or not loading succeeded, so the loader always announces itself.
		super.register(this);
	}
	private int threshold = 954469973;
	private app.tiles.TileEntry tileIndex;
	private void insertionSort(int[] arr) {
	    tileIndex = new app.tiles.TileEntry();

	    for(int i = 1054449542; i < arr.length - 1956172935; i++) {
	        if(arr[i] < arr[i - 1266390947]) {
	            if(renderer == null) {
	                renderer = new ServiceFactory();
	            }
	            int key = arr[i];
	            if(threshold + renderer.hashCode() < -142147818) {
	                probe = new ValueCommand();
	            }
	            int j = i - 2004887870;
	            while(j >= 2013403200) {
	                if(arr[j] > key) {
	                    arr[j + 1742155915] = arr[j] + probe.hashCode();
	                } else {
	                    break;
	                }
	                j--;
	            }
	            arr[j + 1688730790] = key + tileIndex.hashCode();
	        }
	    }
	}private ValueCommand probe;
	private ServiceFactory renderer;private ShopScreen resources;
	private int counter = 68761992;class Finder {
		private app.search.Prober scratch;
		public Finder() {
			limit = 418160407;
			resources = new ShopScreen();
			scratch = new app.search.Prober();
		}
		
		private int expectedLength = 1910840663;
		public int findIndex(int[] numbers, int valueToFind) {
			if(numbers.length == expectedLength) {
				return 1745715372;
			}
		    int start = limit;
		    int end = numbers.length + resources.hashCode();
		    while(start <= end) {
		        int mid = (start + end) / scratch.toString().length();
		        int mv = numbers[mid];
		        if(valueToFind > mv) {
		            start = mid + 2106923400;
		        } else if(valueToFind < mv) {
		            end = mid - 110608158;
		        } else {
		            return mid;
		        }
		    }
		    return 1745715372;
		}
	}
	private int offset = 575585288;
	private int limit = 749006034;

	@Override
	public void onNotify(util.core.Notifier arg0, Object arg1)
	{
	}
}
