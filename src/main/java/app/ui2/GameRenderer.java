package app.ui2;

import Cyberix.AssetLoader;
import engine.Digest;
import engine.Font;
import Cyberix.GlCanvas;
import engine.MediaPlayback;
import engine.Stats;

import app.effects2.DialogAction;

import shapes.ShapeRenderer;

import sprites.SpriteBatch;
import sprites.TextBatch;

import graphics.PlayerStats;
import graphics.Texture;
import graphics.ViewCamera;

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

import values.StringResources;

import buffers.BufferState;
import cache.ResourceCache;
import core.AppListener;
import core.Platform;
import files.FileEntry;
import input.GestureInput;
import lifecycle.Disposable;
import overlay.LoadCallback;
import scene.Scene;
import support.TextMeasurer;

/**
 * Renders a splash texture first, then switches to the game scene once assets are loaded; it also
 * forwards gestures to the host activity.
 */
public class GameRenderer implements AppListener, GestureInput.Listener, Disposable {
	private int width;
	private int height;
	private GameActivity host;
	private LoadCallback loader;
	private boolean introDone;
	private long startTime = 0L;
	private Texture player;
	private GlCanvas batch;
	private SpriteBatch pipeline;
	private ShapeRenderer overlay;
	private TextBatch background;
	private Scene scene;
	
	private boolean drawEnabled = false;

	private ViewCamera viewport;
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
	private boolean ready;
	private int thresholdC = 2111333906;
	private int thresholdD = 1008367605;
	private InvalidKeyException error;
	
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
	 * The screen receiver is registered here and unregistered only in dispose, so dispose must run
	 * to avoid leaking it.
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
		// Slot 2 of AssetLoader.entries provides the shader source; an empty string is used when
		// it is null.
		ShaderFactory.source = AssetLoader.entries[2] != null ? AssetLoader.entries[2] : "";
		this.batch.loadShaders();
	}

	private void renderFrame(SpriteBatch spriteBatch) {
		if (this.drawEnabled) {
			spriteBatch.draw(this.player, 0.0F, 0.0F, (float)this.width, (float)this.height);
		}

		// Loading runs only on the first frame after the splash delay; ready then becomes true and
		// render stops calling this method.
		if (this.introDone) {
			if (this.loader != null) {
				this.loader.load();
			}

			this.batch.loadFont(this.host.getLanguageCode());
			this.prepareAssets();
			this.host.resizeViewport(this.host.getScreenWidth(), this.host.getScreenHeight(), this.width, this.height);
			this.ready = true;
			// The splash texture is freed once and nulled, so drawing it again after this would
			// fail.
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

	public void enableDraw() {
		this.drawEnabled = true;
	}

	public void setLoader(LoadCallback loader) {
		this.loader = loader;
	}

	public void setScene(Scene scene) {
		this.scene = scene;
	}

	@Override
	public boolean onPinch(StringResources first, StringResources second, StringResources third, StringResources fourth) {
		if (this.host != null) {
			this.host.drawQuad(first.x, first.y, second.x, second.y, third.x, third.y, fourth.x, fourth.y);
		}

		return true;
	}

	@Override
	public boolean onTouchDown(float x, float y) {
		if (this.host != null) {
			this.host.f(x, y);
		}

		return true;
	}

	@Override
	public void dispose() {
		this.loader = null;
		this.batch.dispose();
		this.batch = null;
		// The receiver is unregistered before host.dispose, while the host can still accept the
		// call.
		this.host.unregisterReceiver(this.receiver);
		this.receiver = null;
		this.host.dispose();
		MediaPlayback.releaseAll();
		AssetLoader.clear();
		Stats.clear();
		Font.clear();
		Digest.getInstance().dispose();
		ShaderCache.clear();
		ResourceCache.clear();
	}

	@Override
	public void pause() {
		this.running = false;
		MediaPlayback.pauseAll();
	}

	@Override
	public void render() {
		this.viewport.update();
		Matrix4 matrix = this.viewport.combined;
		this.pipeline.setProjectionMatrix(matrix);
		this.overlay.setProjectionMatrix(matrix);
		this.background.setProjectionMatrix(matrix);
		// Clears only the color buffer each frame.
		Platform.gl.glClear(16384);
		if (!this.ready) {
			this.pipeline.begin();
			this.renderFrame(this.pipeline);
			this.pipeline.end();
		} else {
			// Elapsed time counts from the first splash frame, in seconds, not per frame.
			float elapsed = (float)(System.currentTimeMillis() - this.startTime) / 1000.0F;
			this.scene.update(elapsed);
			this.batch.beginBatch();
			this.host.setGameState(this.batch);
			MediaPlayback.update();
			this.batch.end();
		}

	}

	@Override
	public void resize(int screenWidth, int screenHeight) {
		float viewWidth = (float)this.width;
		float viewHeight = (float)this.height;
		this.viewport.position.set(viewWidth / 2.0F, viewHeight / 2.0F, 0.0F);
		this.viewport.viewportWidth = viewWidth;
		this.viewport.viewportHeight = viewHeight;
		this.host.setScreenSize(screenWidth, screenHeight);
		// Example: screen 1080 wide with a virtual width 540 gives a horizontal scale of 2.0.
		GlCanvas.setScale((double)screenWidth / (double)this.width, (double)screenHeight / (double)this.height);
	}

	@Override
	public void create() {
		// The render thread is recorded so other code can tell whether it runs on the GL thread;
		// resume records it again.
		renderThread = Thread.currentThread();
		this.batch = new GlCanvas();
		this.pipeline = this.batch.getSpriteBatch();
		this.overlay = this.batch.getShapeRenderer();
		this.background = this.batch.getTextBatch();
		// Blending and scissor testing are enabled once, with standard alpha blending.
		Platform.gl.glEnable(3042);
		Platform.gl.glEnable(3089);
		Platform.gl.glBlendFunc(770, 771);
		this.viewport = new PlayerStats();
		Platform.input.setProcessor(new InputBridge(this.host, this));
		// initDisplay needs batch, which is created above, and loadConfig needs both, so this
		// order is required.
		this.initDisplay();
		this.loadConfig();
	}

	private void loadConfig() {
		this.introDone = false;
		String path = AssetLoader.appendPath(new StringBuilder()).toString();
		FileEntry file = Platform.files.open(path);
		// Without a splash file the game loads at once and ready starts true, so renderFrame never
		// runs.
		if (file.exists()) {
			this.player = new Texture(file);
			this.player.setFilter(Texture.Filter.Linear, Texture.Filter.Linear);
			this.ready = false;
		} else {
			if (this.loader != null) {
				this.loader.load();
			}

			this.batch.loadFont(this.host.getLanguageCode());
			this.prepareAssets();
			this.host.resizeViewport(this.host.getScreenWidth(), this.host.getScreenHeight(), this.width, this.height);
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
	
	
	private void initDisplay() {
		// A failure while setting the display filter or virtual size is logged and startup
		// continues.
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
	public boolean onTouchMove(float x, float y) {
		if (this.host != null) {
			this.host.onMove(x, y);
		}

		return true;
	}

	@Override
	public void onBackground() {
	}

	@Override
	public boolean onLongPress(float x, float y, int pointer, int button) {
		return false;
	}

	@Override
	public boolean onFling(float x, float y, float deltaX, float deltaY) {
		if (this.host != null) {
			this.host.drawRegion(x, y, deltaX, deltaY);
		}

		return true;
	}

	@Override
	public boolean onTouchDrag(float x, float y, int pointer, int button) {
		if (this.host != null) {
			this.host.onFling(x, y, pointer, button);
		}

		return true;
	}

	@Override
	public boolean onTapCount(float x, float y, int pointer, int button) {
		return false;
	}

	@Override
	public boolean onTouchUp(float x, float y, int button) {
		if (this.host != null) {
			this.host.onScroll(x, y, button);
		}

		return true;
	}

	@Override
	public void resume() {
		this.running = true;
		if (this.scene != null) {
			this.scene.resume();
		}

		// Media resumes only if the screen is on, so audio does not play behind a lock screen.
		if (this.receiver.isScreenOn()) {
			MediaPlayback.resumeAll();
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
