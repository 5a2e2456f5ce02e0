/*
 * Builds PromoManager directly, from the fixture's encoded config or from broken input. It checks
 * the parsed entries, the enabled flag, and the viewer path through to the store intent sent from
 * SplashActivity. Every test gets a new host. The shared string table is saved when the test
 * object is built and restored afterwards, since PromoFixture.setTable writes into it.
 */
package app.ads2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.app.LaunchActivity;
import com.client.platform.ui.splash.SplashActivity;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import strings.StringTable;

/**
 * Cross-promotion as AdController builds it: the server's promo config parsed into the list
 * entries, and the cached viewer (SplashActivity) that opens the store page on a tap.
 */
@RunWith(RobolectricTestRunner.class)
public class PromoManagerTest {
    private final String[] savedTable = StringTable.values.clone();
    private LaunchActivity host;
    private AdController controller;

    @Before
    public void createHost() {
        host = Robolectric.buildActivity(LaunchActivity.class).create().get();
        controller = (AdController) host.findModule(AdController.class);
        PromoFixture.setTable();
    }

    @After
    public void restoreTable() {
        System.arraycopy(savedTable, 0, StringTable.values, 0, savedTable.length);
    }

    @Test
    public void theConfigGivesOneEntryPerOtherGame() throws Exception {
        // Of the fixture's three rows (own package, empty "-", other game), only the other game
        // yields an entry.
        PromoManager promo = new PromoManager(controller, host, PromoFixture.config(true));

        List<MediaItem> entries = promo.getEntries();
        assertEquals(1, entries.size());
        assertEquals(PromoFixture.OTHER_URL, entries.get(0).getLink());
        // The entry's image comes from the "list" column, not from the "images" column.
        assertEquals("list-other", entries.get(0).getImageUrl());
        // Enabled because the own row's enabled column is "yes".
        assertTrue(promo.isEnabled());
    }

    @Test
    public void theOwnRowSwitchedOffStopsThePromotion() throws Exception {
        // config(false) turns the own row's enabled column into "no", which switches the whole
        // promotion off.
        PromoManager promo = new PromoManager(controller, host, PromoFixture.config(false));

        assertFalse(promo.isEnabled());
        assertFalse(promo.launchCachedViewer());
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void aConfigThatIsNotJsonGivesNoEntries() {
        // Valid Base64 and zlib whose content is not JSON gives null entries, not an empty list.
        PromoManager promo = new PromoManager(controller, host, PromoFixture.encode(new byte[]{1, 2, 3, 4}));

        assertNull(promo.getEntries());
        assertFalse(promo.launchCachedViewer());
    }

    @Test
    public void aConfigThatIsNotZlibGivesNoEntries() {
        // Plain bytes that were never deflated fail to inflate, which also gives null entries.
        PromoManager promo = new PromoManager(controller, host, java.util.Base64.getEncoder().encodeToString(new byte[]{1, 2, 3, 4}));

        assertNull(promo.getEntries());
        assertFalse(promo.launchCachedViewer());
    }

    @Test
    public void aTruncatedConfigGivesNoEntries() throws Exception {
        // Halving the decoded bytes cuts the deflate stream before its end.
        byte[] whole = java.util.Base64.getDecoder().decode(PromoFixture.config(true));
        String cut = java.util.Base64.getEncoder().encodeToString(java.util.Arrays.copyOf(whole, whole.length / 2));
        // A one-element array lets the lambda hand its result back to the test thread.
        PromoManager[] made = new PromoManager[1];
        // Built on a daemon thread, so a decoder that never ends fails the test instead of hanging it.
        Thread loader = new Thread(() -> made[0] = new PromoManager(controller, host, cut));
        loader.setDaemon(true);
        loader.start();
        // Waits at most ten seconds; the isAlive check then catches a decoder that keeps running.
        loader.join(10000);

        assertFalse(loader.isAlive());
        assertNull(made[0].getEntries());
    }

    @Test
    public void theViewerOfACachedImageOpensTheStorePageOnATap() throws Exception {
        File image = new File(host.getFilesPath() + "promo/", "other.png");
        image.getParentFile().mkdirs();
        assertTrue(image.createNewFile());
        PromoManager promo = new PromoManager(controller, host, PromoFixture.config(true));

        // The "image" extra carries the absolute path of the cached file.
        assertTrue(promo.launchCachedViewer());
        Intent viewer = shadowOf(host).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(image.getAbsolutePath(), viewer.getStringExtra("image"));

        // Builds the viewer from the same intent, so it reads the extras that were just checked.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, viewer).create().get();
        splash.findViewById(LaunchActivity.permissionButtonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The intent uses v[0x27] as its action, its component is made from v[0x24] and v[0x25],
        // and its address carries the "&referrer=com.app" suffix.
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(PromoFixture.OTHER_URL + "&referrer=com.app", store.getDataString());
        assertEquals("com.store", store.getComponent().getPackageName());
        assertEquals("com.store.Main", store.getComponent().getClassName());
    }
}
