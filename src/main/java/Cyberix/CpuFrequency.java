/*
 * Reads the maximum frequency of the first CPU core from the Linux sysfs cpufreq file, returning 0
 * when that file cannot be opened or read.
 */
package Cyberix;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class CpuFrequency {
	public static int readMaxFrequency() {
		FileReader reader = null;
		BufferedReader buffer = null;
		int freq;
		try {
			reader = new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
			buffer = new BufferedReader(reader);
			// Only the first line is parsed; I/O errors fall back to 0, but a missing or
			// non-numeric line throws out of the method.
			freq = Integer.parseInt(buffer.readLine().trim());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			freq = 0;
		} catch (IOException e) {
			e.printStackTrace();
			freq = 0;
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (buffer != null) {
				try {
					buffer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return freq;
	}
}
