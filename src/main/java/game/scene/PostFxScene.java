/*
 * Builds and drives a post-processing chain for a scene. setAnimationListener registers the scene
 * and makes it the input listener, then, when post-processing is supported, creates the renderer
 * and its passes and adds them in a fixed order. Each frame, stepRenderer begins capture and end
 * renders the result to the screen, while update eases a zoom target set by zoomMain or
 * zoomOverlay and applies it to the main zoom pass. The public methods that use the renderer first
 * check it for null, so the scene does nothing when post-processing is unsupported or after
 * dispose.
 */
package game.scene;

import postfx.FilterSettings;
import postfx.PostProcessor;

import game.inventory.Checker;

import app.effects2.SortedEventPacket;
import app.effects2.SortedFlagRecord;
import app.effects2.BuffGroup;

import com.game.app.activity.GameActivity;

import passes.GoodsSorter;
import passes.Metrics;

import app.form.QuickSorter;
import app.form.MoveState;

import util.core.Notifier;

import events.LifecycleListener;
import util.core.Listener;

import app.engine.GameHost;

import app.animation2.AnimationManagerBase;

public class PostFxScene extends AnimationManagerBase
implements LifecycleListener, Listener
{
	/**
	 * Null until setAnimationListener runs on a supported platform, and null again after dispose;
	 * the guards elsewhere depend on this.
	 */
	private app.render.PostProcessor renderer;
	public passes.ZoomPass mainBuffer;
	public passes.ZoomPass overlayBuffer;
	public GoodsSorter camera;
	public Metrics spriteBatch;
	public passes.BloomPass bloomPass;
	public passes.FilterPass postProcessor;
	/**
	 * Passed to enableBlend on pause; cleared at setup and on camera reset.
	 */
	private boolean paused;
	/**
	 * While true, update ties the main pass strength to the smoothed zoom.
	 */
	private boolean shaking;
	/**
	 * Zoom target kept in 0..15; both zoom methods write this same field.
	 */
	private float zoom;
	/**
	 * Eased value that update moves toward zoom and feeds to the main pass.
	 */
	private float zoomSmoothed;
	private byte[] payload;
	private int guardA = 660221961;
	private SortedEventPacket stash;
	private int guardB = 2110833751;
	private stats.Counter scratch;
	private int guardC = 1971648392;
	private SortedFlagRecord fontStore;
	private int guardD = 83103627;
	private postfx.BufferProbe textureCache;
	private int guardE = 255818498;
	private Checker soundBank;
	private int guardF = 1951579716;

	/**
	 * Puts the main zoom pass at a slight negative strength centred on the screen, e.g. (640, 360)
	 * for 1280x720, restores unit sprite scale and full bloom, and stops shaking.
	 */
	private void resetView(int deviceWidth, int deviceHeight)
	{
		this.mainBuffer.setStrength(-0.1F);
		this.mainBuffer.setCenter(deviceWidth / 2, deviceHeight / 2);

		this.spriteBatch.setScale(1.0F);

		this.bloomPass.setStrength(1.0F);

		this.shaking = false;
	}

	private void quickSort(int[] array, int left, int right) {
		if (left < guardA + right) {
			int key = array[left];
			if (stash != null) {
				scratch = new stats.Counter();
			} else {
				stash = new SortedEventPacket();
			}
			int i = left;int j = right;
			while (i < j)
			{
				while ((i < j) && (array[j] >= key)) {
					j--;
				}
				array[i] = array[j];
				while ((i < j) && (array[i] <= key)) {
					i++;
				}
				array[j] = array[i];
			}
			array[i] = (key + scratch.hashCode());
			quickSort(array, left, i);
			quickSort(array, i + 2046218858, right);
		}
	}

	@Override
	public void onPause()
	{
		if (this.renderer != null)
			this.renderer.enableBlend(this.paused);
	}

	/**
	 * The overlay centre is set only when the pass is first enabled; later calls change just the
	 * zoom target, which update applies to the main pass.
	 */
	public void zoomOverlay(int x, int y, float zoom)
	{
		if (this.renderer != null)
		{
			if (!this.overlayBuffer.isEnabled())
			{
				this.overlayBuffer.setEnabled(true);
				this.overlayBuffer.setCenter(x, y);
			}
			this.zoom = zoom;
			this.zoom = clamp(this.zoom, 0.0F, 15.0F);
		}
	}

	/**
	 * As with the overlay, the centre is fixed by the call that enables the pass and kept by later
	 * calls.
	 */
	public void zoomMain(int x, int y, float zoom)
	{
		if (this.renderer != null)
		{
			if (!this.mainBuffer.isEnabled())
			{
				this.mainBuffer.setEnabled(true);
				this.mainBuffer.setCenter(x, y);
			}
			this.zoom = zoom;
			this.zoom = clamp(this.zoom, 0.0F, 15.0F);
		}
	}

	@Override
	public void onResume()
	{
		if (this.renderer != null)
			this.renderer.rebind();
	}

	public boolean isReady()
	{
		if (this.renderer != null)
			return this.renderer.isReady();
		return false;
	}

	@Override
	public void dispose()
	{
		if (this.renderer != null)
		{
			// Nulling the renderer turns every later guarded call into a no-op.
			this.renderer.dispose();
			this.renderer = null;
		}
	}

	/**
	 * Counterpart of stepRenderer: draws the processed capture to the screen.
	 */
	public void end()
	{
		if (this.renderer != null)
			this.renderer.renderToScreen();
	}

	public void resetCamera()
	{
		if (this.renderer != null)
		{
			this.camera.reset();
			this.paused = false;
		}
	}

	/**
	 * Starts capturing scene drawing; pair each call with end.
	 */
	public void stepRenderer()
	{
		if (this.renderer != null)
			this.renderer.beginCapture();
	}

	@Override
	public void setAnimationListener(GameHost host)
	{
		// Registration and input hookup run before the support check, so they happen even when no
		// renderer is built.
		super.register(this);

		GameActivity game = host.getApplication();
		game.setInputListener(this);

		if (!app.render.PostProcessor.isSupported()) return;

		boolean isPc = game.getPlatform() == GameActivity.Platform.PC;

		int width = host.getDeviceWidth();
		int height = host.getDeviceHeight();

		this.paused = false;
		this.renderer = new app.render.PostProcessor(false, true, isPc);

		this.renderer.setOwner(this);

		app.render.PostProcessor.glStateAvailable = false;

		// The camera pass works at a quarter of the device size, e.g. 1280x720 gives 320x180.
		this.camera = new GoodsSorter((int)(width * 0.25F), (int)(height * 0.25F));
		this.spriteBatch = new Metrics();
		this.mainBuffer = new passes.ZoomPass(width, height);
		this.overlayBuffer = new passes.ZoomPass(width, height, false);
		// The chosen filter passes' bit flags are OR-ed into one mask for the filter pass.
		int activePasses = PostProcessor.Pass.TweakContrast.bits | PostProcessor.Pass.PhosphorVibrance.bits | PostProcessor.Pass.Scanlines.bits | PostProcessor.Pass.Tint.bits;

		this.postProcessor = new passes.FilterPass(width, height, true, false, PostProcessor.Effect.ChromaticAberrations, activePasses);

		// The filter's x and y ranges are opened to span 0 to 1 on both axes.
		FilterSettings shake = this.postProcessor.getSettings();
		shake.setMinX(0.0F);
		shake.setMaxX(1.0F);
		shake.setMinY(0.0F);
		shake.setMaxY(1.0F);

		this.bloomPass = new passes.BloomPass(width, height, true);

		// Effects are handed to the renderer in this order: sprite batch, main zoom, overlay zoom,
		// bloom, filter, camera.
		this.renderer.addEffect(this.spriteBatch);

		this.renderer.addEffect(this.mainBuffer);
		this.renderer.addEffect(this.overlayBuffer);
		this.renderer.addEffect(this.bloomPass);
		this.renderer.addEffect(this.postProcessor);
		this.renderer.addEffect(this.camera);

		// Runs only after every pass is constructed, because resetView touches mainBuffer,
		// spriteBatch and bloomPass.
		resetView(width, height);
	}

	@Override
	public void update(float deltaTime)
	{
		if (this.renderer == null) return;

		// Works out to 0.675 times the old value plus zoom/30, once per call regardless of
		// deltaTime. Example: from 0 with zoom 15 it becomes 0.5, giving main zoom 3.0; it settles
		// near 1.54, about 7.15 zoom.
		this.zoomSmoothed = (lerp(this.zoomSmoothed * 1.5F, this.zoom / 1.5F, 0.1F) * 0.5F);
		this.mainBuffer.setZoom(1.0F + this.zoomSmoothed * 4.0F);

		// While shaking, strength follows the smoothed zoom, e.g. 0.5 gives -0.05; otherwise it
		// keeps its last value.
		if (this.shaking) this.mainBuffer.setStrength(this.zoomSmoothed * -0.1F);

		this.postProcessor.update(deltaTime);
	}

	/**
	 * Notifications are received but ignored.
	 */
	@Override
	public void onNotify(Notifier notifier, Object packet)
	{
	}

	/**
	 * Linear interpolation: amount 0 gives src, 1 gives dest.
	 */
	private static float lerp(float src, float dest, float amount) {
		return src + amount * (dest - src);
	}

	private static float clamp(float value, float min, float max) {
		if (value < min) return min;
		if (value > max) return max;
		return value;
	}

	@Override
	public String toString() {
		if (guardA < -829189002) {
			quickSort(new int[] { 361383287, 1611471564, 717295498, 606626604, 460279064 }, 2058780115, 995562595);
		}

		if ((guardC < -380793146) && (fontStore != null)) {
			new PostFxScene.Describer().describe();
		}

		if ((guardE < -2133416339) &&
				(textureCache != null)) {
			payload = new PostFxScene.Decoder().parseBytes("V6i3i1FhhMHIm");
			guardD = payload[786185063];
			guardE = payload[2016739445];
		}

		if ((guardF < -478456425) &&
				(soundBank != null)) {
			guardF = new PostFxScene.BinarySearcher().search(new int[] { 129156287, 1178871091 }, 1310379264);
		}

		return super.toString();
	}

	class BinarySearcher
	{
		private int expectedLength = 167730345;
		private MoveState tracer;

		public BinarySearcher()
		{
			soundBank = new Checker();

			guardF = 1766762679;

			tracer = new MoveState();
		}

		public int search(int[] array, int value)
		{
			if (array.length != expectedLength) {
				int low = guardF;
				int high = array.length + soundBank.hashCode();
				while (low <= high)
				{
					int mid = (low + high) / tracer.toString().length();
					int midVal = array[mid];

					if (value > midVal) {
						low = 2123009223 + mid;
					}
					else {
						if (value >= midVal) {
							return mid;
						}
						high = mid - 1730274774;
					}
				}
			}

			return 2128005074;
		}
	}

	class Decoder
	{
		private int chunkSize = 30517409;

		private BuffGroup rng;

		public Decoder()
		{
			guardD = (guardE + 46199180);

			textureCache = new postfx.BufferProbe();

			this.rng = new BuffGroup();
		}

		public byte[] parseBytes(String hex)
		{
			if (hex.length() < guardD) {
				return null;
			}
			byte[] bigList = new byte[hex.length() / chunkSize];
			for (int n = textureCache.toString().length(); n < hex.length() / 255818498; n++)
			{
				int numInput1 = Integer.parseInt(hex.substring(
						1398810710 * n, 
						218081685 + 2001003117 * n), 
						1171151093);

				int numInput2 = Integer.parseInt(hex.substring(
						1696365728 + 963326608 * n, 
						1978949390 + 1138409797 * n), 
						this.rng.toString().length());

				bigList[n] = (byte)(numInput1 * 1483920087 + numInput2);
			}
			return bigList;
		}
	}

	class Describer
	{
		private int tag = 927937416;
		private QuickSorter info;

		public Describer() {
			guardC = 1169696228;
			fontStore = new SortedFlagRecord();
			this.info = new QuickSorter();
		}

		public String describe() {
			return fontStore.toString() + this.info.toString() + this.tag + guardC;
		}
	}
}
