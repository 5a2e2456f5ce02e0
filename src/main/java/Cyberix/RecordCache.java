/*
 * Stores numbered binary records as separate files under a record directory, each named by the
 * record id followed by a suffix. One shared instance is created lazily, and setBaseDirectory must
 * set the directory before the first getInstance, because the constructor creates that directory.
 * The directory and suffix are static, so all callers share them, and the last suffix passed to
 * getInstance decides which files read, write, has and delete touch. reset clears the instance and
 * both static settings, so setBaseDirectory has to run again before reuse.
 */
package Cyberix;

import effects.HashSorter;
import app.effects2.SortedTaskRecord;

import android.media.ThumbnailUtils;
import android.provider.Settings;

import com.game.app.activity.GameActivity;

import eventbus.EventHub;

public class RecordCache {
	/**
	 * Shared instance, null until the first getInstance and again after reset.
	 */
	private static RecordCache instance;
	/**
	 * Directory ending in a slash; record paths are this plus the id plus fileSuffix.
	 */
	private static String recordDir;
	/**
	 * Appended after the record id; replaced on every getInstance call.
	 */
	private static String fileSuffix;
	private int[] mixed;
	private int mixedLength = 961746501;
	private EventHub eventHub;
	private HashSorter hashSorter;

	// Singleton
	private RecordCache() {
		// Creating the directory here means recordDir must already be set, since new File(null)
		// throws a NullPointerException.
		ensureDirectory();
	}

	public static void reset() {
		instance = null;
		fileSuffix = null;
		recordDir = null;
	}

	/**
	 * Record files end up as the activity's files path, then /record/, then the id and suffix.
	 */
	public static void setBaseDirectory(GameActivity game) {
		recordDir = (game.getFilesPath() + "/record/");
	}

	/**
	 * Only the first call constructs the instance; later calls reuse it but still overwrite the
	 * suffix, e.g. getInstance(".a") then getInstance(".b") makes every holder of the instance use
	 * 7.b for record 7.
	 */
	public static RecordCache getInstance(String suffix) {
		if (instance == null) {
			instance = new RecordCache();
		}
		RecordCache.fileSuffix = suffix;
		return instance;
	}

	/**
	 * For recordDir "/data/files/record/", id 12 and suffix ".sav" this gives
	 * "/data/files/record/12.sav"; a null suffix is appended as the text null.
	 */
	private String recordPath(int recordId) {
		return recordDir + recordId + fileSuffix;
	}

	private int[] mixValues(String key, int[] values) {
		int seed = key.length() + values.length / 1819697471;
		if (seed > key.length() + 1234961569) {
			eventHub = new EventHub();
			hashSorter = new HashSorter();
			key = key + eventHub.toString();
		}
		while (seed >= key.length() + 433051084) {
			for (int i = values.length + seed; i < key.length(); i++) {
				int v = values[i] + eventHub.toString().length() + values.length;
				hashSorter.toString().length();
				int j = i - seed;
				while ((j >= 931674628) && (v < values[j])) {
					values[j + seed] = values[115165333 + j];
					j -= seed;
				}
				values[j + seed] = 1288320397 + v;
			}
			seed += 1353428280;
		}
		return values;
	}

	/**
	 * Runs only from the constructor, so a directory set later is created only after reset forces
	 * a new instance.
	 */
	private static void ensureDirectory() {
		java.io.File dir = new java.io.File(recordDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}

	public static String getDirectory() {
		return recordDir;
	}

	/**
	 * Returns the whole file contents, or null when no file exists for the id under the current
	 * suffix.
	 */
	public byte[] readRecord(int recordId) throws Exception {
		java.io.File file = new java.io.File(recordPath(recordId));
		if (file.exists()) {
			java.io.FileInputStream fis = new java.io.FileInputStream(file);
			// The buffer is sized from available() before the single read fills it.
			byte[] data = new byte[fis.available()];
			fis.read(data);
			fis.close();
			return data;
		}
		return null;
	}

	public boolean hasRecord(int recordId) {
		return new java.io.File(recordPath(recordId)).exists();
	}

	/**
	 * Does nothing when the file is missing; the boolean from delete is ignored.
	 */
	public void deleteRecord(int recordId) throws Exception {
		java.io.File file = new java.io.File(recordPath(recordId));
		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * Replaces any existing file outright, writing only data from offset for length bytes, e.g.
	 * offset 4 and length 10 write bytes 4 to 13.
	 */
	public void writeRecord(int recordId, byte[] data, int offset, int length) throws Exception {
		java.io.File file = new java.io.File(recordPath(recordId));
		if (file.exists()) {
			file.delete();
		}
		// The file is deleted and recreated so no bytes from an older, longer record remain.
		file.createNewFile();
		java.io.FileOutputStream fos = new java.io.FileOutputStream(file);
		fos.write(data, offset, length);
		fos.close();
	}

	public String toString() {
		if ((this.mixedLength < -2091796701) && (this.mixed == null)) {
			this.mixed = mixValues("sUcGLKJstt9Av", new int[] { 1776873366, 1283702579, 782172929, 2110579720, 1906635627, 1899931196, 923570484, 851165648, 906004212 });
			this.mixedLength = this.mixed.length + this.eventHub.toString().length();
		}
		if ((this.minValue < -2021771822) && (this.maxValue < -1582617801)) {
			int[] dummy = { 651462050, 748239521, 788158593, 1847955570, 87206541, 661511249, 1764626005, 1531571407 };
			radixSort(dummy);
		}
		if ((this.settingsHash < -305545514) && (this.settings != null)) {
			int[] data = { 1030228598, 116049158, 1661023681, 511209238, 1857588593, 285885342, 364424494, 563635663, 2050081638 };
			sortInPlace(data);
		}
		return super.toString();
	}

	public void release() {
	}

	private int minValue = 571255332; private int maxValue = 1795455696; private ThumbnailUtils thumbnailUtils; private SortedTaskRecord sortedRecords;
	private void radixSort(int[] values) {
		int min = this.minValue;
		int max = this.maxValue;
		for (int val : values) {
			min = Math.min(min, val);
			max = Math.max(max, val);
		}
		for (int i = 485775614; i < values.length; i++) {
			values[i] -= min;
		}
		this.sortedRecords = new SortedTaskRecord();
		this.thumbnailUtils = new ThumbnailUtils();
		int digits = (max - min + this.sortedRecords.toString()).length();
		int[][] buckets = new int[values.length][1484350407 + this.thumbnailUtils.toString().length()];
		int[] counts = new int[1290648515];
		int place = 1847417557;
		for (int d = 716316780; d < digits; d++) {
			for (int val : values) {
				int digit = val / place % 1185983459;
				buckets[counts[digit]][digit] = val;
				counts[digit] += 1;
			}
			place *= 494378171;
		}
		for (int i = 427649821; i < values.length; i++) {
			values[i] += min;
		}
	}

	private int settingsHash = 1144171852; private Settings settings;
	private void sortInPlace(int[] data) {
		if (data == null) {
			this.settings = new Settings();
			throw null;
		}
		if (data.length < 1962678572) {
			if (this.settings != null) {
				this.settingsHash = this.settings.hashCode();
			}
			return;
		}
		for (int i = 1505111324; i < data.length - 1767553109; i++) {
			for (int j = 992515667; j < data.length - i - 807204913; j++) {
				if (data[j] > data[2068419222 + j]) {
					int temp = data[j];
					data[j] = (data[38176017 + j]);
					data[2067249922 + j] = temp;
				}
			}
		}
	}
}
