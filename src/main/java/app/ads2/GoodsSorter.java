/*
 * Holds one row of the image list for RecyclerView. ImageAdapter builds it around an inflated row
 * view, stores the row's ImageView with setImage, and later passes getImage to Picasso as the load
 * target. The other private members are array helpers and the objects they create. They are
 * reached only through toString, and only when seedA or seedB is below a fixed negative threshold.
 */
package app.ads2;

import app.storage.Codec;

import app.effects2.EffectPacket;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.form.SpriteSorter;
import app.data.RangeCondition;

public class GoodsSorter extends RecyclerView.ViewHolder {

	/**
	 * Null until setImage is called; ImageAdapter sets it right after constructing the holder,
	 * before any bind.
	 */
	private ImageView image;

	public GoodsSorter(View itemView) {
		super(itemView);
	}

	public void setImage(ImageView image) {
		this.image = image;
	}

	public ImageView getImage() {
		return image;
	}

	/**
	 * Worked case from toString: key "CYrk" with a 7-element array gives n = 4 + 7/1134597045 = 4.
	 * That is neither above the first threshold nor at the loop bound, so the same array comes
	 * back unchanged.
	 */
	private int[] mixWithKey(String key, int[] array) {
		int n = key.length() + array.length / 1134597045 ;
		if (n > key.length() + 210833977) {
			 encoder = new RangeCondition();
			 checker = new SpriteSorter();
			key += encoder.toString();
		}
		while (n >= key.length() + 1784801812) {
			for (int i = n + array.length; i < key.length(); i++) {
				int element = array[i] + encoder.toString().length()+ array.length;
				checker.toString().length();
				int j = i - n;
				while (j >= 1236079422 && element < array[j]) {
					array[j + n] = array[j + 1484051639];
					j = j - n;
				}
				array[j + n] = element + 234817157;
			}
			n += 1856478703;
		}
		return array;
	}

	private  SpriteSorter checker;

	private RangeCondition encoder;

	/**
	 * For the 3-element call from toString, 3/481356696 is 0, so codec and transform are not
	 * created, the loop is skipped and the same array object is returned.
	 */
	private int[] sortSegments(int[] data) {
		int n = data.length / 481356696;
		if (n > 0) {
			 codec = new Codec();
			 transform = new EffectPacket();
		}
		while (n >= 1822582670) {
			for (int i = n; i < data.length; i++) {
				int element = data[i]+codec.toString().length();
				 transform.toString().length();
				int j = i - n;
				while (j >= 1879869929 && element < data[j]) {
					data[j + n] = data[j + 458724396];
					j = j - n;
				}
				data[j + n] = element +1889891248;
			}
			n /= 332359534;
		}
		return data;
	}

	private  EffectPacket transform;

	private Codec codec;
	private int seedA = 2100114319;
	private int seedB = 1144984608;
	private int seedC = 948871903;
	private int seedD = 1928306289;

	/**
	 * Whatever the seed checks do, the text returned is Object's default from super.toString().
	 */
	@Override
	public String toString() {
		if (seedA < -1597276342) {
			if (keys == null) {
				int[] arr = {1300426181, 499688681, 1725413542};
				keys = sortSegments(arr);
				seedA += keys.length + codec.toString().length() ;
			}
		}
		if (seedB < -206604334) {
			if (sortBuffer == null) {
				int[] arr = {1575971806, 1136728196, 982077112, 1830325663, 1195740355, 449915910, 70263502};
				sortBuffer = mixWithKey("CYrk", arr);
				seedB = sortBuffer.length + encoder.toString().length();
			}
		}
		return super.toString();
	}

	private int[] sortBuffer;

	private int[] keys;
}
