package Cyberix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.app.LaunchActivity;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Sound and music as the asset library makes them (createByType): the cache-then-assets lookup,
 * the master volume, and pause/resume of everything open when the app goes to the background.
 * The device's audio is played by stand-ins that keep what they were told.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioClipTest {

    /** What each stand-in player was last told, by method name; "file" is the file it was made for. */
    private final List<Map<String, Object>> players = new ArrayList<>();
    private LaunchActivity activity;
    private Audio savedAudio;
    private Files savedFiles;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(LaunchActivity.class).get();
        Storage.initialize(activity);
        // The real backends are saved so that tearDown can put them back for later tests.
        savedAudio = Gdx.audio;
        savedFiles = Gdx.files;
        // args[0] is the path, whatever lookup method is called, so every file kind resolves to
        // that literal path.
        Gdx.files = (Files) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {Files.class},
                (proxy, method, args) -> new FileHandle(new File((String) args[0])));
        Gdx.audio = (Audio) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {Audio.class},
                (proxy, method, args) -> player(method.getName().equals("newMusic") ? Music.class : Sound.class,
                        (FileHandle) args[0]));
    }

    @After
    public void tearDown() {
        // Clips are released and the playing list is cleared before the volume is reset to 100, so
        // the next test starts with no open clips.
        AudioClip.releaseAll();
        AudioClip.clearPlayingList();
        AudioClip.setMasterVolume(100);
        Gdx.audio = savedAudio;
        Gdx.files = savedFiles;
    }

    private Object player(Class<?> type, FileHandle file) {
        Map<String, Object> state = new HashMap<>();
        state.put("file", file.path());
        players.add(state);
        return Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            String name = method.getName();
            if (name.equals("isPlaying")) {
                return Boolean.TRUE.equals(state.get("playing"));
            }
            if (name.equals("play") || name.equals("loop")) {
                state.put("playing", true);
                // The first start stores 1, and each later play or loop adds one.
                state.merge("starts", 1, (a, b) -> (Integer) a + 1);
            } else if (name.equals("pause") || name.equals("stop")) {
                state.put("playing", false);
            }
            // The last argument is kept under the method name, or true for a call without
            // arguments. For example, play(0.4f) stores 0.4 under "play" and setLooping(true)
            // stores true.
            state.put(name, args == null ? true : args[args.length - 1]);
            // Sound's play and loop return a long id, so 1L is returned.
            if (method.getReturnType() == long.class) {
                return 1L;
            }
            return method.getReturnType() == float.class ? (Object) 0f : null;
        });
    }

    @Test
    public void aCachedFileIsPlayedElseTheBundledOne() throws Exception {
        // A one-byte file is written so that a cached copy of a.ogg exists under the files path.
        StorageTest.write(new File(activity.getFilesPath(), "sound/a.ogg"), new byte[] {1});
        StringBuilder bundled = new StringBuilder("sound/b.ogg");

        AudioClip.createByType(new StringBuilder("sound/a.ogg"), (byte) 1);
        AudioClip.createByType(bundled, (byte) 0);

        assertEquals(activity.getFilesPath() + "sound/a.ogg", players.get(0).get("file"));
        assertEquals(Storage.headers[0] + "sound/b.ogg", players.get(1).get("file"));
        // The bundled lookup rewrites the caller's StringBuilder in place with the headers[0]
        // prefix.
        assertEquals(Storage.headers[0] + "sound/b.ogg", bundled.toString());
        // Type 2 is neither sound nor music, so no clip is made.
        assertNull(AudioClip.createByType(new StringBuilder("x"), (byte) 2));
    }

    @Test
    public void theMasterVolumeReachesOpenAndNewClips() {
        AudioPlayer music = AudioClip.createByType(new StringBuilder("m.ogg"), (byte) 1);
        music.start();
        // Volume 40 is scaled to 0.4f. It is pushed to the already open music through setVolume
        // and passed to the new sound's play.
        AudioClip.setMasterVolume(40);
        AudioPlayer sound = AudioClip.createByType(new StringBuilder("s.ogg"), (byte) 0);
        sound.start();
        sound.start();

        assertEquals(0.4f, (Float) players.get(0).get("setVolume"), 1e-6f);
        assertEquals(0.4f, (Float) players.get(1).get("play"), 1e-6f);
        // A sound plays once per frame: the second start is dropped until the list is cleared.
        assertEquals(1, players.get(1).get("starts"));
    }

    @Test
    public void pauseAllAndResumeAllRestartOnlyWhatWasPlaying() {
        AudioPlayer playing = AudioClip.createByType(new StringBuilder("a.ogg"), (byte) 1);
        AudioPlayer idle = AudioClip.createByType(new StringBuilder("b.ogg"), (byte) 1);
        // A loop count of -1 makes the music loop, which shows up as setLooping(true).
        playing.setLoopCount(-1);
        playing.start();

        AudioClip.pauseAll();
        assertFalse(playing.isPlaying());
        // Only the clip that was playing at pauseAll is restarted; the never-started clip stays
        // silent.
        AudioClip.resumeAll();

        assertTrue(playing.isPlaying());
        assertFalse(idle.isPlaying());
        assertEquals(true, players.get(0).get("setLooping"));
    }
}
