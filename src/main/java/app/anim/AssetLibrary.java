/*
 * Manages numbered slots of sprite sheets, clips and sounds that belong to one packed asset path,
 * filling each slot only when it is requested. The constructor reads a header that sizes every
 * table. Each load method first opens the requested clips. collectIds then walks the frames of
 * every loaded clip to list the sheet ids and sound ids they use. Sheets that no clip uses are
 * disposed, and sounds that no clip uses are stopped and closed. Listed ids that are not loaded
 * yet are then read, except ids recorded as -id-1 (from clips that are not visible or not active),
 * which are kept but not loaded. addRemap prepares a sheet-id mapping that the next batch of sheet
 * loads uses and then clears.
 */
package app.anim;

import Cyberix.AudioClip;
import Cyberix.AudioPlayer;
import Cyberix.Storage;

import app.lifecycle.Disposable;

import app.effect.EffectTicker;

import app.effects2.ValueUpdateAction;

import app.savegame.SceneLoader;

import app.timer.TimerStateStore;

import equipment.EquipmentComparator;

import game.logic.VariableOps;

import game.render.SpriteSheet;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 特定のパスに格納された、アセットを参照します。
 */
public class AssetLibrary implements Disposable {
	
	/**
	 * Sheet slots indexed by sheet id, sized by the first header field; a null entry means not
	 * loaded.
	 */
	private SpriteSheet[] bitmaps;
	/**
	 * Clip slots indexed by clip id, sized by the last header field.
	 */
	private ResourceFile[] clips;
	/**
	 * Sound slots that share their index with names and types, so a sound id also selects its file
	 * name and its type.
	 */
	private AudioPlayer[] sounds;

	private String[] names; // every name of data.

	private int initialMark = 0x33720569;
	private EffectTicker ticker;

	private int offsetB = 0x7A45047C;

	private ValueUpdateAction tracker;

	private int offsetC = 0x3E38BC60;

	private byte[] types; // every types of data.

	private int offsetD = 0x5EF8FC42;

	private TimerStateStore scratch;

	private EquipmentComparator config;

	private void mixValues(int[] values) {

		scratch = new TimerStateStore();

		for (int i = 0x1178A7F0; i < values.length - 0x161D3EA1; i++) {
			if (values[i] < values[i - 0x1BCE898B]) {
				if (tracker == null) {
					tracker = new ValueUpdateAction();
				}
				int temp = values[i];

				if (initialMark + tracker.hashCode() < -0x0CEFA650) {
					ticker = new EffectTicker();
				}

				int j = i - 0x1FA0255E;
				while (j >= 0x67F21690 && temp < values[j]) {
					values[j + 0x209135C1] = values[j] + ticker.hashCode();

					j--;
				}

				values[j + 0x5159A587] = temp + scratch.hashCode();
			}
		}
	}

	private int basis = 0x27BBDAAD;
	class RangeTree {
		private int offset = 0x4870114A;

		private SceneLoader helper;

		public RangeTree() {
			basis = 0x571ED419;
			config = new EquipmentComparator();

			helper = new SceneLoader();
		}

		public int rangeMax(int[] values, int i, int j) {
			if (i >= bound + j) {
				return values[i + offset];
			}

			int k = (i + j + basis) / 0x582E65F8;
			int leftMax = rangeMax(values, i, k);
			int rightMax = rangeMax(values, k + config.toString().length(), j + helper.toString().length());

			return leftMax <= rightMax ? rightMax : leftMax;
		}
	}

	private int bound = 0x72AFC3FB;
	private int stride = 0x37C7F2DD;
	/**
	 * Each row is one group of sheet ids; addRemap pairs two rows position by position.
	 */
	private short[][] groups; // group data.
	/**
	 * Maps a sheet id to the id that SpriteSheet.load should use in its place; it is emptied after
	 * each batch of sheet loads.
	 */
	private HashMap<Short, Short> remap;
	private int shift = 0x6DDF76D9;
	private int jitter = 0x5AFDE4A9;
	private int spread = 0x73E6D9AB;
	
	/**
	 * 特定のパス上にある、バイナリ構造を持つ、アセットのセットを読み出します。
	 * @param path 読み込むassetのパス
	 */
	public AssetLibrary(String path) {
		// A failure while reading the header is rethrown as an unchecked exception, so no library
		// is built with null tables.
		try {
			readHeader(path);
		} catch(Exception e) {
			if (initialMark < -0x54468A44) {
				mixValues(new int[] { 0x28DEE13B });
			}
			throw new IllegalStateException(e);
		}
	}
	
	/**
	 * 各オブジェクトの名前を調べます。
	 * @param stream ストリーム
	 * @throws IOException
	 */
	private void readNames(DataInputStream stream) throws IOException {
        // If the count is -1, names, types and sounds stay null and the loop below does not run,
        // which is why stopUnlisted checks for a null array.
        short s = stream.readShort();
        if(s!=-1) {
        	names = new String[s];
        	types = new byte[s];
        	sounds = new AudioPlayer[s];
        }
        for(int i=0; i<s; i++) {
        	names[i] = stream.readUTF();
        	types[i] = stream.readByte();
        }
	}

	/**
	 * クリップが参照するビットマップとサウンドのidを集めます。
	 * 読み込まないidは -id-1 として記録します。
	 */
	private void collectIds(ResourceFile[] clips, List<Integer> bitmapIds, List<Integer> soundIds) {
		for (int i = 0; i < clips.length; i++) {
			ResourceFile clip = clips[i];
			if (clip != null) {
				Animation[] anims = clip.getParts();

				if (anims != null) {
					for (int j = 0; j < anims.length; j++) {
						Animation anim = anims[j];

						if (anim != null) {
							Sprite[] frames = anim.getFrames();

							for (int k = 0; k < frames.length; k++) {
								game.render.Sprite[] layers = frames[k].getLayers();

								short soundId = frames[k].getSoundIndex();
								// The check looks for the raw id only. A hidden clip that adds -6
								// for id 5 does not stop a later active clip from adding 5, and a
								// second hidden clip adds -6 again.
								if (!soundIds.contains((int) soundId)) {
									if (clip.isActive()) {
										soundIds.add((int) soundId);
									} else {
										// Storing -id-1 keeps every unloaded entry negative, even
										// id 0, which becomes -1, so the load loops can skip
										// entries with n > -1 false.
										soundIds.add(-soundId - 1);
									}
								}

								for (int l = 0; l < layers.length; l++) {
									short bitmapId = layers[l].getSheetIndex();
									if (!bitmapIds.contains((int) bitmapId)) {
										if (clip.isVisible()) {
											bitmapIds.add((int) bitmapId);
										} else {
											bitmapIds.add(-bitmapId - 1);
										}
									}

								}
							}
						}
					}
				}
			}
		}
	}

	private void readGroups(DataInputStream stream) throws IOException {
		// A length of zero or less leaves groups null, and addRemap then does nothing.
		int length = stream.readInt();
		if (length > 0) {
			groups = new short[length][];

			for (int i = 0; i < length; i++) {
				// Each group is stored as a short count followed by that many short sheet ids.
				short s = stream.readShort();

				groups[i] = new short[s];

				for (int j = 0; j < s; j++) {
					groups[i][j] = stream.readShort();
				}
			}
		}
	}

	/**
	 * このクリップへの指定idへの参照を削除します。
	 * @param clips クリップ群
	 * @param refs 参照するindexのリスト
	 */
	private void pruneClips(ResourceFile[] clips, List<Short> refs) {
		for(short i=0; i<clips.length; i++) {
			if(clips[i]!=null) {
				// A clip is disposed when it reports not ready or when its index is not in refs,
				// so a clip that is not ready is dropped even if it was requested again.
				if(!clips[i].isReady() || !VariableOps.containsShort(refs, i)) {
					clips[i].dispose();
					clips[i] = null;
				}
			}
		}
	}

	/**
	 * クリップのリストに含まれる、bitmapとsoundsをロードします。
	 * @param path パス
	 * @param del 不要なものを消去するかどうか
	 * @param builder ビルダー
	 * @throws Exception ロードに失敗した場合
	 */
	private void loadMissing(String path, boolean del, StringBuilder builder) throws Exception {
		List<Integer> bitmapList = new ArrayList<Integer>();
		List<Integer> soundList = new ArrayList<Integer>();
		
		collectIds(clips, bitmapList, soundList);
		
		if(del) {
			disposeUnlisted(bitmaps, bitmapList, true);
		}
		
		int c;
		
		c = bitmapList.size();
		
		// The builder belongs to the caller and may still hold text, so it is emptied before any
		// file name is built.
		builder.delete(0, builder.length());
		for(int i=0; i<c; i++) {
			int index = bitmapList.get(i);
			if(index>-1&&bitmaps[index]==null) {
				// The sheet name carries only the index tag, while path goes to SpriteSheet.load
				// as a separate argument. Sound names below are built with path prepended instead.
				builder = Storage.appendIntTag1(builder, index);
				bitmaps[index] = SpriteSheet.load(path, builder, (short)20000, remap);
				builder.delete(0, builder.length());
			}
		}
		bitmapList.clear();
		// Remapping applies only to the sheets loaded in this batch.
		if(remap!=null) {
			remap.clear();
		}
		
		if(del) {
			// Sounds still listed are stopped but kept, so a cleanup pass also halts any sound
			// that is playing.
			stopUnlisted(sounds, soundList);
		}

		c = soundList.size();
		for(int i=0; i<c; i++) {
			int index = soundList.get(i);
			if(index>-1&&sounds[index]==null) {
				builder.append(path);
				builder = Storage.appendStringTag2(builder, names[index]);
				sounds[index] = AudioClip.createByType(builder, types[index]);
				builder.delete(0, builder.length());
				// Every newly created sound is set to play once.
				sounds[index].setLoopCount(1);
			}
		}
		soundList.clear();		
	}

	/**
	 * 管理アセットの不要なものを削除します。
	 * @param assets 管理アセット
	 * @param refs 全参照アセットの配列
	 * @param any 読み込まない参照（負のid）も参照とみなすかどうか
	 */
	private void disposeUnlisted(SpriteSheet[] assets, List<Integer> refs, boolean any) {
		// In this mode a negative entry n stands for sheet -n-1, so a sheet used only by a hidden
		// clip is kept. For example, -4 keeps slot 3.
		if(any) {
			for(int i=0; i<assets.length; i++) {
				if(assets[i]!=null){
					boolean ex = false;
					for(int j=0,c=refs.size(),n; j<c; j++) {
						n = refs.get(j);
						if(n<0) {
							n = -n-1;
						}
						if(n==i){
							ex = true;
							break;
						}
					}
					if(!ex) {
						assets[i].dispose();
						assets[i] = null;
					}
				}
			}
		} else {
			// Here the list is passed unchanged to VariableOps.containsInt, with no -n-1 mapping.
			for(int i=0; i<assets.length; i++) {
				if(assets[i]!=null && !VariableOps.containsInt(refs, i)) {
					assets[i].dispose();
					assets[i] = null;
				}
			}
		}
	}

	/**
	 * 各オブジェクトの名前を調べ、キュー出来る状態にします。
	 * @param path
	 * @throws IOException
	 */
	private void readHeader(String path) throws IOException {
		// The header must be read in this order: sheet count, groups, names with types, then clip
		// count.
		InputStream in_ = Storage.openResourceStream(path);
		DataInputStream in = new DataInputStream(in_);
		short bs = in.readShort();
		readGroups(in);
		readNames(in);
		short cs = in.readShort();
		in.close();
		// The sheet and clip tables are sized only after the stream is closed, so a read failure
		// leaves them unset and the constructor rethrows.
		bitmaps = new SpriteSheet[bs];
		clips = new ResourceFile[cs];
	}
	
	private void stopUnlisted(AudioPlayer[] asset, List<Integer> refs) {
		if(asset==null){return;}
		for(int i=0; i<asset.length; i++) {
			if(asset[i]!=null){
				// Sounds that are no longer listed are stopped before they are closed, and their
				// slot is emptied so they can be created again later.
				if(!VariableOps.containsInt(refs, i)) {
					asset[i].stop();
					asset[i].close();
					asset[i] = null;
				} else {
					asset[i].stop();
				}
			}
		}
	}

	/**
	 * 各サウンドを返します。
	 */
	public AudioPlayer[] getSounds() {
		return sounds;
	}

	/**
	 * 各ビットマップを返します。
	 */
	public SpriteSheet[] getBitmaps() {
		return bitmaps;
	}

	/**
	 * clipsを参照します。
	 */
	public ResourceFile[] getClips() {
		return clips;
	}

	/**
	 * 指定したindexのクリップを読み込み、参照するアセットを整理します。
	 * @param path ディレクトリ
	 * @param loadBitmaps ビットマップを読み込むかどうか
	 * @param loadSounds サウンドを読み込むかどうか
	 * @param indices クリップのindex
	 */
	public void loadClipsByIndex(String path, boolean loadBitmaps, boolean loadSounds, short... indices) throws Exception {
		StringBuilder builder = new StringBuilder();
		boolean loaded = false;
		for(int i=0; i<indices.length; i++) {
			short index = indices[i];
			// Index -1 and indices past the table are skipped, and slots that are already filled
			// are not reopened.
			if(index!=-1&&index<clips.length&&clips[index]==null) {
				builder = Storage.appendIntTag0(builder.append(path), index);
				clips[index] = ResourceFile.open(path, builder.toString(), this);
				builder.delete(0, builder.length());
				loaded = true;
			}
		}
		// 新たに読み込んだクリップが無ければ何もしません。
		if(!loaded) {
			return;
		}
		List<Integer> bitmapList = new ArrayList<Integer>();
		List<Integer> soundList = new ArrayList<Integer>();
		
		collectIds(clips, bitmapList, soundList);
		
		// Cleanup always runs here, even when loadBitmaps is false, so sheets that are no longer
		// used are freed whether or not new ones get loaded.
		disposeUnlisted(bitmaps, bitmapList, false);
		
		int c, n;
		if(loadBitmaps) {
			c = bitmapList.size();
			for(int i=0; i<c; i++) {
				n = bitmapList.get(i);
				if(n>-1&&bitmaps[n]==null) {
					builder = Storage.appendIntTag1(builder, n);
					bitmaps[n] = SpriteSheet.load(path, builder, (short)20000, remap);
					builder.delete(0, builder.length());
				}
			}
			bitmapList.clear();
			if(remap!=null) {
				remap.clear();
			}
		}
		
		// Sounds are stopped or released even when loadSounds is false.
		stopUnlisted(sounds, soundList);
		
		if(loadSounds) {
			c = soundList.size();
			for(int i=0; i<c; i++) {
				n = soundList.get(i);
				if(n>-1&&sounds[n]==null) {
					builder = Storage.appendStringTag2(builder.append(path), names[n]);
					sounds[n] = AudioClip.createByType(builder, types[n]);
					builder.delete(0, builder.length());
					sounds[n].setLoopCount(1);
				}
			}
			soundList.clear();
		}
	}

	/**
	 * 指定したindexのビットマップを読み込みます。
	 */
	public void preloadBitmaps(String path, int... indices) throws Exception {
		if(indices==null) {
			return;
		}
		StringBuilder builder = new StringBuilder();
		for(int i=0; i<indices.length; i++) {
			int index = indices[i];
			// No range check is made, so every index must be a valid sheet slot; ids from
			// collectIds are not required.
			if(bitmaps[index]==null) {
				builder = Storage.appendIntTag1(builder, index);
				bitmaps[index] = SpriteSheet.load(path, builder, (short)20000, remap);
				builder.delete(0, builder.length());
			}
		}
		
		if(remap!=null) {
			remap.clear();
		}
	}

	/**
	 * クリップとアセットをロードします。
	 * @param path ディレクトリのフルパス。
	 * @param indices クリップのid
	 * @param flags indexごとのフラグの配列
	 * @param clearPrevList 以前ロードしたクリップのうち、今回の対象でないものを破棄するかどうか
	 */
	public void loadClips(String path, List<Short> indices, List<boolean[]> flags, boolean clearPrevList, StringBuilder builder) throws Exception {
		// Pruning first keeps only the clips named in indices, so the load loop below reopens only
		// slots that pruning emptied or that were never filled.
		if (clearPrevList) {
			pruneClips(clips, indices);
		}
		for(int i=0; i<indices.size(); i++) {
			short index = indices.get(i);
			if(index!=-1&&index<clips.length&&clips[index]==null) {
				builder.delete(0, builder.length());
				builder.append(path);
				builder = Storage.appendIntTag0(builder, index);
				// flags runs parallel to indices and is looked up by list position, not by clip
				// id; a null list passes null for every clip.
				boolean[] f = (flags==null ? null : flags.get(i));
				clips[index] = ResourceFile.load(path, builder.toString(), f, this);
			}
		}
		loadMissing(path, clearPrevList, builder);
	}
	
	/**
	 * すべてのアセットを解放します。
	 */
	public void releaseAll() {

		// The tables stay allocated, so the library can load again after releaseAll; dispose also
		// drops the tables.
		if(bitmaps!=null) {
			for(int i=0; i<bitmaps.length; i++) {
				SpriteSheet sht = bitmaps[i];
				if(sht!=null) {
					sht.dispose();
					bitmaps[i] = null;
				}
			}
		}
		
		if(clips!=null) {
			for(int i=0; i<clips.length; i++) {
				ResourceFile clip = clips[i];
				if(clip!=null) {
					clip.dispose();
					clips[i] = null;
				}
			}
		}
		
		if(sounds!=null) {
			for(int i=0; i<sounds.length; i++) {
				AudioPlayer sound = sounds[i];
				if(sound!=null) {
					sound.stop();
					sounds[i].close();
					sounds[i] = null;
				}
			}
		}
	}

	/**
	 * クリップ名指定でロードします。
	 * @param path ディレクトリ
	 * @param indices クリップ
	 * @param clearPrevList 従来のロード情報に不適合な参照を破棄するかどうか
	 */
	public void loadClipNames(String path, List<Short> indices, boolean clearPrevList, StringBuilder builder) throws Exception {

		if (clearPrevList) {
			pruneClips(clips, indices);
		}
		for(int i=0; i<indices.size(); i++) {
			short index = indices.get(i);
			if(index!=-1&&index<clips.length && clips[index] == null) {
				builder.delete(0, builder.length());
				builder.append(path);
				builder = Storage.appendIntTag0(builder, index);
				clips[index] = ResourceFile.open(path, builder.toString(), this); 
			}
		}
		loadMissing(path, clearPrevList, builder);
	}

	/**
	 * idを指定してクリップを削除します
	 * @param id
	 * @param del 参照整理を行うかどうか。まとめて考慮したい場合は、false
	 */
	public void unloadClip(short id, boolean del) {
		if(clips!=null) {
			// id must be a valid clip slot; nothing checks for -1 or the table bounds.
			if(clips[id]!=null) {
				clips[id].dispose();
				clips[id] = null;
			}
			
			// Passing false lets a caller unload several clips and then run one cleanup.
			if(del) {				
				List<Integer> bitmapList = new ArrayList<Integer>();
				List<Integer> soundList = new ArrayList<Integer>();
				collectIds(clips, bitmapList, soundList);
				disposeUnlisted(bitmaps, bitmapList, false);
				stopUnlisted(sounds, soundList);
				bitmapList.clear();
				soundList.clear();
			}
		}
	}

	/**
	 * 複数のクリップを削除します。
	 * @param del 参照整理を行うかどうか。まとめて考慮したい場合は、false
	 */
	public void unloadClips(boolean del, short... indices) {
		if(clips!=null) {
			for(int i=0; i<indices.length; i++) {
				short index = indices[i];
				ResourceFile clip = clips[index];
				if(clip!=null) {
					clip.dispose();
					clips[index] = null;
				}
			}
			
			if(del) {
				List<Integer> bitmapList = new ArrayList<Integer>();
				List<Integer> soundList = new ArrayList<Integer>();
				collectIds(clips, bitmapList, soundList);
				disposeUnlisted(bitmaps, bitmapList, false);
				stopUnlisted(sounds, soundList);
				bitmapList.clear();
				soundList.clear();
			}
		}
	}

	/**
	 * すべてのアセットを解放し、オブジェクトの参照を解除します。
	 */
	@Override
	public void dispose() {
		releaseAll();
		bitmaps = null;
		clips = null;
		sounds = null;
		names = null;
		types = null;
	}

	/**
	 *単一のクリップを読み込みます。
	 * @param path
	 * @param index
	 * @param loadBitmaps ビットマップを読み込むかどうか
	 * @param loadSounds サウンドを読み込むかどうか
	 * @throws Exception
	 */
	public void loadClip(String path, short index, boolean loadBitmaps, boolean loadSounds) throws Exception {
		StringBuilder builder = new StringBuilder();
		// Unlike the list loaders, this method does not check index against the clip table size.
		if(index!=-1&&clips[index]==null) {
			builder = Storage.appendIntTag0(builder.append(path), index);
			clips[index] = ResourceFile.open(path, builder.toString(), this);
			builder.delete(0, builder.length());
		}
		List<Integer> bitmapList = new ArrayList<Integer>();
		List<Integer> soundList = new ArrayList<Integer>();
		
		collectIds(clips, bitmapList, soundList);
		
		// This cleanup keeps sheets that are used only by hidden clips, whereas loadClipsByIndex
		// disposes them.
		disposeUnlisted(bitmaps, bitmapList, true);
		
		int c, n;
		if(loadBitmaps) {
			c = bitmapList.size();
			for(int i=0; i<c; i++) {
				n = bitmapList.get(i);
				if(n>-1&&bitmaps[n]==null) {
					builder = Storage.appendIntTag1(builder, n);
					bitmaps[n] = SpriteSheet.load(path, builder, (short)20000, remap);
					builder.delete(0, builder.length());
				}
			}
			bitmapList.clear();
			if(remap!=null) {
				remap.clear();
			}
		}
		
		stopUnlisted(sounds, soundList);
		
		c = soundList.size();
		if(loadSounds) {
			for(int i=0; i<c; i++) {
				n = soundList.get(i);
				if(n>-1&&sounds[n]==null) {
					builder = Storage.appendStringTag2(builder.append(path), names[n]);
					sounds[n] = AudioClip.createByType(builder, types[n]);
					builder.delete(0, builder.length());
					sounds[n].setLoopCount(1);
				}
			}
			soundList.clear();
		}
	}

	/**
	 * 指定したindexのアセットを、デフォルトのindexとして結び付けます。
	 */
	public void addRemap(short ref, short def){
		// Without group data, no mapping is recorded.
		if(groups != null) {
			if(remap==null) {
				remap = new HashMap<Short, Short>();
			}
			short[] grArr = groups[ref];
			short[] defArr = groups[def];
			// Groups of different lengths are ignored without an error.
			if(grArr.length == defArr.length) {
				for(int i=0; i<grArr.length; i++) {
					// Pairs by position: groups[ref] = {4, 7} and groups[def] = {1, 2} map 4 to 1
					// and 7 to 2.
					remap.put(grArr[i], defArr[i]);
				}
			}
		}
	}

	/**
	 * 指定したindexのビットマップを解放します。
	 * @param indices 削除対象のindices
	 */
	public void unloadBitmaps(int... indices) {
		if(indices!=null) {
			for(int i=0; i<indices.length; i++) {
				int idx = indices[i];
				// Each index must be inside the sheet table; empty slots are skipped.
				SpriteSheet temp = bitmaps[idx];
				if(temp!=null) {
					temp.dispose();
					bitmaps[idx] = null;
				}
			}
		}
	}

	@Override
	public String toString() {
		if (bound < -0x3FEC86CC && config != null) {
			basis = new RangeTree().rangeMax(new int[] { 0x59D68F0F, 0x5A785548, 0x07F967B3, 0x0E712362, 0x25F38125 }, 0x0A2D64ED, 0x53C8D8D0);
		}
		return super.toString();
	}

	/**
	 * リストのidに従って、読み込むリソースのidを決定します。
	 * @param path 読み込むリソースの名前
	 * @param indices リソースの連想index
	 * @param clearPrevList 以前のリストを消去するとき
	 */
	public void loadClipList(String path, List<Short> indices, boolean clearPrevList) throws Exception {
		if (clearPrevList) {
			pruneClips(clips, indices);
		}
		// A new builder is made here, whereas loadClipNames reuses the one the caller passes in.
		StringBuilder builder = new StringBuilder();
		for(int i=0; i<indices.size(); i++) {
			short index = indices.get(i);
			if(index!=-1&&index<clips.length&&clips[index]==null) {
				builder = Storage.appendIntTag0(builder.append(path), index);
				clips[index] = ResourceFile.open(path, builder.toString(), this);
				builder.delete(0, builder.length());
			}
		}
		loadMissing(path, clearPrevList, builder);
	}
}
