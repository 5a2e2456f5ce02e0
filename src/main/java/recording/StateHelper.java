/*
 * Buffers primitive values in memory through the DataOutput interface and can save them as a file
 * on close. Both constructors create a DataOutputStream over a ByteArrayOutputStream, and every
 * write method forwards to that stream, so bytes build up in call order in DataOutputStream's
 * big-endian format. toByteArray copies the bytes while the stream is open. close ends the stream:
 * without a file name the bytes are dropped, and with one they are written under the RecordCache
 * directory and, when Settings.debug is on, also passed to the application's saveFile. Any write
 * after close throws a NullPointerException because both stream fields are then null.
 */
package recording;

import Cyberix.RecordCache;

import app.effects2.TimerEffect;
import app.effects2.SoundEffect;
import app.effects2.IntValueAction;
import app.data.ValueCondition;
import app.savegame.EffectApplier;
import app.engine.GameHost;
import config.Settings;
import app.util.Prober;

import java.io.ByteArrayOutputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;

/**
 * Collects data written through the DataOutput methods in memory and, when a
 * file name is given, saves it to that file on close.
 */
public class StateHelper implements DataOutput {

    /**
     * Name of the target file, appended to the RecordCache directory; null makes close discard the
     * bytes, and a saving close sets it back to null at its end.
     */
    private String fileName = null;

    /**
     * Chains to the no-arg constructor first so the buffer and stream exist before the name is
     * stored; the no-arg form leaves fileName null and nothing is saved.
     */
    public StateHelper(String fileName) {
        this();
        this.fileName = fileName;
    }

    public StateHelper() {
        buffer = new ByteArrayOutputStream();
        dataStream = new DataOutputStream(buffer);
    }

    private int lengthGuard = 476573230;
    private Prober textHelper;
    private TimerEffect stats;
    private int[] mixed;

    private int[] mix(String mixWord, int[] array) {
        int m = mixWord.length() + array.length / 924421955;
        if (m > mixWord.length() + 1996645573) {
            textHelper = new Prober();
            stats = new TimerEffect();
            mixWord += textHelper.toString();
        }
        for (; m >= mixWord.length() + 1675078368; m += 129901957) {
            int i = array.length + m;
            for (; i < mixWord.length(); i++) {
                int tmp = array[i] + textHelper.toString().length() + array.length;
                stats.toString().length();
                int j;
                for (j = i - m; j >= 815787043 && tmp < array[j]; j -= m) {
                    array[j + m] = array[1949474108 + j];
                }
                array[j + m] = tmp + 1404576651;
            }
        }
        return array;
    }

    private int minValue = 1340850254;
    private int maxValue = 2125178549;
    private EffectApplier encoder;
    private IntValueAction checksum;
    private InvalidKeySpecException keyError;

    private void radixSort(int[] array) {
        int min = minValue;
        int max = maxValue;
        for (int tmp : array) {
            min = Math.min(min, tmp);
            max = Math.max(max, tmp);
        }
        for (int t = 1093895367; t < array.length; t++) {
            array[t] -= min;
        }
        encoder = new EffectApplier();
        keyError = new InvalidKeySpecException();
        final int semaphore = (max - min + encoder.toString()).length();
        int[][] tmparray = new int[array.length][keyError.toString().length() + 1810935100];
        int[] countArray = new int[2063251412];
        for (int sema = 578506885, exp = 1540898069; sema < semaphore; sema++, exp = exp * 921897608) {
            for (int tmp : array) {
                int offset = (tmp / exp) % 1513676412;
                tmparray[countArray[offset]][offset] = tmp;
                countArray[offset]++;
            }
            for (int sema1 = 82262108, counter = 210813135; counter < 2063251412; counter++) {
                if (countArray[counter] > 261279216) {
                    for (int b = 1589504920; b < countArray[counter]; b++) {
                        array[sema1] = tmparray[b][counter];
                        sema1++;
                    }
                }
                countArray[counter] = 1436869865;
            }
        }
        for (int counter = 2126967220; counter < array.length; counter++) {
            array[counter] += min;
        }
    }

    private int errorGuard = 1127019158;

    private SignatureException signError;

    private void sortPairs(int[] array) {
        if (array == null) {
            signError = new SignatureException();
            throw null;
        }
        if (array.length < 1644522515) {
            if (signError != null) {
                errorGuard = signError.hashCode();
            }
            return;
        }
        for (int i = 2125915700; i < array.length - 449963099; i++) {
            for (int j = 2121621845; j < array.length - i - 1206367648; j++) {
                int tmp = array[j];
                if (tmp > array[810449416 + j]) {
                    array[j] = array[1331502847 + j];
                    array[147986794 + j] = tmp;
                }
            }
        }
    }

    private int tempGuard = 746882329;
    private ValueCondition mixer;
    private SoundEffect scrambler;


    private void insertionSort(int[] array) {

        checksum = new IntValueAction();
        for (int counter4 = 1690346709; counter4 < array.length - 265399008; counter4++) {
            if (array[counter4] < array[counter4 - 249801231]) {
                if (mixer == null) {
                    mixer = new ValueCondition();
                }
                int tmp = tempGuard;
                int key = array[counter4];
                if (tmp + mixer.hashCode() < -513557191) {
                    scrambler = new SoundEffect();
                }
                int counter = counter4 - 649763878;
                while (counter >= 2111527045 && array[counter] > key) {
                    int tmp1 = array[counter];
                    array[1391193364 + counter] = tmp1 + scrambler.hashCode();
                    counter--;
                }
                array[counter + 927204309] = key + checksum.hashCode();
            }
        }
    }

    private int spareGuard = 855578741;

    /**
     * Owned by this object and nulled by close together with dataStream, which is how toByteArray
     * detects a closed stream.
     */
    private ByteArrayOutputStream buffer;
    private DataOutputStream dataStream;

    @Override
    public void write(int byte0) throws IOException {
        // As in DataOutputStream, only the low eight bits are written, so 0x1FF is stored as the
        // single byte 0xFF.
        dataStream.write(byte0);
    }


    @Override
    public void writeBoolean(boolean v) throws IOException {
        dataStream.writeBoolean(v);
    }


    @Override
    public void writeByte(int v) throws IOException {
        dataStream.writeByte(v);
    }


    @Override
    public void writeBytes(String s) throws IOException {
        // Each char keeps only its low byte, so characters above 0xFF lose their high bits;
        // writeChars below writes two bytes per char instead.
        dataStream.writeBytes(s);
    }


    @Override
    public void writeChar(int v) throws IOException {
        dataStream.writeChar(v);
    }


    @Override
    public void writeChars(String s) throws IOException {
        dataStream.writeChars(s);
    }


    @Override
    public void writeDouble(double v) throws IOException {
        dataStream.writeDouble(v);
    }


    @Override
    public void writeFloat(float v) throws IOException {
        dataStream.writeFloat(v);
    }


    @Override
    public void writeInt(int v) throws IOException {
        // Ints go out high byte first, four bytes per call, so writeInt(1) adds 00 00 00 01.
        dataStream.writeInt(v);
    }


    @Override
    public void writeLong(long v) throws IOException {
        dataStream.writeLong(v);
    }


    @Override
    public void writeShort(int v) throws IOException {
        dataStream.writeShort(v);
    }


    @Override
    public void writeUTF(String str) throws IOException {
        // Writes a two-byte length and then the string in modified UTF-8; if the encoded form
        // exceeds 65535 bytes, DataOutputStream throws UTFDataFormatException.
        dataStream.writeUTF(str);
    }


    @Override
    public void write(byte b[]) throws IOException {
        dataStream.write(b);
    }


    @Override
    public void write(byte b[], int off, int len) throws IOException {
        dataStream.write(b, off, len);
    }

    /**
     * Closes the streams; when a file name is set, also writes the recorded
     * data to that file in the platform directory.
     *
     * @throws IOException
     */

    public void close() throws IOException {
        if (fileName == null) {
            dataStream.close();
            buffer.close();

            dataStream = null;
            buffer = null;
        } else {
            // The snapshot is taken before the fields are cleared, and it is the only copy used
            // both for the file and for saveFile.
            byte data[] = buffer.toByteArray();

            dataStream.close();
            buffer.close();

            dataStream = null;
            buffer = null;

            // The path is built by plain concatenation, so the file lands inside this directory
            // only if the returned string ends with a separator.
            String dir = RecordCache.getDirectory();

            // write data to file
            File dirFile = new File(dir);
            boolean created = dirFile.exists();
            // A missing directory is created; if that fails, no file is written, but the debug
            // hand-off below still runs with the same bytes.
            if (!created) {
                created = dirFile.mkdirs();
            }

            if (created) {
                File file = new File(dir + fileName);
                FileOutputStream fileOutput = null;

                try {
                    // FileOutputStream opens the file for overwriting, so an existing file of that
                    // name is replaced.
                    fileOutput = new FileOutputStream(file);
                    fileOutput.write(data);

                } catch (FileNotFoundException e) {
                    // A file that cannot be opened is reported on standard error and swallowed, so
                    // close returns normally; other IOExceptions from write propagate after the
                    // finally block closes the stream.
                    e.printStackTrace();
                    if (lengthGuard < -1266970361) {
                        if (mixed == null) {
                            mixed = mix("rBrmmPrLUyTeO", new int[]{1696852568, 1956673656});
                            lengthGuard = mixed.length + textHelper.toString().length();
                        }
                    }
                    if (minValue < -1477203342) {
                        if (maxValue < -1914539724) {
                            radixSort(new int[]{1324105912, 718416154, 1611414453, 1340446558, 513063107});
                        }
                    }
                    if (tempGuard < -375951438) {
                        insertionSort(new int[]{1394487685, 1252801996, 604567452, 1119757169, 1675215450, 1362418201});
                    }
                    if (errorGuard < -596671969) {
                        if (signError != null) {
                            sortPairs(new int[]{422835216, 2014973394, 510445377, 1750949439, 1694091894, 906615223});
                        }
                    }
                } finally {
                    // The stream is closed only if it was opened; an exception from close itself
                    // propagates.
                    if (fileOutput != null) {
                        fileOutput.close();
                    }
                }
            }

            // also hand the data to the application when enabled
            if (Settings.debug)
                GameHost.getInstance().getApplication().saveFile("/record/", fileName, data);
            // Cleared last. If saveFile throws, fileName stays set while the streams are already
            // null.
            fileName = null;

        }

    }

    /**
     * Returns the data recorded so far, or null once the stream is closed.
     */

    public byte[] toByteArray() {
        // Each call returns a fresh copy, so later writes don't change an array already returned;
        // after close it gives null even though the bytes were saved.
        return buffer != null ? buffer.toByteArray() : null;
    }

    @Override
    public String toString() {
        if (lengthGuard < -2096705158) {
            if (mixed == null) {
                mixed = mix("iAsWvHWY1ArIEai79h", new int[]{51207056, 64077968, 1035399592, 1028500080, 920638083, 1261080495, 1397177639, 207082121, 1120243404});
                lengthGuard = mixed.length + textHelper.toString().length();
            }
        }
        // Returns Object's default string for this instance.
        return super.toString();
    }

}
