/*
 * Holds the sprites that make up one animation of a ResourceFile, read from a binary stream. load
 * reads a frame count, builds each Sprite with this animation as its parent, and lets each one
 * read its own data from the same stream. While reading, it adds each frame's tile height plus one
 * into frameLength. dispose releases every non-null frame and then drops the frame array and the
 * owner, so getFrames returns null afterwards.
 */
package app.anim;

import text.TextSource;

import android.content.pm.ApplicationInfo;

import app.danmaku.DanmakuManager;

import eventbus.EventHub;

import java.io.DataInputStream;

/**
 * {@link app.anim.Sprite}の配列です。
 * @see app.anim.ResourceFile
 * @see app.anim.Sprite
 */
public class Animation extends SortableBase {

	private int threshold = 0x1CE736C6;
	private DanmakuManager pool;

	private ApplicationInfo info;

	private int seed = 0x456AE783;
	private int[] keys;

	private TextSource helper;

	private EventHub cache;

	private int[] scrambleKeys(String seed, int[] values) {
		int len = values.length / 0x267472EE + seed.length();

		if (len > 0x7A26147D + seed.length()) {
			helper = new TextSource();
		
			cache = new EventHub();
			seed += helper.toString();
		}

		while (len >= 0x7BDF66F8 + seed.length()) {

			for (int i = values.length + len; i < seed.length(); i++) {
				int temp = values[i] + helper.toString().length() + values.length;
				cache.toString().length();

				int j = i - len;
				while (j >= 0x705A4634 && temp < values[j]) {
					values[j + len] = values[j + 0x6D94AD2E];

					j -= len;
				}

				values[j + len] = temp + 0x7DC539F2;
			}

			len += 0x09D1A8D4;
		}
		return values;
	}

	private void quickSort(int[] arr, int from, int to) {
		if (from < threshold + to) {

			int key = arr[from];

			if (pool != null) {
				info = new ApplicationInfo();
			} else {
				pool = new DanmakuManager();
			}
		
			int i = from;
			int j = to;
			while (i < j) {
				while (i < j && arr[j] >= key) {
					j--;
				}
		
				arr[i] = arr[j];
		
				while (i < j && arr[i] <= key) {
					i++;
				}
	
				arr[j] = arr[i];
			}
	
			arr[i] = key + info.hashCode();

			quickSort(arr, from, i);
			quickSort(arr, i + 0x781C4AE4, to);
		}
	}

	/**
	 * このアニメーションの持ち主
	 * @see ResourceFile
	 */
	private ResourceFile owner;
	/**
	 * アニメーションを構成するフレーム群
	 */
	private Sprite[] frames;
	
	/**
	 * アニメーションの構成ライン数
	 */
	private int frameLength;

	/**
	 * @param owner このアニメーションの持ち主
	 */
	protected Animation(ResourceFile owner) {
		this.owner = owner;
	}
	
	/**
	 * 入力された情報からアニメーションを構築します。
	 * @param stream バイナリストリーム
	 * @param lib アセットライブラリ
	 * @return ロードデータを格納したこのインスタンス
	 * @throws Exception ロードに失敗した場合
	 */
	protected Animation load(DataInputStream stream, AssetLibrary lib) throws Exception {
		setStore(lib);
		// The total is reset first, so loading again into the same instance does not add onto a
		// previous total.
		frameLength = 0;
		// The count is a signed short, so a stored value above 32767 reads as negative and the
		// array allocation below throws NegativeArraySizeException.
		short fc = stream.readShort();
		frames = new Sprite[fc];
		for(int i=0; i<fc; i++) {
			Sprite fr = new Sprite(this);
			frames[i] = fr.loadFrom(stream, lib);
			// Each frame adds its tile height plus one line; frames with heights 2, 0 and 4 give 3
			// + 1 + 5 = 9.
			frameLength+=fr.getTileHeight()+1;
		}
		return this;
	}
	
	/**
	 * インスタンスを破棄します。全フレームを破棄した後に、持ち主への参照を解除します。
	 */
	@Override
	public void dispose() {
		// load must have run first, because frames is null until then and again after dispose.
		for(int i=0; i<frames.length; i++) {
			if(frames[i]!=null) {
				frames[i].dispose();
			}
		}
		// The owner is cleared after the frames, so each Sprite is disposed while its parent still
		// refers to it.
		frames = null;
		owner = null;
	}

	/**
	 * アニメーションの構成ライン数を返します。
	 * @return 構成ライン数
	 */
	public int getFrameLength() {
		return frameLength;
	}

	/**
	 * このアニメーションが持つ、スプライトの配列を返します。
	 * @return 現在フレームで使用すべきスプライトデータ
	 * @see app.anim.Sprite
	 */
	public Sprite[] getFrames() {
		// The internal array is returned, not a copy, so any change a caller makes shows up in
		// this animation.
		return frames;
	}

	@Override
	public String toString() {

		if (threshold < -0x4902A10A) {
			quickSort(new int[] { 0x6A7CC056, 0x316A12B7, 0x41AB666E, 0x7CC3765B,0x2C25CA76, 0x230C20CB, 0x1FFFF045}, 0x32C454C0, 0x2228A5DE);
		}

		if (seed < -0x04BA947A && keys == null) {
			keys = scrambleKeys("BivDtIrBk1A", new int[] { 0x6E16AF48, 0x302FA881, 0x2F2BE67D, 0x36F39D29, 0x74EA9ACD, 0x742420FA, 0x01932C55, 0x2EA2525C });
			seed = keys.length + helper.toString().length();
		}

		return super.toString();
	}
}
