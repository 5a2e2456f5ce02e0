/*
 * Static facade over the ActivityResultListener stream type: each method forwards its arguments
 * unchanged and returns the delegate's result. The creators empty, snapshot, ofMapped,
 * fromIterator and wrap go to StreamFactory, and fromSource goes to StreamBuilders. Every
 * operation on an existing stream goes to Drawable's static method of the same name, with the
 * stream as the first argument and any callbacks.Transform after it.
 */
package app.stream;

import java.util.Iterator;
import java.util.List;

public final class StreamFunctionsKt extends Drawable {
    /**
     * Creators delegate to StreamFactory, unlike the per-stream operations below.
     */
    public static ActivityResultListener empty() {
        return StreamFactory.empty();
    }

    /**
     * Per-stream operations take the receiving stream as their first parameter, named after the
     * method, and pass it on first.
     */
    public static ActivityResultListener appendStep(ActivityResultListener appendStep, callbacks.Transform nextExpr) {
        return Drawable.appendStep(appendStep, nextExpr);
    }

    public static List toList(ActivityResultListener toList) {
        return Drawable.toList(toList);
    }

    public static ActivityResultListener mapStep(ActivityResultListener mapStep, callbacks.Transform mapper) {
        return Drawable.mapStep(mapStep, mapper);
    }

    public static Object firstValue(ActivityResultListener firstValue) {
        return Drawable.firstValue(firstValue);
    }

    public static ActivityResultListener snapshot(ActivityResultListener snapshot) {
        return StreamFactory.snapshot(snapshot);
    }

    public static ActivityResultListener ofMapped(Object obj, callbacks.Transform mapper) {
        return StreamFactory.ofMapped(obj, mapper);
    }

    public static Iterable iterate(ActivityResultListener iterate) {
        return Drawable.iterate(iterate);
    }

    public static int count(ActivityResultListener count) {
        return Drawable.count(count);
    }

    /**
     * n is not checked here; negative or oversized counts reach Drawable.skip as given.
     */
    public static ActivityResultListener skip(ActivityResultListener skip, int n) {
        return Drawable.skip(skip, n);
    }

    public static ActivityResultListener fromIterator(Iterator fromIterator) {
        return StreamFactory.fromIterator(fromIterator);
    }

    public static ActivityResultListener filter(ActivityResultListener filter, callbacks.Transform predicate) {
        return Drawable.filter(filter, predicate);
    }

    /**
     * The receiving stream and the Iterable of further streams pass through together, in that
     * order.
     */
    public static ActivityResultListener concatAll(ActivityResultListener concatAll, Iterable streams) {
        return Drawable.concatAll(concatAll, streams);
    }

    public static ActivityResultListener flatMap(ActivityResultListener flatMap, callbacks.Transform lookBack) {
        return Drawable.flatMap(flatMap, lookBack);
    }

    public static List collect(ActivityResultListener collect) {
        return Drawable.collect(collect);
    }

    /**
     * Builds a stream from a callbacks.Producer through StreamFactory.wrap.
     */
    public static ActivityResultListener wrap(callbacks.Producer producer) {
        return StreamFactory.wrap(producer);
    }

    public static ActivityResultListener zipWith(ActivityResultListener zipWith, callbacks.Transform transform) {
        return Drawable.zipWith(zipWith, transform);
    }

    public static ActivityResultListener sortWith(ActivityResultListener sortWith, callbacks.Transform keyFn) {
        return Drawable.sortWith(sortWith, keyFn);
    }

    public static ActivityResultListener appendValue(ActivityResultListener appendValue, Object obj) {
        return Drawable.appendValue(appendValue, obj);
    }

    /**
     * The only creator routed through StreamBuilders; it takes a callbacks.SourceBlock rather than
     * values.
     */
    public static ActivityResultListener fromSource(callbacks.SourceBlock fromSource) {
        return StreamBuilders.fromSource(fromSource);
    }

    public static ActivityResultListener reverse(ActivityResultListener reverse) {
        return Drawable.reverse(reverse);
    }

    /**
     * Returns whatever Drawable.last gives, with no handling here for an empty stream.
     */
    public static Object last(ActivityResultListener last) {
        return Drawable.last(last);
    }
}
