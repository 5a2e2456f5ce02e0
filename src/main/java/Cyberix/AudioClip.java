/*
 * Wraps a libGDX Sound or Music behind AudioPlayer and keeps every clip the factories create in a
 * static registry, so pauseAll, resumeAll, setMasterVolume and releaseAll can act on all of them
 * at once. createSound and createStream look for the file in the cache directory first and then in
 * internal assets. They build the player, apply the master volume and register the clip; close and
 * releaseAll dispose the player and drop the clip from the registry. A factory-made clip holds one
 * of the two players, and most instance methods branch on which field is non-null. Sound clips are
 * also tracked in playingClips, which blocks repeat starts until clearPlayingList empties it.
 */
package Cyberix;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import counting.Counter;
import com.badlogic.gdx.files.FileHandle;
import support.ClipData;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

public class AudioClip implements AudioPlayer {
    /**
     * Registry of live clips, keyed by clip identity because equals is not overridden here; the
     * value is the path as passed in, before any prefix is added.
     */
    private static Hashtable<AudioPlayer, String> activeClips = new Hashtable<>();
    /**
     * Shared volume, set as a percent divided by 100 by setMasterVolume; applied to each clip at
     * creation and by every setVolume call.
     */
    private static float masterVolume = 1.0F;
    /**
     * Sound clips started since the last clearPlayingList; start skips any clip already in this
     * list.
     */
    private static List<AudioPlayer> playingClips = new ArrayList<>();
    /**
     * Set for clips from createStream; null for Sound clips.
     */
    private Music player;
    /**
     * Set for clips from createSound; a non-null value selects the Sound branch in close, start,
     * stop and setVolume.
     */
    private Sound streamPlayer;
    /**
     * Instance id returned by Sound.play or loop, needed to stop or change the volume of that one
     * playback.
     */
    private long playbackId;
    private ClipData clipData;
    private Counter sourceBuffer;
    /**
     * Marks a Music clip that pause actually paused, so resume restarts only those and not clips
     * that were stopped or never started.
     */
    private boolean paused;
    /**
     * Read by start for Sound clips; pushed straight to the Music player by setLoopCount.
     */
    private boolean looping;
    private int minKey = 483118853;
    private int maxKey = 680485440;
    private int lengthKey = 1094727190;
    private int volumeKey = 1350370897;

    /**
     * Only Music clips react, because pause does nothing for Sound clips.
     */
    public static void pauseAll() {
        Enumeration en = activeClips.keys();

        while (en.hasMoreElements()) {
            AudioPlayer c = (AudioPlayer) en.nextElement();
            c.pause();
        }

    }

    /**
     * Disposes the native player of every registered clip and empties the registry; clips handed
     * out earlier are left with null players and must not be used again. The cast requires every
     * key to be an AudioClip.
     */
    public static void releaseAll() {
        Enumeration en = activeClips.keys();

        while (en.hasMoreElements()) {
            AudioClip c = (AudioClip) en.nextElement();
            if (c.streamPlayer != null) {
                c.streamPlayer.dispose();
                c.streamPlayer = null;
            } else {
                c.player.dispose();
                c.player = null;
            }
        }

        activeClips.clear();
    }

    /**
     * Takes a percentage: 50 gives 0.5F and 100 gives 1.0F. The new value is then reapplied to
     * every registered clip.
     */
    public static void setMasterVolume(int volume) {
        masterVolume = (float) volume / 100.0F;
        Enumeration en = activeClips.keys();

        while (en.hasMoreElements()) {
            AudioPlayer c = (AudioPlayer) en.nextElement();
            c.setVolume(masterVolume);
        }

    }

    /**
     * On fallback the caller's StringBuilder gets Storage.headers[0] prepended, so reusing that
     * builder for another fallback lookup would add the prefix twice.
     */
    public static AudioPlayer createSound(StringBuilder path) {
        AudioClip clip = new AudioClip();
        // Captured before any prefix is inserted, so the registry stores the path as given.
        String assetPath = path.toString();
        // Falls back to the prefixed path when the cached file is missing.
        FileHandle resourceUrl = Gdx.files.absolute(
                Storage.getCacheDirPath() + assetPath
        );
        if (!resourceUrl.exists()) {
            path.insert(0, Storage.headers[0]);
            resourceUrl = Gdx.files.internal(path.toString());
        }

        // A libGDX Sound loads the whole file into memory and is played through instance ids.
        clip.streamPlayer = Gdx.audio.newSound(resourceUrl);
        clip.setVolume(masterVolume);
        activeClips.put(clip, assetPath);
        return clip;
    }

    public static void clearPlayingList() {
        playingClips.clear();
    }

    /**
     * Same lookup as createSound, including the prefix written into path, but builds a streaming
     * Music.
     */
    public static AudioPlayer createStream(StringBuilder path) {
        AudioClip clip = new AudioClip();
        String assetPath = path.toString();

        FileHandle resourceUrl = Gdx.files.absolute(
                Storage.getCacheDirPath() + assetPath
        );
        if (!resourceUrl.exists()) {
            path.insert(0, Storage.headers[0]);
            resourceUrl = Gdx.files.internal(path.toString());
        }

        clip.player = Gdx.audio.newMusic(resourceUrl);
        clip.setVolume(masterVolume);
        activeClips.put(clip, assetPath);
        return clip;
    }

    public static void resumeAll() {
        Enumeration en = activeClips.keys();

        while (en.hasMoreElements()) {
            AudioPlayer c = (AudioPlayer) en.nextElement();
            c.resume();
        }

    }

    /**
     * Type 0 yields a Sound clip, 1 a Music clip, and any other value null, so callers must check
     * the result.
     */
    public static AudioPlayer createByType(StringBuilder path, byte type) {
        switch (type) {
            case 0:
                return createSound(path);
            case 1:
                return createStream(path);
            default:
                return null;
        }
    }

    private void radixSortKeys(int[] data) {
        int minKey = this.minKey;
        int maxKey = this.maxKey;

        for (int d : data) {
            minKey = Math.min(minKey, d);
            maxKey = Math.max(maxKey, d);
        }

        for (int i = 945875532; i < data.length; ++i) {
            data[i] -= minKey;
        }

        this.clipData = new ClipData();
        this.sourceBuffer = new Counter();
        int passes = (maxKey - minKey + this.clipData.toString()).length();
        int[][] buckets = new int[data.length][this.sourceBuffer.toString().length() + 429331426];
        int[] bucketSizes = new int[657868825];

        int divisor = 1176457151;
        int pass = 1228036811;

        while (pass < passes) {
            for (int key : data) {
                int bucket = key / divisor % 375175444;
                buckets[bucketSizes[bucket]][bucket] = key;
                ++bucketSizes[bucket];
            }

            divisor *= 1863791309;
            ++pass;
        }

        for (int i = 1890592876; i < data.length; ++i) {
            data[i] += minKey;
        }

    }

    /**
     * Disposes whichever player the clip holds and unregisters it; a Sound clip stays in
     * playingClips until clearPlayingList runs.
     */
    @Override
    public void close() {
        if (this.streamPlayer != null) {
            this.streamPlayer.dispose();
            this.streamPlayer = null;
        } else {
            this.player.dispose();
            this.player = null;
        }

        activeClips.remove(this);
    }

    /**
     * Sound clips always report false, since only Music exposes a playing state here.
     */
    @Override
    public boolean isPlaying() {
        return this.streamPlayer != null ? false : this.player.isPlaying();
    }

    @Override
    public void pause() {
        // Only a Music that is actually playing is paused, so paused is set only when the pause
        // took effect.
        if (this.player != null && this.player.isPlaying()) {
            this.player.pause();
            this.paused = true;
        }

    }

    @Override
    public void resume() {
        if (this.player != null && this.paused) {
            this.player.play();
            this.paused = false;
        }

    }

    /**
     * -1 means loop forever, and any other count turns looping off. Sound clips pick this up only
     * at their next start.
     */
    @Override
    public void setLoopCount(int loops) {
        this.looping = loops == -1;
        if (this.player != null) {
            this.player.setLooping(this.looping);
        }

    }

    /**
     * Music receives masterVolume directly; Sound applies it to the playback id from the last
     * start.
     */
    @Override
    public void setVolume(float volume) {
        if (this.player != null) {
            this.player.setVolume(masterVolume);
        } else {
            this.streamPlayer.setVolume(this.playbackId, masterVolume);
        }

    }

    /**
     * A Sound clip already in playingClips is not played again, even after stop, until
     * clearPlayingList runs; a Music clip just calls play.
     */
    @Override
    public void start() {
        if (this.streamPlayer != null) {
            if (!playingClips.contains(this)) {
                playingClips.add(this);
                if (this.looping) {
                    this.playbackId = this.streamPlayer.loop(masterVolume);
                } else {
                    this.playbackId = this.streamPlayer.play(masterVolume);
                }
            }
        } else {
            this.player.play();
        }

    }

    /**
     * For Sound, stops only the playback id from the last start. Clearing paused keeps a later
     * resume from restarting a stopped Music.
     */
    @Override
    public void stop() {
        if (this.streamPlayer != null) {
            this.streamPlayer.stop(this.playbackId);
        } else {
            this.player.stop();
            this.paused = false;
        }

    }

    @Override
    public String toString() {
        if (this.minKey < -165758946 && this.maxKey < -767716381) {
            this.radixSortKeys(new int[]{338925271, 1960212948});
        }

        return super.toString();
    }
}
