/*
 * Exercises an EventHub through its registry: listeners are added and removed per topic, post
 * hands the sender and arguments to each one, and dispose stops all delivery. JUnit builds a new
 * instance for every test method, so each test starts with an empty hub and an empty call log.
 * Listeners made by named record their name and argument count, so the order and arity of dispatch
 * can be checked as one string.
 */
package eventbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.effect.AbstractEffectHandler;
import app.effect.MouseState;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Topics, typed handlers and their removal on the event bus. */
public class EventHubTest {

	private final EventHub hub = new EventHub();
	private final List<String> calls = new ArrayList<>();

	/**
	 * A post with two arguments makes this add "c2"; a post with none adds "o0".
	 */
	private EventListener named(final String name) {
		return args -> calls.add(name + args.length);
	}

	@Test
	public void typedHandlerGetsSenderAndMouseStateUntilRemoved() {
		final Object topic = new Object();
		final Object sender = new Object();
		final List<Object> seen = new ArrayList<>();
		AbstractEffectHandler handler = new AbstractEffectHandler() {
			@Override
			public void handleEvent(Object s, MouseState e) {
				seen.add(s);
				seen.add(e.getMouseType());
			}
		};
		MouseState e = new MouseState();
		e.setPositionWithType(3, 4, 1);

		assertFalse(hub.post(topic, sender, e)); // no entry yet
		hub.getRegistry().addListener(topic, handler);
		// The second add of the same handler is ignored, so one post grows seen by two entries,
		// not four.
		hub.getRegistry().addListener(topic, handler); // kept once
		assertTrue(hub.post(topic, sender, e));
		assertEquals(2, seen.size());
		assertEquals(sender, seen.get(0));
		assertEquals(1, seen.get(1));

		hub.getRegistry().removeListener(topic, handler);
		// post returns true once the topic has an entry, even when removal has left that entry
		// with no listeners.
		assertTrue(hub.post(topic, sender, e)); // the entry stays, with nobody to call
		assertEquals(2, seen.size());
		assertEquals(0, hub.getRegistry().getEntry(topic).callbackCount());
	}

	@Test(expected = ClassCastException.class)
	public void typedHandlerRejectsArgumentsOfAnotherType() {
		Object topic = "t";
		hub.getRegistry().addListener(topic, new AbstractEffectHandler() {
			@Override
			public void handleEvent(Object s, MouseState e) {
			}
		});
		// The handler takes a MouseState, so passing a String ends in a ClassCastException.
		hub.post(topic, this, "not a mouse state");
	}

	@Test
	public void listenersRemovedDuringDispatchAreSkippedThenCompacted() {
		final Object topic = "t";
		final EventListener b = named("b");
		// This listener removes b while the topic is being dispatched; b is not called, c still
		// is, and afterwards the entry counts only two listeners.
		hub.getRegistry().addListener(topic, args -> {
			calls.add("a");
			hub.getRegistry().removeListener(topic, b);
		});
		hub.getRegistry().addListener(topic, b);
		hub.getRegistry().addListener(topic, named("c"));
		hub.getRegistry().addListener("other", named("o"));

		hub.post(topic, 1, 2);
		assertEquals("[a, c2]", calls.toString());
		assertEquals(2, hub.getRegistry().getEntry(topic).callbackCount());

		// Clearing one topic leaves "other" untouched, so the posts below add only "o0".
		hub.getRegistry().clearFor(topic);
		hub.post(topic);
		hub.post("other");
		assertEquals("[a, c2, o0]", calls.toString());
	}

	@Test
	public void disposedHubDeliversNothing() {
		hub.getRegistry().addListener("t", named("a"));
		hub.dispose();
		assertFalse(hub.post("t"));
		hub.dispose(); // a second dispose is harmless
		assertEquals(0, calls.size());
	}
}
