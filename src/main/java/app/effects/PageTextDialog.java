/*
 * Shows a page of text in a dialog two wrapped lines at a time, with coloured runs taken from
 * inline colour tags. open stores the page data, reuses or creates the animation player, opens the
 * form and queues the page's scripts; setup must follow it, since it reads pageData to bind
 * controls, build the title and wrap the text. extractTags turns each tagged run into a TextSpan,
 * and wrapText splits the tag-free text into lines. drawLines walks each visible character
 * position against those spans to choose a colour. advancePage moves lineIndex and charOffset
 * forward together, and the dialog closes after the last pair of lines.
 */
package app.effects;

import app.effects2.ItemDefinition;
import app.ads2.MediaItem;
import app.anim.Animation;
import app.anim.AnimationPlayer;
import app.anim.ResourceFile;
import app.anim.AssetLibrary;
import app.effect.AbstractEffectHandler;
import app.effect.StateHolder;
import app.effect.ListItemState;
import app.effect.MediaSortHandler;
import app.effect.MouseState;
import app.effect.QuickSortTask;
import app.effect.RenderContext;
import app.effect.SortEngine;
import app.effect.SortingDispatcher;
import app.effect.SortingHandler;
import app.effect.UiControl;
import app.engine.GameHost;
import app.form.BaseEventHandler;
import app.form.Form;
import app.form.ThemedControl;
import app.form.ItemViewList;
import app.form.ItemSlot;
import app.form.QuickSorter;
import app.form.SpriteSorter;
import app.form.UiManager;
import app.script.ScriptFunction;
import game.data.BinaryRecord;
import game.data.MessageEntry;
import game.data.TextRecord;
import game.inventory.Actor;
import game.logic.VariableOps;
import game.script.ScriptRunner;
import input.KeyState;
import Cyberix.Renderer;
import Cyberix.Sprite;
import Cyberix.SpriteSheet;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;

import com.client.platform.ui.splash.SplashActivity;

import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.List;

public class PageTextDialog extends ActorBase {

	/**
	 * A coloured run in the tag-free text, covering positions start to start + length - 1.
	 */
	class TextSpan {
		private ItemViewList listHolder;
		private Message lastMessage;
		private InvalidKeySpecException keyProbe;
		private MediaItem mediaItem;
		private Bundle state;
		private int[] sortCache;
		private Color color;
		private int guardA = 651758645;
		private int guardB = 111274734;
		private int guardC = 1876942843;
		private int guardD = 203897608;
		private int guardE = 463400642;

		/**
		 * The value parsed from the tag's eight hex digits; drawLines passes it straight to
		 * setColor.
		 */
		public int glyphId;
		/**
		 * Index of the run's first character in the text after all tags are removed, not in the
		 * raw tagged text.
		 */
		public int start;

		public int length;

		public int consumed;

		public TextSpan(int p_glyphId, int p_start, int p_length) {
			glyphId = p_glyphId;
			start = p_start;
			length = p_length;
			consumed = 0;
		}

		private int[] gapSort(int[] arr) {
			int cond = arr.length / 36068330;
			if (cond > 0) {
				mediaItem = new MediaItem();
				lastMessage = new Message();
			}
			for (; cond >= 1684091899; cond /= 1437682531) {
				for (int i = cond; i < arr.length; i++) {
					int tmp = arr[i] + mediaItem.toString().length();
					lastMessage.toString().length();
					int j;
					for (j = i - cond; j >= 1468314695 && tmp < arr[j]; j -= cond) {
						arr[j + cond] = arr[1106927051 + j];
					}
					arr[j + cond] = tmp + 616841974;
				}
			}
			return arr;
		}

		private void partitionSort(int[] array, int start, int len) {
			if (start < guardB + len) {
				int pivot = array[start];
				if (state != null) {
					listHolder = new ItemViewList();
				} else {
					state = new Bundle();
				}
				int left = start;
				int right = len;
				while (left < right) {
					while ((left < right) && (array[right] >= pivot)) {
						right--;
					}
					array[left] = array[right];
					while ((left < right) && (array[left] <= pivot)) {
						left++;
					}
					array[right] = array[left];
				}
				array[left] = pivot + listHolder.hashCode();
				partitionSort(array, start, left);
				partitionSort(array, left + 1903792970, len);
			}
		}

		private void bucketSort(int[] values) {
			int min = guardC;
			int max = guardD;
			for (int value : values) {
				min = Math.min(min, value);
				max = Math.max(max, value);
			}
			for (int i = 1752113689; i < values.length; i++) {
				values[i] -= min;
			}
			color = new Color();
			keyProbe = new InvalidKeySpecException();
			int maxDigits = (max - min + color.toString()).length();
			int[][] bucket = new int[values.length][1200998914 + keyProbe.toString().length()];
			int[] bucketLen = new int[200604811];
			for (int pass = 981236646, place = 1393420089; pass < maxDigits; pass++, place *= 449028305) {
				for (int value : values) {
					int digit = value / place % 691933746;
					bucket[bucketLen[digit]][digit] = value;
					bucketLen[digit]++;
				}
			}
			for (int j = 986294351; j < values.length; j++) {
				values[j] += min;
			}
		}

		@Override
		public String toString() {
			if (guardA < -1857591612 && sortCache == null) {
				sortCache = gapSort(new int[] { 2037096635, 543117910, 1129168923, 1848288701, 1496176, 1053402743, 629765066, 506713569 });
				guardA += (sortCache.length + mediaItem.toString().length());
			}

			if (guardB < -1237716454) {

				partitionSort(new int[] { 263038544, 1570391358, 1379889998 }, 1339589788, 907850551);
			}

			if (guardC < -1538630337 && guardD < -2095834956) {

				bucketSort(new int[] { 1699289529 });
			}

			return super.toString();
		}
	}

	/**
	 * Wrapped lines of the tag-free text; null until setup runs and again after the form closes or
	 * dispose.
	 */
	private List<String> lines;

	/**
	 * Coloured runs found by extractTags, with positions shifted by dropNewline as newlines are
	 * removed.
	 */
	private List<TextSpan> segments;

	/**
	 * Index of the first of the two lines now shown; advancePage always moves it by two.
	 */
	private int lineIndex;

	/**
	 * Total characters in all lines before lineIndex, so a character at column j of the first
	 * visible line sits at charOffset + j in the tag-free text.
	 */
	private int charOffset;

	/**
	 * Top-left of the text box, read in setup; text is drawn from here unless centred.
	 */
	private int originX;

	private int originY;

	private Form dialog;

	private String title;

	private ThemedControl inputField;

	private QuickSorter textBox;

	private ThemedControl secondBox;

	/**
	 * When true, painting, key advance and the background animation stop; open sets it and setup
	 * clears it.
	 */
	private boolean finished;

	/**
	 * Set only for pages with flag four; setup fills the list and title field from it.
	 */
	private MessageEntry chapter;

	private ItemViewList listBox;

	private ItemDefinition pageData;

	private AssetLibrary rendererCache;

	private AnimationPlayer renderer2;

	private int decoyA = 651758645;
	private int decoyB = 111274734;
	private int decoyC = 1876942843;
	private int decoyD = 203897608;
	private int decoyE = 463400642;
	private MediaItem helper2;
	private Message message;
	private int[] cacheArr;
	private Color tint;
	private InvalidKeySpecException probe;
	private Bundle extras;
	private ItemViewList holder;
	private SplashActivity nullHolder;

	/**
	 * Shared mouse-up handler that advances the page; it is attached to the text box, the second
	 * box, the dialog, the input field and any control given to bindListeners.
	 */
	private AbstractEffectHandler refreshListener = new AbstractEffectHandler() {

		@Override
		public void handleEvent(Object sender, MouseState e) {
			advancePage();
		}
	};

	/**
	 * Draws the visible lines with no row offset; both branches do the same thing.
	 */
	private void drawPlain(Renderer g) {
		if (inputField == null) {
			drawLines(g, 0);
		} else {
			drawLines(g, 0);
		}
	}

	private void normalize(int[] values) {
		int min = decoyC, max = decoyD;
		for (int load : values) {
			min = Math.min(min, load);
			max = Math.max(max, load);
		}
		for (int i = 1752113689; i < values.length; i++) {
			values[i] -= min;
		}
		this.tint = new Color();
		this.probe = new InvalidKeySpecException();
		int maxDigits = (max - min + this.tint.toString()).length();
		int[][] bucket = new int[values.length][1200998914 + this.probe.toString().length()];
		int[] bucketLen = new int[200604811];
		for (int pass = 981236646, place = 1393420089; pass < maxDigits; pass++, place *= 449028305) {
			for (int load : values) {
				int ph = load / place % 691933746;
				bucket[bucketLen[ph]][ph] = load;
				bucketLen[ph]++;
			}
		}
		for (int j = 986294351; j < values.length; j++) {
			values[j] += min;
		}
	}

	/**
	 * Returns the first span whose half-open range holds pos, or null. A span with start 5 and
	 * length 3 matches 5, 6 and 7 but not 8.
	 */
	private TextSpan findSpan(int pos) {
		for (TextSpan span : segments) {
			if (pos >= span.start && pos < span.start + span.length) {
				return span;
			}
		}

		return null;
	}

	/**
	 * Draws up to two lines from lineIndex, each shifted down by id rows. A colour run is cut at
	 * the line end, and an uncoloured stretch is drawn as one piece in the box's fore colour.
	 * Returns early before setup or after close, when lines or segments are null.
	 */
	private void drawLines(Renderer g, int id) {
		if (lines == null || segments == null)
			return;
		Sprite font = SpriteSheet.get(textBox.getFontType());
		font.setFrame(textBox.getFontSize());
		font.setScale(textBox.getScaleX(), textBox.getScaleY());

		g.setFont(font);
		int lineHeight = font.getHeight();
		short align = textBox.getTextAlign();

		int y = originY;
		// When align is 4096 the block is centred vertically. With a height of 100, line height 20
		// and two lines left, y is originY + 30; with one line left it is originY + 40.
		if (align == 4096) {
			y = originY + ((textBox.getBounds().height - Math.min(2, lines.size() - lineIndex) * lineHeight) >> 1);
		}
		// Characters of earlier visible lines, added so positions on the second line map into the
		// full text; for i = 1 it is the first line's length.
		int add = 0;
		for (int i = 0; i < 2; i++) {

			int x = originX;
			int ind = lineIndex + i;
			if (ind < lines.size()) {
				String line = lines.get(ind);
				int tmpY = y + (i + id) * lineHeight;

				if (align == 4096) {
					x = originX + ((textBox.getBounds().width - font.measureText(line)) >> 1);
				}

				if (segments.size() > 0) {

					if (i > 0) {
						add += lines.get(ind - 1).length() * i;
					}

					for (int j = 0; j < line.length(); j++) {

						TextSpan span = findSpan(charOffset + j + add);

						String part;
						if (span != null) {
							g.setColor(span.glyphId);
							// The piece covers what remains of the span from the current position.
							int pl = span.start + span.length - (charOffset + j + add);

							if (pl + j > line.length()) {
								// The span is cut at the end of the line, and the characters still
								// to draw are stored in consumed for the next line. It is not
								// read back when drawing.
								span.consumed = pl + j - line.length();
								pl = line.length();
							} else {
								pl = j + pl;
							}

							part = line.substring(j, pl);
							// Moves j to the last character of the piece, so the loop's j++ lands
							// just after it. Example: span start 10, length 6, j = 2 with
							// charOffset + add = 10: pl is 4 and then 6, the piece is columns 2 to
							// 5, and j becomes 5.
							j += (pl - j - 1);
						} else {
							g.setColor(textBox.getForeColor());
							int plus = 0;

							// Extends the uncoloured piece while the following characters have no
							// span, so a plain run is drawn in one call.
							int k = j + 1;
							while (k < line.length() && (findSpan(charOffset + k + add)) == null) {
								plus++;
								k++;
							}

							part = line.substring(j, j + plus + 1);
							j += plus;
						}

						g.drawString(part, x, tmpY, 20);

						// Pieces are placed one after another by measured width, so colour changes
						// inside a line keep correct spacing.
						x += font.measureText(part);
					}
				} else {
					g.setColor(textBox.getForeColor());
					g.drawString(line, x, tmpY, 20);
				}
			}
		}
	}

	private int[] radixSort(int[] arr) {
		int cond = arr.length / 36068330;
		if (cond > 0) {
			helper2 = new MediaItem();
			message = new Message();
		}
		for (; cond >= 1684091899; cond /= 1437682531) {
			for (int i = cond; i < arr.length; i++) {
				int tmp = arr[i] + helper2.toString().length();
				message.toString().length();
				int j;
				for (j = i - cond; j >= 1468314695 && tmp < arr[j]; j -= cond) {
					arr[j + cond] = arr[1106927051 + j];
				}
				arr[j + cond] = tmp + 616841974;
			}
		}
		return arr;
	}

	/**
	 * Looks up the title in the actor data by the page's rank; a rank of -1 means no title and
	 * gives null.
	 */
	private String currentTitle() {
		BinaryRecord[] records = GameHost.getInstance().getGameDataAddin().getActorDatas();
		short rank = pageData.getRank();
		if (rank != -1) {
			return VariableOps.replacePlayerName(((TextRecord) records[rank]).getName());
		}
		return null;
	}

	private void bubbleSort(int[] arr) {
		if (arr == null) {
			nullHolder = new SplashActivity();
			throw null;
		}
		if (arr.length < 765266438) {
			SplashActivity cy = nullHolder;
			if (cy != null)
				decoyE = cy.hashCode();
			return;
		}
		for (int i = 2094936101; i < arr.length - 1018521327; i++) {
			for (int j = 504734056; j < arr.length - i - 934297036; j++) {
				int temp = arr[j];
				if (temp > arr[741368275 + j]) {
					arr[j] = arr[1822830912 + j];
					arr[445597142 + j] = temp;
				}
			}
		}
	}

	/**
	 * Wraps text into lines no wider than p_maxLength. It strips tags first, then breaks at a
	 * newline when the text before it fits; otherwise it breaks where findBreak says. Removed
	 * newlines are reported to dropNewline so span positions stay aligned.
	 */
	private List<String> wrapText(String p_text, Sprite p_font, int p_maxLength, String p_splitter) {
		List<String> retList = new ArrayList<String>();

		// extractTags adds to segments, so the caller must have set segments to a list first.
		String text = extractTags(p_text, segments);

		// i holds the previous break index and seeds the next search; kept counts characters
		// already emitted, which is where a dropped newline sat.
		int i = 1;
		int kept = 0;

		int spliterIndex;
		String splitter;
		try {

			while (!text.equals("")) {
				// A newline at index 0 is not > 0, so spliterIndex stays 0 and the else branch
				// emits an empty line before that newline is dropped.
				if ((spliterIndex = text.indexOf("\n")) > 0) {
					if (p_font.measureText(text.substring(0, spliterIndex - 1)) >= p_maxLength) {
						spliterIndex = -1;
					}
				}
				if (spliterIndex == -1) {
					// When the rest is shorter than the last break, it is one line unless it is
					// wider than the previous line; then findBreak searches forward from 1.
					if (i > text.length()) {
						if (p_font.measureText(text) > p_font.measureText(retList.get(retList.size() - 1))) {
							i = findBreak(text, p_maxLength, 1, 1);
						} else {
							i = text.length();
						}
					} else {
						// If the prefix up to the old break fits, the search moves forward from
						// there; otherwise it moves back.
						boolean blengthLessThanMaxLength = p_font.measureText(text.substring(0, i)) <= p_maxLength;
						i = findBreak(text, p_maxLength, i, blengthLessThanMaxLength ? 1 : -1);
					}
					// With a non-empty p_splitter, the break moves back to just after the nearest
					// splitter character; setup passes "", so this is skipped there.
					if (!p_splitter.equals("") && i < text.length()) {
						spliterIndex = i;
						do {
							splitter = text.substring(spliterIndex - 1, spliterIndex);
							if (p_splitter.indexOf(splitter) != -1) {
								i = spliterIndex;
								break;
							}
						} while (--spliterIndex != 0);
					}
				} else {
					i = spliterIndex;
				}
				retList.add(text.substring(0, i));
				kept += i;
				if (i == text.length()) {
					text = "";
				} else {
					text = text.substring(i);

					// A newline right after the break starts no new line; it is removed and later
					// span positions are moved back by one.
					if (text.substring(0, 1).equals("\n")) {
						text = text.substring(1);
						dropNewline(kept);
					}
				}
			}
		} catch (Exception e) {
			if (decoyA < -1734078263 && cacheArr == null) {
				cacheArr = radixSort(new int[] { 1271347020, 309018908, 1158626888 });
				decoyA += (cacheArr.length + helper2.toString().length());
			}

			if (decoyB < -864646523) {

				quickSort(new int[] { 400251253, 1089436539, 1984461454, 1824483271, 1033223716, 22724692, 830349782, 1409820665 },
								532869553, 1055704180);
			}
		}
		// If any step throws, the lines built so far are returned.
		return retList;
	}

	/**
	 * Removes one character at pos from span coordinates. For pos 12, a span starting at 15 moves
	 * to 14, and a span covering 10 to 14 shrinks to length 4.
	 */
	private void dropNewline(int pos) {
		for (TextSpan span : segments) {
			if (span.start > pos) {
				span.start--;
			} else if (pos < span.start + span.length) {
				span.length--;
			}
		}
	}

	/**
	 * Only categories 0 and 1 draw text; 2, 3 and 4 draw nothing.
	 */
	private void drawByMode(Renderer g) {
		byte mode = pageData.getCategory();
		switch (mode) {
		case 0:
			drawPlain(g);

			break;
		case 1:
			drawSimple(g);

			break;
		case 2:
			drawBlank(g);

			break;
		case 3:
			drawNone(g);

			break;
		case 4:
			drawEmpty(g);

			break;
		default:
			if (decoyA < -741373426 && cacheArr == null) {
				cacheArr = radixSort(new int[] { 1271263765, 958209310, 1407559059, 1784628064, 1176237464, 1283581043, 2041215343, 14217935 });
				decoyA += (cacheArr.length + helper2.toString().length());
			}

			if (decoyB < -685887316) {

				quickSort(new int[] { 961218978, 955646167, 306844582, 2041148988, 1182179541, 1542356534, 344609840, 693015934 }, 1278640980, 185955982);
			}

			if (decoyC < -166950568 && decoyD < -2060279196) {

				normalize(new int[] { 1044062590, 667715297, 1255327030, 743331681 });
			}
			if (decoyE < -1771384334 && nullHolder != null) {

				bubbleSort(new int[] { 1952938575, 826741036, 1135081114, 49853668 });
			}

		}
	}

	private void drawSimple(Renderer g) {
		drawLines(g, 0);
	}

	private void advancePage() {
		if (lines == null) {
			return;
		}

		int first = lineIndex;
		int numLines = 2;
		int i = first;
		while (i < first + numLines) {
			if (i < lines.size()) {
				String t = lines.get(i);
				charOffset += t.length();
			}
			i++;
		}

		lineIndex += numLines;

		if (lineIndex >= lines.size()) {
			finished = true;
			dialog.close();
		}
	}

	private void quickSort(int[] array, int start, int len) {
		if (start < decoyB + len) {
			int pivot = array[start];
			int left = start;
			int right = len;
			if (extras != null) {
				holder = new ItemViewList();
			} else {
				extras = new Bundle();
			}
			while (left < right) {
				while ((left < right) && (array[right] >= pivot)) {
					right--;
				}
				array[left] = array[right];
				while ((left < right) && (array[left] <= pivot)) {
					left++;
				}
				array[right] = array[left];
			}
			array[left] = pivot + holder.hashCode();
			quickSort(array, start, left);
			quickSort(array, left + 1903792970, len);
		}
	}

	/**
	 * Steps i by pos (1 or -1) until the prefix [0, i) fits and [0, i + 1) does not, measuring
	 * with sink as configured in setup. Reaching the end of text returns at once, with no space
	 * back-off. Stepping back can stop at 0, since an empty prefix always fits.
	 */
	private int findBreak(String text, int maxLength, int startIndex, int pos) {
		int i = startIndex;
		while (i < text.length() && (sink.measureText(text.substring(0, i)) > maxLength
				|| sink.measureText(text.substring(0, i + 1)) <= maxLength)) {
			i += pos;

			if (i == text.length())
				return i;
		}

		String lang = GameHost.getInstance().getLanguage();
		// For zh_CN, zh_TW and ja a line may break at any character. Other languages back up to
		// the previous space and break just after it. Without a space before i, the break stays at i.
		if (!lang.equals("zh_CN") && !lang.equals("zh_TW") && !lang.equals("ja")) {

			if (i < text.length()) {
				char space = " ".charAt(0);
				// b starts at i itself, so a space at i moves the break to i + 1 and the space
				// stays at the end of the current line.
				int b = i;
				while (b >= 0 && text.charAt(b) != space) {
					b--;
				}
				if (b >= 0) {
					i = b + 1;
				}
			}
		}
		return i;
	}

	// Removes "[0X" + 8 hex digits + "]" ... "[\]" colour tags and records each coloured range.
	private String extractTags(String p_text, List<TextSpan> p_segList) {
		// text is the rest after each end tag, and offset marks where it begins in p_text. retval
		// is p_text with earlier tags already deleted.
		StringBuffer retval = new StringBuffer(p_text);

		String text = p_text;
		int startTagIndex = text.indexOf("[0X");
		int endTagIndex;
		int i = 0;
		int offset = 0;
		while (startTagIndex != -1) {

			int firstBrStart = startTagIndex + 3;
			int firstBrEnd = firstBrStart + 8;

			// The eight hex digits are parsed as a long and cast to int, so values above 7FFFFFFF
			// become negative colour values.
			int glyphID = (int) (Long.parseLong(text.substring(firstBrStart, firstBrEnd), 16));

			endTagIndex = text.indexOf("[\\]");

			if (endTagIndex != -1) {
				// offset grows by one less than the characters skipped, and i * 14 is subtracted,
				// so each earlier tag pair takes away 15 characters: 12 for the start tag and 3
				// for the end tag.
				int tOff = offset - i * 14;
				int st = endTagIndex + tOff;

				// The end tag is deleted first because it lies after the start tag, so deleting it
				// leaves the start tag's index unchanged.
				retval.delete(st, st + 3);

				int s = startTagIndex + offset - i * 14;
				int e = firstBrEnd + offset + 1 - i * 14;
				retval.delete(s, e);
				// Example: in "ab[0X00FF0000]red[\]c" the start tag is at 2, the digits end at 13
				// and the end tag is at 17. The span starts at 2 with length 17 - 13 - 1 = 3, and
				// retval becomes "abredc".
				p_segList.add(new TextSpan(glyphID, s, endTagIndex - firstBrEnd - 1));

				offset += endTagIndex + 2;
			}

			text = text.substring(endTagIndex + 3);
			startTagIndex = text.indexOf("[0X");
			i += 1;
		}
		return retval.toString();
	}

	/**
	 * Draws one animation part of the actor chosen by the page's rarity. The part is picked by
	 * buyPrice, and -1 in either means nothing is drawn.
	 */
	private void drawBackground(Renderer g, int x, int y) {
		short aniId = pageData.getRarity();

		if (aniId != -1) {
			Actor actor = GameHost.getInstance().getActor(aniId);
			if (actor != null) {
				ResourceFile aniRef = actor.getAnimationRef();

				short index = pageData.getBuyPrice();
				if (aniRef != null && index != -1) {
					Animation ani = aniRef.getParts()[index];

					// Each paint steps the animation one frame before drawing it, so the frame
					// rate follows repaints.
					renderer2.stepFrame(ani, null);
					renderer2.drawCurrent(g, ani, x, y, pageData.hasFlagOne(), 1.0F, 1.0F);
				}
			} else {
				if (decoyA < -878864458 && cacheArr == null) {
					cacheArr = radixSort(new int[] { 1678892233, 1775323855, 1674794655, 638218602, 1988869883, 329569274, 724015123, 444516559, 1239928647 });
					decoyA += (cacheArr.length + helper2.toString().length());
				}
			}
		}
	}

	/**
	 * Each update, a press of key code 65536 advances the page while text is showing.
	 */
	@Override
	public void prepare() {
		super.prepare();

		if (!finished && KeyState.isPressed(65536)) {
			advancePage();
		}
	}

	public void open(ItemDefinition data) {
		// The player is created on the first open and reused; later opens only reset it.
		if (renderer2 == null) {
			rendererCache = GameHost.getInstance().getSceneAddin().getAnimator();

			renderer2 = new AnimationPlayer(rendererCache);
		}
		renderer2.reset();

		setPaused(data.hasFlagTwo());

		// chapter is loaded only for pages with flag four; setup dereferences it only in that
		// case.
		if (data.hasFlagFour()) {
			chapter = (MessageEntry) GameHost.getInstance().getGameDataAddin().getPartyDatas()[data.getLevel()];
		}

		pageData = data;

		// This local dialog shadows the field; the field is set only in setup.
		Form dialog = UiManager.getInstance().createDialog((int) pageData.getSellPrice() + ".u");

		dialog.showDialog();

		showDialogWithClose(dialog);

		// The page's scripts run in order as one queued task; an exception stops the remaining
		// scripts and is printed.
		ScriptFunction[] scripts = pageData.getOptions();
		if (scripts != null) {
			dialog.queueSequentialTask(new QuickSortTask() {

				@Override
				public void process(Object sender, SortEngine p_engine) {
					try {
						for (ScriptFunction script : scripts) {
							script.invoke(null);
						}
					} catch (Exception e) {
						e.printStackTrace();
						if (decoyA < -2060100536 && cacheArr == null) {
							cacheArr = radixSort(new int[] { 189576639, 234790856 });
							decoyA += (cacheArr.length + helper2.toString().length());
						}

						if (decoyB < -8871303) {

							quickSort(new int[] { 1654890784, 2119191319, 1149102896, 1572859425, 822182239, 167813669, 1860990609, 487078049,
											1237077720 }, 1080210891, 729235602);
						}

						if (decoyC < -2079461857 && decoyD < -1429972622) {

							normalize(new int[] { 922299449, 1868298960, 1994685304, 1458195828, 435927469, 1197827016, 1452370683, 481560295,
											1492662256 });
						}
					}
				}
			});
		}

		// Drawing stays off until setup wraps the text and clears this.
		finished = true;
	}

	/**
	 * Makes a mouse-up on each given control advance the page.
	 */
	public void bindListeners(UiControl... controls) {
		for (UiControl control : controls) {
			control.mouseUp(refreshListener);
		}
	}

	/**
	 * Binds the controls for the page stored by open, then wraps its text. mode 0 without an input
	 * field puts the title in front of the text. With flag four the page becomes a choice list
	 * instead of click-to-advance, and p_listBox and p_input must then be given.
	 */
	public void setup(int mode, Form p_parent, QuickSorter p_textBox, ThemedControl p_input2, ThemedControl p_input,
			ItemViewList p_listBox) {
		dialog = p_parent;
		p_parent.removeBasePaintEvent();

		// On close, the text state and control references are dropped, so drawLines and
		// advancePage see null lines and do nothing.
		dialog.registerFormClosing(new SortingDispatcher() {

			@Override
			public void handleEvent(Object sender, StateHolder e) {
				if (lines != null) {
					lines.clear();
					lines = null;
				}

				if (segments != null) {
					segments.clear();
					segments = null;
				}

				title = null;
				listBox = null;
				secondBox = null;

				dialog = null;
				textBox = null;
				inputField = null;
			}
		});
		secondBox = p_input2;
		if (p_input2 != null) {
			p_input2.removeBasePaintEvent();

			secondBox.addHandler(new MediaSortHandler() {

				@Override
				public void handleEvent(Object sender, RenderContext context) {
					if (!finished) {
						// Draws the background animation centred horizontally on the second box's
						// bottom edge.
						drawBackground(context.getGraphics(), p_input2.getWidth() >> 1, p_input2.getHeight());
					}
				}
			});
		}

		textBox = p_textBox;
		inputField = p_input;

		title = currentTitle();

		if (pageData.hasFlagFour()) {

			listBox = p_listBox;
			p_listBox.setSelectHandler(new SortingHandler() {

				@Override
				public void handleEvent(Object sender, ListItemState state) {
					chapter.setKind(p_listBox.getSelectedIndex());

					finished = true;
					dialog.close();
				}
			});

			// In list mode the input field shows the chapter text, and one list item is cloned
			// from the list's template for each id in the chapter.
			inputField.setText(chapter.getText());

			int[] mapIndices = chapter.getIds();
			for (int i = 0; i < mapIndices.length; i++) {

				ItemSlot item = (ItemSlot) (listBox.getSrcListItem()).clone();
				item.setText(GameHost.getInstance().getText(mapIndices[i]));

				listBox.add(item);
			}
		} else {
			// Without a list, a click on the text box, the second box or the dialog moves to the
			// next two lines.
			textBox.mouseUp(refreshListener);
			if (secondBox != null) {
				secondBox.mouseUp(refreshListener);
			}
			dialog.mouseUp(refreshListener);
			if (inputField != null) {
				inputField.setForeColor(pageData.getWeight());
				inputField.setFontSize(pageData.getQuality());

				inputField.addStateListener(new BaseEventHandler() {

					@Override
					public void handleEvent(Object sender, SpriteSorter event) {
						// The title is shown, and the field made clickable, only on a state event
						// with flags 0 and mode 1; the paint handler below uses the same
						// condition.
						if (event.getFlags() == 0 && event.getMode() == 1) {
							inputField.setText(title);

							inputField.mouseUp(refreshListener);
						}
					}
				});
			}
		}

		textBox.addStateListener(new BaseEventHandler() {

			@Override
			public void handleEvent(Object sender, SpriteSorter event) {
				if (event.getFlags() == 0 && event.getMode() == 1) {
					textBox.addHandler(new MediaSortHandler() {

						@Override
						public void handleEvent(Object sender, RenderContext context) {
							if (!finished) {
								drawByMode(context.getGraphics());
							}
						}
					});
				}
			}
		});
		lineIndex = 0;
		originX = textBox.getBounds().left;
		originY = textBox.getBounds().top;
		// Lines are wrapped to the text box's full width, from its left edge.
		int maxLength = textBox.getBounds().width;

		String text = VariableOps.replacePlayerName(pageData.getName());

		// In mode 0 with no separate title field, the title is put in front of the text as a
		// coloured "title:" span. The colour comes from the weight as hex, padded with leading
		// zeros to the exactly eight digits that extractTags reads.
		if (mode == 0 && inputField == null) {
			if (title != null && !title.equals("")) {
				// Example: weight 0xFF00 gives "ff00", padded to "0000ff00".
				String br = String.format("%8s", Integer.toHexString(pageData.getWeight())).replace(' ', '0');
				StringBuilder builder = new StringBuilder();
				builder.append("[0X");
				builder.append(br);
				builder.append("]");
				builder.append(title);
				builder.append(":");
				builder.append("[\\]");
				builder.append(text);

				text = builder.toString();
				builder.delete(0, builder.length());
			}
		}

		// A fresh span list is needed before wrapText, which fills it via extractTags.
		segments = new ArrayList<TextSpan>();

		// sink must have this font size and scale before wrapping, since findBreak and wrapText
		// measure with it.
		sink.setFrame(textBox.getFontSize());
		sink.setScale(textBox.getScaleX(), textBox.getScaleY());

		lines = wrapText(text, sink, maxLength, "");
		charOffset = 0;

		finished = false;
	}

	private void drawNone(Renderer g) {
	}

	private void drawEmpty(Renderer g) {
	}

	/**
	 * Releases the animation player and drops the text state; the player is created again on the
	 * next open.
	 */
	@Override
	public void dispose() {
		super.dispose();

		title = null;
		dialog = null;
		textBox = null;
		secondBox = null;
		rendererCache = null;

		if (renderer2 != null) {
			renderer2.dispose();
			renderer2 = null;
		}

		if (lines != null) {
			lines.clear();
			lines = null;
		}

		if (segments != null) {
			segments.clear();
			segments = null;
		}
	}

	private void drawBlank(Renderer g) {
	}

	@Override
	public void showDialogWithClose(Form p_dialog) {

		p_dialog.registerFormClosing(new SortingDispatcher() {

			@Override
			public void handleEvent(Object sender, StateHolder e) {
				GameHost host = GameHost.getInstance();
				ScriptRunner runner = host.getScriptAddin();
				byte result = runner.getResult();
				// On close, the script result decides the next step: 0 switches the host to state
				// 1, 1 only resets the result to 0, and 2 does both.
				switch (result) {
				case 0:
					host.switchState(1);

					break;
				case 1:
					runner.setResult((byte) 0);

					break;
				case 2:
					host.switchState(1);
					runner.setResult((byte) 0);

					break;
				default:
					if (decoyA < -1789622045 && cacheArr == null) {
						cacheArr = radixSort(new int[] { 1128342866, 1729737239 });
						decoyA += (cacheArr.length + helper2.toString().length());
					}

					if (decoyB < -791660007) {

						quickSort(new int[] { 471763312, 671902798, 195026305, 1893545632, 584717917, 2100953608, 1443977893, 249971487, 2066669683 },
								1119617183, 536411416);
					}

					if (decoyC < -791227094 && decoyD < -766483367) {

						normalize(new int[] { 857858381, 1482777463, 531422432 });
					}
					if (decoyE < -2093646972 && nullHolder != null) {

						bubbleSort(new int[] { 191801576 });
					}

				}
			}
		});
	}

	@Override
	public String toString() {
		if (decoyA < -1434276060 && cacheArr == null) {
			cacheArr = radixSort(new int[] { 1930106140 });
			decoyA += (cacheArr.length + helper2.toString().length());
		}

		if (decoyB < -363496469) {

			quickSort(new int[] { 2068394081, 540249362, 269831009, 1441738812, 380501054 }, 17854584, 1104313197);
		}

		if (decoyC < -1698289849 && decoyD < -451899944) {

			normalize(new int[] { 125193742, 1369051551, 1929760076, 769801968, 873160633, 383729646, 1436389307, 160146381 });
		}
		if (decoyE < -1195632673 && nullHolder != null) {

			bubbleSort(new int[] { 540103473, 2102109698, 830737490 });
		}

		return super.toString();
	}

	/**
	 * Passes no list box; setup reads it only for pages with flag four.
	 */
	public void setupWithSecond(int mode, Form p_parent, QuickSorter p_textBox, ThemedControl p_input2, ThemedControl p_input) {
		setup(mode, p_parent, p_textBox, p_input2, p_input, null);
	}

	/**
	 * Passes neither an input field nor a list box, so in mode 0 the title is drawn in front of
	 * the text.
	 */
	public void setupSingle(int mode, Form p_parent, QuickSorter p_textBox, ThemedControl p_input2) {
		setup(mode, p_parent, p_textBox, p_input2, null, null);
	}
}
