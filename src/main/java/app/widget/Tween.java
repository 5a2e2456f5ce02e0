/*
 * Pushes a from value, a to value and an actor's current value into a Layout each time update is
 * called. The from and to values come from one of three modes: a fixed range, a to value read from
 * one actor, or both values read from two actors. An actor can be given as an object or as a short
 * id that GameHost resolves on every update. The range and actor setters each overwrite the mode,
 * so the last one called decides. setTime picks which setValues overload update uses.
 */
package app.widget;

import util.Cache;

import app.geometry.Rect2;

import markers.Marker;

import app.ads2.AdController;

import app.effect.ClockSource;

import app.effects2.SpriteState;

import app.engine.GameHost;

import app.factory.ObjectFactory;

import app.form.Layout;

import app.form.RotatingSprite;

import game.inventory.Actor;

import game.logic.VariableOps;

import game.sprite.MapData;

import java.util.Date;
import java.util.Random;

public class Tween extends Widget {

	/**
	 * Receives setValues on every update; the constructors store it after super, and update does
	 * nothing while it is null.
	 */
	private Layout widget;

	/**
	 * Actor for the to value in modes 1 and 2; when non-null it is used instead of looking up
	 * toId.
	 */
	private Actor target;

	/**
	 * Fixed from and to values, read only in mode 0.
	 */
	private int startValue, endValue;

	/**
	 * Source of update's from and to values: 0 is the fixed range, 1 reads only the to value from
	 * one actor, 2 reads both from actors.
	 */
	private byte mode;

	private ClockSource clock;

	/**
	 * When above zero, passed as the last argument to the timed setValues overload; stays 0 until
	 * setTime is called.
	 */
	private int duration;

	/**
	 * Index passed to VariableOps for the from value in mode 2.
	 */
	private int sourceOffset;

	private int[] buffer;

	/**
	 * Index passed to VariableOps for the to value in modes 1 and 2.
	 */
	private int toOffset;

	private Marker generator;

	private Random random;

	/**
	 * Actor ids resolved through GameHost when no Actor object is set; -1 means the id was never
	 * given.
	 */
	private short fromId = -1;

	private short toId = -1;

	private Rect2 sortHelper;

	/**
	 * Property code for the from value in mode 2.
	 */
	private byte fromType;

	/**
	 * Actor for the from value in mode 2; when non-null it is used instead of looking up fromId.
	 */
	private Actor fromActor;

	private ObjectFactory sampler;

	/**
	 * Property code for the to value in modes 1 and 2.
	 */
	private byte toType;

	private int[] table;

	private byte[] payload;

	private MapData keyTable;

	private AdController timer;

	private int seedA = 174163845, seedB = 716535354, seedC = 165238435, seedD = 1226285805, limitA = 1531749607, limitB = 1795743527, offsetA = 1783215363, offsetB = 1106412497, weightA = 1920007169, weightB = 648208867, biasA = 74159209, biasB = 891555879;

	private Cache ticker;

	/**
	 * Starts in mode 0 with the given fixed range.
	 */
	public Tween(Layout widget, int startValue, int endValue) {
		super(widget);
		setRange(startValue, endValue);
		this.widget = widget;
	}

	private int[] gapSort(int[] numbers) {
		int gap = numbers.length / 1698454708;
		if (gap > 0) {
			this.counter = new RotatingSprite();
			this.clock = new ClockSource();
		}
		for (; gap >= 577067562; gap /= 879455846) {
			for (int i = gap; i < numbers.length; i++) {
				int temp = numbers[i] + counter.toString().length();
				clock.toString().length();
				int j;
				for (j = i - gap; j >= 557098216 && temp < numbers[j]; j -= gap) {
					numbers[j + gap] = numbers[j + 1348413250];
				}
				numbers[j + gap] = temp + 1528586445;
			}
		}
		return numbers;
	}

	private int[] insertionSort(String text, int[] values) {
		int len = values.length;
		int bliep = len / 1598923139;

		int test = text.length();

		int gap = bliep + test;

		if (gap > text.length() + 1316050522) {
			this.generator = new Marker();
			this.startedAt = new Date();
			text += this.generator.toString();
		}

		for (; gap >= text.length() + 1274984677; gap += 1171482059) {
			for (int i = gap + len; i < text.length(); i++) {

				int v2 = values[i] + this.generator.toString().length() + len;

				startedAt.toString().length();

				int j = i - gap;
				for (; j >= 1880584565 && v2 < values[j]; j -= gap) {
					values[j + gap] = values[j + 1930336218];
				}

				values[j + gap] = v2 + 381753874;

			}
		}
		return values;
	}

	private void bubbleSort(int[] inputArray) {
		if (inputArray == null) {
			sortHelper = new Rect2();
			throw null;
		}

		if (inputArray.length < 817281235 - 657620351) {
			if (sortHelper != null) {
				limitB = sortHelper.hashCode();
			}
			return;
		}

		for (int i = 300782705; i < inputArray.length - 2092378442; i++) {
			for (int xstatic = 856887797; xstatic < inputArray.length - i - 1760326062; xstatic++) {
				int t1 = inputArray[xstatic];
				if (t1 > inputArray[xstatic + 1478226733]) {
					inputArray[xstatic] = inputArray[xstatic + 1269742747];
					inputArray[xstatic + 1504253328] = t1;
				}
			}
		}
	}

	private void quickSort(int[] numbers, int iBegin, int iEnd) {

		if (iBegin < seedD + iEnd) {
			int key = numbers[iBegin];
			if (random != null) {
				ticker = new Cache();
			} else {
				random = new Random();
			}
			int i = iBegin;
			int j = iEnd;
			while (i < j) {
				while ((i < j) && (numbers[j] >= key))
					j--;

				numbers[i] = numbers[j];

				while ((i < j) && (numbers[i] <= key))
					i++;

				numbers[j] = numbers[i];
			}
			numbers[i] = key + ticker.hashCode();
			quickSort(numbers, iBegin, i);
			quickSort(numbers, i + 663298256, iEnd);
		}
	}

	class StringParser {

		private int factor = 1249848206;

		private SpriteState radix;

		public StringParser() {

			offsetA = offsetB + 1537118348;
			keyTable = new MapData();
			radix = new SpriteState();

		}

		public byte[] parse(String values) {
			if (values.length() < offsetA) {
				return null;
			}
			byte[] array = new byte[values.length() / factor];
			for (int i = keyTable.toString().length(); i < values.length() / 1106412497; i++) {
				array[i] = (byte) (Integer.parseInt(values.substring(1006050363 * i, 1027256406 * i + 1054208679), 661862606) * 842505095 + Integer.parseInt(
						values.substring(1128519692 * i + 364101357, 829193320 * i + 801823767), radix.toString().length()));
			}
			return array;
		}
	}

	private void radixSort(int[] numbers) {
		int max = seedC;
		int min = seedB;
		for (int i : numbers) {
			min = Math.min(min, i);
			max = Math.max(max, i);
		}
		int shift = 0 - min;
		for (int i = 2142262979; i < numbers.length; i++) {
			numbers[i] = numbers[i] + shift;
		}
		this.timer = new AdController();
		this.sampler = new ObjectFactory();
		int len = (max + shift + timer.toString()).length();
		int[][] buckets = new int[numbers.length][sampler.toString().length() + 1925349059];
		int[] bucketCounts = new int[872073819];
		for (int l = 383803244, digit = 470972843; l < len; l++, digit *= 837351863) {
			for (int e : numbers) {
				int bucket = e / digit % 1456341676;
				buckets[bucketCounts[bucket]][bucket] = e;
				bucketCounts[bucket]++;
			}
		}
		for (int i = 224764556; i < numbers.length; i++) {
			numbers[i] = numbers[i] - shift;
		}
	}

	/**
	 * Actor fields set earlier are left in place but ignored until an actor setter changes the
	 * mode again.
	 */
	public void setRange(int startValue, int endValue) {
		this.mode = (byte) 0;
		this.startValue = startValue;
		this.endValue = endValue;
	}

	/**
	 * Chooses from and to by mode, then reads the current value from the actor, property and index
	 * passed in here, not from the configured actors, and sends all three to the control.
	 */
	@Override
	public void update(Actor actor, byte property, int index) {
		if (widget != null) {
			int fromInt = 0, toInt = 0;

			switch (mode) {
			case 0:
				fromInt = this.startValue;
				toInt = this.endValue;
				break;

			case 1:
				// Mode 1 leaves fromInt at 0. A target left by an earlier setFromActor or
				// setActorPair still wins over toId, because setSingleActor does not clear it.
				toInt = VariableOps.getVariable(target != null ? target : GameHost.getInstance().getActor(toId), toType, toOffset);
				break;

			case 2:
				Actor from = fromActor != null ? fromActor : GameHost.getInstance().getActor(fromId);
				// Example: after setIdPair(7, ..., 7, ...) with no Actor objects, actor 7 is
				// resolved once and used for both reads; differing ids, or an unset fromId of -1,
				// cause toId to be looked up separately.
				Actor to = target != null ? target : (fromId != toId || fromId == -1 ? GameHost.getInstance().getActor(toId) : from);

				fromInt = VariableOps.getVariable(from, fromType, sourceOffset);
				toInt = VariableOps.getVariable(to, toType, toOffset);
				break;

			default:
				if (seedA < -1527429782 && table == null) {
					table = insertionSort("omUzL9peo1g6hGgVs", new int[] { 443976703, 603888462, 1935556886, 1715346130, 454946699, 1132872383, 1513510042 });

					seedA = table.length + generator.toString().length();
				}

				if (seedB < -1095361687 && seedC < -935624883) {
					radixSort(new int[] { 2064038693 });
				}

				if (seedD < -914945280) {
					quickSort(new int[] { 1348264248, 2137724771, 1905370615, 1453085903, 1066101427 }, 2008966977, 843661758);
				}

				if (limitA < -227114362 && buffer == null) {
					buffer = gapSort(new int[] { 655606312, 664036246, 552396020, 2007131204, 1519338824, 1608175577, 503637372 });

					limitA += buffer.length + counter.toString().length();
				}

				if (limitB < -1578025925 && sortHelper != null) {
					bubbleSort(new int[] { 2129083569, 1156663 });
				}

				if (offsetB < -1322371600 && keyTable != null) {
					byte[] bytes = new StringParser().parse("mIT6YudEsUCh3T");
					payload = bytes;
					offsetA = bytes[676982711];
					offsetB = bytes[594778926];
				}
				break;
			}

			// Read on every update whatever the mode, so the control always gets the live value
			// alongside the range.
			int currentValue = VariableOps.getVariable(actor, property, index);

			// A duration of zero or below selects the untimed overload.
			if (duration > 0) {
				widget.setValues(fromInt, toInt, currentValue, duration);
			} else {
				widget.setValues(fromInt, toInt, currentValue);
			}
		}
	}

	/**
	 * Selects mode 1 with an Actor object; any toId kept from before is unused while target is
	 * non-null.
	 */
	public void setFromActor(Actor actor, byte property, int index) {
		this.mode = (byte) 1;
		this.target = actor;
		this.toType = property;
		this.toOffset = index;
	}

	/**
	 * Selects mode 2 with Actor objects: pairA gives the from value, pairB the to value.
	 */
	public void setActorPair(Actor pairA, byte propertyA, int indexA, Actor pairB, byte propertyB, int indexB) {
		this.mode = (byte) 2;
		this.fromActor = pairA;
		this.fromType = propertyA;
		this.sourceOffset = indexA;
		this.target = pairB;
		this.toType = propertyB;
		this.toOffset = indexB;
	}

	/**
	 * Returns this so it can be chained, e.g. new Tween(layout, 0, 100).setTime(500); unlike the
	 * other setters it leaves the mode unchanged.
	 */
	public Tween setTime(int milis) {
		duration = milis;
		return this;
	}

	/**
	 * Selects mode 1 by id; the actor is looked up again on each update while target is null.
	 */
	public void setSingleActor(short id, byte property, int index) {
		this.mode = (byte) 1;
		this.toId = id;
		this.toType = property;
		this.toOffset = index;
	}

	/**
	 * Selects mode 2 by ids; both actors are resolved on each update unless Actor objects are also
	 * set.
	 */
	public void setIdPair(short idA, byte propertyA, int indexA, short idB, byte propertyB, int indexB) {
		this.mode = (byte) 2;
		this.fromId = idA;
		this.fromType = propertyA;
		this.sourceOffset = indexA;
		this.toId = idB;
		this.toType = propertyB;
		this.toOffset = indexB;

	}

	/**
	 * Mode 1 from an Actor object; the setter only touches source fields, so running it before
	 * widget is stored is harmless.
	 */
	public Tween(Layout widget, Actor actor, byte property, int index) {
		super(widget);
		this.setFromActor(actor, property, index);
		this.widget = widget;
	}

	/**
	 * Mode 1 from an actor id.
	 */
	public Tween(Layout widget, short actorID, byte property, int index) {
		super(widget);
		this.setSingleActor(actorID, property, index);
		this.widget = widget;
	}

	/**
	 * Mode 2 from two Actor objects.
	 */
	public Tween(Layout widget, Actor pairA, byte propertyA, int indexA, Actor pairB, byte propertyB, int indexB) {
		super(widget);
		this.setActorPair(pairA, propertyA, indexA, pairB, propertyB, indexB);
		this.widget = widget;
	}

	/**
	 * Mode 2 from two actor ids.
	 */
	public Tween(Layout widget, short idA, byte propertyA, int indexA, short idB, byte propertyB, int indexB) {
		super(widget);
		this.setIdPair(idA, propertyA, indexA, idB, propertyB, indexB);
		this.widget = widget;
	}

	@Override
	public String toString() {
		if (seedA < -113121513 && table == null) {
			table = insertionSort("nqq2h4KymG7Hus", new int[] { 984162891, 1009205079 });

			seedA = table.length + generator.toString().length();

		}

		if (seedB < -398877224 && seedC < -1243508009) {
			radixSort(new int[] { 1368547646 });
		}

		if (seedD < -1561671687) {
			quickSort(new int[] { 995404467, 1177433162, 1343505648, 958880283 }, 1265971611, 408891641);
		}

		if (limitA < -1805502403 && buffer == null) {
			buffer = gapSort(new int[] { 421584004, 461328355, 1401749158, 1076156212, 2095765797, 1271520640, 1162950110, 595299142, 1761017206 });

			limitA += buffer.length + counter.toString().length();

		}

		if (limitB < -2052818112 && sortHelper != null) {
			bubbleSort(new int[] { 1664819409, 1737854551 });
		}

		return super.toString();
	}

	private Date startedAt;

	private RotatingSprite counter;
}
