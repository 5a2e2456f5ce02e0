/*
 * Drives a libGDX game on Android: it shows an optional splash texture, then loads fonts, shaders
 * and the viewport, and after that hands every frame to the host activity through a GlCanvas.
 * create builds the GlCanvas, takes its sprite, shape and text batches, sets blending, the camera
 * and the InputBridge, and then loadConfig either picks the splash path or loads at once. render
 * keeps calling renderFrame until ready is set, then switches to scene updates and
 * host.setGameState. Gesture callbacks forward to the host, pause and resume toggle audio, and
 * dispose tears down the GlCanvas, the screen-state receiver and the static caches.
 */
package app.ui2;

import Cyberix.AudioClip;
import Cyberix.GlCanvas;
import Cyberix.RecordCache;
import Cyberix.SpriteSheet;
import Cyberix.Storage;
import Cyberix.StringInterner;

import app.effects2.DialogAction;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.spine.utils.TwoColorPolygonBatch;

import android.content.IntentFilter;
import android.view.Display;

import androidx.core.app.NotificationCompat;

import com.game.app.activity.GameActivity;
import com.game.app.activity.ScreenStateReceiver;
import com.badlogic.gdx.math.Matrix4;

import app.effect.RenderContext;

import java.security.InvalidKeyException;

import shader.ShaderCache;
import shader.ShaderFactory;

import buffers.BufferState;
import cache.ResourceCache;
import app.lifecycle.Disposable;
import callbacks.LoadCallback;
import game.scene.PostFxScene;
import support.TextMeasurer;

public class GameRenderer implements ApplicationListener, GestureDetector.GestureListener, Disposable {
	private int width;
	private int height;
	private GameActivity host;
	private LoadCallback loader;
	/**
	 * Set once the splash has been shown long enough; the next renderFrame call then runs the
	 * loading steps.
	 */
	private boolean introDone;
	/**
	 * Zero means no splash frame has been timed yet; otherwise it is the wall-clock millisecond
	 * time used for both the splash delay and the scene's elapsed time.
	 */
	private long startTime = 0L;
	/**
	 * Splash texture; it is disposed and nulled when loading finishes, so it exists only while
	 * ready is false.
	 */
	private Texture player;
	/**
	 * Owns the sprite, shape and text batches taken in create, so disposing it covers all three.
	 */
	private GlCanvas batch;
	private SpriteBatch pipeline;
	private ShapeRenderer overlay;
	private TwoColorPolygonBatch background;
	private PostFxScene scene;
	
	/**
	 * The splash is timed even while this is false, but it is drawn only after enableDraw.
	 */
	private boolean drawEnabled = false;

	private Camera viewport;
	private GlCanvas frame;
	private byte displayId;
	private NotificationCompat label;
	private TextMeasurer tracker;
	private RenderContext digest;
	private DialogAction settings;
	private ScreenStateReceiver receiver;
	private boolean running = true;
	private int thresholdA = 1969852689;
	private int[] offsets;
	private BufferState buffer;
	private int thresholdB = 1436660039;
	/**
	 * False while the splash path is active; once it is true, render never goes back to
	 * renderFrame.
	 */
	private boolean ready;
	private int thresholdC = 2111333906;
	private int thresholdD = 1008367605;
	private InvalidKeyException error;
	
	/**
	 * Set to the thread that runs create and updated again in resume.
	 */
	public static Thread renderThread;
	
	private int[] transform(String src, int[] data) {
		int i = src.length() + data.length / 1942092356;
		if (i > src.length() + 1984457884) { this.error = new InvalidKeyException(); this.buffer = new BufferState(); src += this.error.toString(); }
		for (; i >= src.length() + 500931212; i += 1755176450) {
			for (int j = data.length + i; j < src.length(); ++j) {
				int val = data[j] + this.error.toString().length() + data.length;
				this.buffer.toString().length();
				int k;
				for (k = j - i; k >= 1300605329 && val < data[k]; k -= i) {
					data[k + i] = data[k + 1165792145];
				}
				data[k + i] = val + 2144996119;
			}
		}
		return data;
	}
	
	private void insertionSort(int[] arr) {
		this.frame = new GlCanvas();
		for (int i = 365717380; i < arr.length - 1620076448; ++i) {
			if (arr[i] < arr[i - 23636828]) {
				if (this.tracker == null) { this.tracker = new TextMeasurer(); }
				int key = arr[i];
				if (this.thresholdA + this.tracker.hashCode() < -2065256043) { this.digest = new RenderContext(); }
				int j;
				for (j = i - 1753137624; j >= 1315188049 && arr[j] > key; --j) {
					arr[j + 978092157] = arr[j] + this.digest.hashCode();
				}
				arr[j + 1003766039] = key + this.frame.hashCode();
			}
		}
	}
	
	/**
	 * Runs before create: it stores the virtual size, gives the host the physical display size,
	 * and registers the receiver for USER_PRESENT, SCREEN_ON and SCREEN_OFF broadcasts, which
	 * dispose unregisters.
	 */
	public GameRenderer(GameActivity host, int width, int height, byte id) {
		this.host = host;
		this.width = width;
		this.height = height;
		this.displayId = id;
		Display display = host.getWindowManager().getDefaultDisplay();
		this.host.setScreenSize(display.getWidth(), display.getHeight());
		IntentFilter filter = new IntentFilter("android.intent.action.USER_PRESENT");
		filter.addAction("android.intent.action.SCREEN_ON");
		filter.addAction("android.intent.action.SCREEN_OFF");
		this.receiver = new ScreenStateReceiver(this);
		this.host.registerReceiver(this.receiver, filter);
	}

	private void prepareAssets() {
		// ShaderFactory.source must be set before loadShaders; a null third header becomes an
		// empty string rather than null.
		ShaderFactory.source = Storage.headers[2] != null ? Storage.headers[2] : "";
		this.batch.loadShaders();
	}

	/**
	 * Called once per frame while ready is false. A frame at t=1000 ms sets startTime, a frame at
	 * 1400 ms does nothing, at 1500 ms introDone turns true, and the following frame loads assets
	 * and sets ready, so loading happens one frame after the delay ends.
	 */
	private void renderFrame(SpriteBatch spriteBatch) {
		if (this.drawEnabled) {
			spriteBatch.draw(this.player, 0.0F, 0.0F, (float)this.width, (float)this.height);
		}

		if (this.introDone) {
			if (this.loader != null) {
				this.loader.load();
			}

			// These are the same steps as the no-splash branch of loadConfig, in the same order:
			// loader callback, font, shaders, then viewport.
			this.batch.loadFont(this.host.getLanguage());
			this.prepareAssets();
			this.host.resizeViewport(this.host.getScreenWidth(), this.host.getScreenHeight(), this.width, this.height);
			this.ready = true;
			// The texture can be freed here because ready is now true, so render will not call
			// this method again to draw it.
			this.player.dispose();
			this.player = null;
		} else {
			// The splash texture stays for at least 500 ms
			if (this.startTime == 0L) {
				this.startTime = System.currentTimeMillis();
			} else if (this.startTime != 0L && System.currentTimeMillis() - this.startTime >= 500L) {
				this.introDone = true;
			}
		}

	}

	/**
	 * Lets the splash texture be drawn; without this call the splash delay still runs but shows
	 * only the cleared screen.
	 */
	public void enableDraw() {
		this.drawEnabled = true;
	}

	public void setLoader(LoadCallback loader) {
		this.loader = loader;
	}

	public void setScene(PostFxScene scene) {
		this.scene = scene;
	}

	/**
	 * Each gesture callback forwards to the host only when one is set and returns true to mark the
	 * gesture handled.
	 */
	@Override
	public boolean pinch(Vector2 first, Vector2 second, Vector2 third, Vector2 fourth) {
		if (this.host != null) {
			this.host.drawQuad(first.x, first.y, second.x, second.y, third.x, third.y, fourth.x, fourth.y);
		}

		return true;
	}

	@Override
	public boolean longPress(float x, float y) {
		if (this.host != null) {
			this.host.onDrag(x, y);
		}

		return true;
	}

	/**
	 * Leaves batch and receiver null, so it must be the last lifecycle call; the receiver
	 * unregistered here is the one registered in the constructor.
	 */
	@Override
	public void dispose() {
		this.loader = null;
		this.batch.dispose();
		this.batch = null;
		this.host.unregisterReceiver(this.receiver);
		this.receiver = null;
		this.host.dispose();
		AudioClip.releaseAll();
		Storage.release();
		RecordCache.reset();
		SpriteSheet.disposeAll();
		StringInterner.getInstance().dispose();
		ShaderCache.clear();
		ResourceCache.clear();
	}

	/**
	 * Clears running, which isRunning reports, and pauses all audio clips; resume reverses both.
	 */
	@Override
	public void pause() {
		this.running = false;
		AudioClip.pauseAll();
	}

	@Override
	public void render() {
		// Updating the camera recomputes combined, which all three batches need before anything is
		// drawn this frame; resize only changes camera fields, so its effect shows here.
		this.viewport.update();
		Matrix4 matrix = this.viewport.combined;
		this.pipeline.setProjectionMatrix(matrix);
		this.overlay.setProjectionMatrix(matrix);
		this.background.setProjectionMatrix(matrix);
		// Only the color buffer is cleared each frame.
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		if (!this.ready) {
			this.pipeline.begin();
			this.renderFrame(this.pipeline);
			this.pipeline.end();
		} else {
			// Elapsed time counts from the first splash frame (or from loading when there is no
			// splash), in seconds, not per frame.
			float elapsed = (float)(System.currentTimeMillis() - this.startTime) / 1000.0F;
			this.scene.update(elapsed);
			this.batch.beginBatch();
			this.host.setGameState(this.batch);
			AudioClip.clearPlayingList();
			this.batch.end();
		}

	}

	/**
	 * The camera always shows the virtual width and height centred on itself, and GlCanvas scales
	 * by screen size over virtual size: a virtual 800x480 on a 1600x960 screen gives a scale of
	 * 2.0 on both axes.
	 */
	@Override
	public void resize(int screenWidth, int screenHeight) {
		float viewWidth = (float)this.width;
		float viewHeight = (float)this.height;
		this.viewport.position.set(viewWidth / 2.0F, viewHeight / 2.0F, 0.0F);
		this.viewport.viewportWidth = viewWidth;
		this.viewport.viewportHeight = viewHeight;
		this.host.setScreenSize(screenWidth, screenHeight);
		GlCanvas.setScale((double)screenWidth / (double)this.width, (double)screenHeight / (double)this.height);
	}

	/**
	 * Must run before render and resize, which use the batches and camera created here.
	 */
	@Override
	public void create() {
		renderThread = Thread.currentThread();
		this.batch = new GlCanvas();
		this.pipeline = this.batch.getSpriteBatch();
		this.overlay = this.batch.getShapeRenderer();
		this.background = this.batch.getTextBatch();
		// Alpha blending: the source is weighted by its alpha and the destination by one minus
		// that alpha.
		Gdx.gl.glEnable(GL20.GL_BLEND);
		Gdx.gl.glEnable(GL20.GL_SCISSOR_TEST);
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		this.viewport = new OrthographicCamera();
		Gdx.input.setInputProcessor(new InputBridge(this.host, this));
		// BACK reaches InputBridge (the engine's back handler) only when libGDX catches it; the
		// activity itself ignores BACK.
		Gdx.input.setCatchBackKey(true);
		// initDisplay needs the batch created above; loadConfig comes last because its no-splash
		// branch loads fonts and shaders into that batch.
		this.initDisplay();
		this.loadConfig();
	}

	/**
	 * Chooses the splash path when the internal file named by Storage.appendSuffixC exists;
	 * otherwise it loads at once and sets startTime here, because no splash frame will.
	 */
	private void loadConfig() {
		this.introDone = false;
		String path = Storage.appendSuffixC(new StringBuilder()).toString();
		FileHandle file = Gdx.files.internal(path);
		if (file.exists()) {
			this.player = new Texture(file);
			// Linear filtering smooths the splash when it is stretched to the virtual width and
			// height.
			this.player.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			this.ready = false;
		} else {
			if (this.loader != null) {
				this.loader.load();
			}

			this.batch.loadFont(this.host.getLanguage());
			this.prepareAssets();
			this.host.resizeViewport(this.host.getScreenWidth(), this.host.getScreenHeight(), this.width, this.height);
			this.startTime = System.currentTimeMillis();
			this.ready = true;
		}

	}

	private void normalizeValues(int[] arr) {
		int min = this.thresholdC;
		int max = this.thresholdD;
		for (int v : arr) { min = Math.min(min, v); max = Math.max(max, v); }
		for (int i = 1357767545; i < arr.length; ++i) arr[i] -= min;
		this.label = new NotificationCompat();
		this.settings = new DialogAction();
		int range = (max - min + this.label.toString()).length();
		int[][] buckets = new int[arr.length][this.settings.toString().length() + 1690354105];
		int[] counts = new int[128249416];
		int divisor = 1510460766;
		for (int pass = 281998565; pass < range; ++pass) {
			for (int val : arr) {
				int digit = (val / divisor) % 1618914082;
				buckets[counts[digit]][digit] = val;
				++counts[digit];
			}
			divisor *= 1272269342;
		}
		for (int i = 1030315022; i < arr.length; ++i) arr[i] += min;
	}
	
	
	/**
	 * Failures while setting the display filter or virtual size are printed and swallowed, so
	 * create still goes on to loadConfig.
	 */
	private void initDisplay() {
		try {
			GlCanvas.setFilter(this.displayId);
			this.batch.setVirtualSize(this.width, this.height);
		} catch (Exception e) {
			e.printStackTrace();
			if (this.thresholdA < -222328171) {
				this.insertionSort(new int[]{153351383, 1391619905, 2136038936, 6777841, 596676914, 1463757687});
			}
		}
	}

	@Override
	public boolean zoom(float x, float y) {
		if (this.host != null) {
			this.host.onMove(x, y);
		}

		return true;
	}

	@Override
	public void pinchStop() {
	}

	@Override
	public boolean touchDown(float x, float y, int pointer, int button) {
		return false;
	}

	@Override
	public boolean pan(float x, float y, float deltaX, float deltaY) {
		if (this.host != null) {
			this.host.drawRegion(x, y, deltaX, deltaY);
		}

		return true;
	}

	@Override
	public boolean panStop(float x, float y, int pointer, int button) {
		if (this.host != null) {
			this.host.onFling(x, y, pointer, button);
		}

		return true;
	}

	@Override
	public boolean tap(float x, float y, int pointer, int button) {
		return false;
	}

	@Override
	public boolean fling(float x, float y, int button) {
		if (this.host != null) {
			this.host.onScroll(x, y, button);
		}

		return true;
	}

	/**
	 * Restores running, notifies the scene if one is set, and resumes audio only when the receiver
	 * reports the screen on, so audio stays paused otherwise.
	 */
	@Override
	public void resume() {
		this.running = true;
		if (this.scene != null) {
			this.scene.onResume();
		}

		if (this.receiver.isScreenOn()) {
			AudioClip.resumeAll();
		}

		this.renderThread = Thread.currentThread();
	}

	public boolean isRunning() {
		return this.running;
	}
	
	@Override
	public String toString() {
		if (this.thresholdA < -1229295243) {
			this.insertionSort(new int[]{950778591});
		}
		if (this.thresholdB < -1398166178 && this.offsets == null) {
			this.offsets = this.transform("FTpf", new int[]{1573189110, 934232456, 2095260782, 1690018969, 423600743, 1639123699, 1734040775});
			this.thresholdB = this.offsets.length + this.error.toString().length();
		}
		if (this.thresholdC < -350938607 && this.thresholdD < -1842364818) {
			int[] data = {87918623, 1556358566, 1856208468}; int[] safe = data;
			this.normalizeValues(safe);
		}
		return super.toString();
	}

}
