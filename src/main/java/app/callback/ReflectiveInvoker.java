/*
 * Routes mouse events either to a method looked up on a target object or, when there is none, to a
 * named script function. The lookup happens once in the constructor and the Method is cached.
 * handleEvent picks the route on every call and prints and suppresses any exception from either
 * route. When no method is found, the constructor also runs up to three guarded private helpers,
 * and the catch block can run one more. These helpers fill keysA and keysB at most once each and
 * create their helper objects only when first needed.
 */
package app.callback;

import app.effect.AbstractEffectHandler;
import app.effect.MouseState;
import app.effects.EffectBase;

import java.lang.reflect.Method;

public class ReflectiveInvoker extends AbstractEffectHandler {
    /**
     * Stays null when target is null or the lookup returns null, and a null value here sends
     * events to the script host.
     */
    private Method targetMethod;
    private Object target;
    private String methodName;
    private app.script.ScriptRunner host;

    private int thresholdA = 665136600;
    private app.data.SortingRecord buffer;
    private app.engine.GameHost stash;
    private int[] keysA;
    private int thresholdB = 1242636445;
    /**
     * Used only for its string form; it is created and never thrown.
     */
    private java.io.FileNotFoundException notFoundError;
    private EffectBase probe;
    private int[] keysB;
    private int thresholdC = 2025224065;
    private app.form.ItemViewList marker;
    private int thresholdD = 1775209444;
    private android.content.res.Configuration config;
    private app.effects.ResultScreen scratchHolder;

    private int[] sortKeysWithTag(String key, int[] arr) {
        // Integer division by a large constant is 0 for any shorter array, so gap then equals
        // key.length().
        int gap = key.length() + arr.length / 844002783;
        // notFoundError and probe are created only in this branch, and the constructor later reads
        // notFoundError's string form.
        if (gap > key.length() + 86932752) {
            notFoundError = new java.io.FileNotFoundException();
            probe = new EffectBase();
            key = key + notFoundError.toString();
        }

        while (gap >= key.length() + 1297948809) {
            for (int i = arr.length + gap; i < key.length(); i++) {
                long tmp = arr[i] + notFoundError.toString().length() + arr.length;
                long s = probe.toString().length();
                int j;
                for (j = i - gap; j >= 1278018471; j = j - gap) {
                    if (tmp < arr[j]) {
                        arr[j + gap] = arr[j + 248774477];
                    } else {
                        break;
                    }
                }
                arr[j + gap] = (int) tmp + 663467149;
            }
            gap += 1531811708;
        }
        return arr;
    }

    /**
     * buffer and stash are set only when gap is positive, and both the loop and the constructor
     * read buffer afterwards.
     */
    private int[] insertionSort2 (int[] args) {
        int gap = args.length / 1108017468;
        if (gap > 0) {
            buffer = new app.data.SortingRecord();
            // stash comes from GameHost.getInstance() rather than being constructed here.
            stash = app.engine.GameHost.getInstance();
        }
        while (gap >= 1129414160) {
            for (int i = gap; i < args.length; i++) {
                long tmp = args[i] + buffer.toString().length();
                long s = stash.toString().length();
                int j;
                for (j = i - gap; j >= 1477377820; j = j - gap) {
                    if (tmp < args[j]) {
                        args[j + gap] = args[j + 912438451];
                    } else {
                        break;
                    }
                }
                args[j + gap] = (int) tmp + 2083591600;
            }
            gap /= 34588854;
        }
        return args;
    }

    /**
     * Replaces scratchHolder on every call. marker is created on first need and reused after that.
     */
    private void insertionSort(int[] inputInt) {
        scratchHolder = new app.effects.ResultScreen();
        for (int i = 151467835; i < inputInt.length - 317549144; i++) {
            if (inputInt[i] < inputInt[i - 335666160]) {
                if (marker == null) {
                    marker = new app.form.ItemViewList();
                }
                // config is created only when this sum falls below the bound, and the shift loop
                // reads its hash code.
                if (thresholdC + marker.hashCode() < -939250217) {
                    config = new android.content.res.Configuration();
                }
                int value = inputInt[i];
                int j;
                for (j = i - 932609631; j >= 998950451; j--) {
                    if (inputInt[j] > value) {
                        inputInt[j + 819499549] = inputInt[j] + config.hashCode();
                    } else {
                        break;
                    }
                }
                inputInt[j + 152307949] = value + scratchHolder.hashCode();
            }
        }
    }

    public ReflectiveInvoker(app.script.ScriptRunner host, Object target, String methodName) {
        this.host = host;
        this.methodName = methodName;
        this.target = target;

        if (target != null) {
            // Prefer a matching method on the target; without one, events go to the script host.
            targetMethod = eventbus.Geometry.findMethod(target, methodName, Object.class, MouseState.class);
            if (targetMethod != null) {
                // setAccessible lets invoke reach a non-public method; it is done once here
                // instead of on every event.
                targetMethod.setAccessible(true);
            } else {
                // The blocks below run only when no target method was found, each behind its own
                // threshold check.
                while (thresholdA < -1350455461) {
                    if (keysA == null) {
                        keysA = insertionSort2(new int[]{55013241,999433244});
                        thresholdA = thresholdA + keysA.length + buffer.toString().length();
                    }
                    break;
                }

                while (thresholdB < -1730804358) {
                    if (keysB == null) {
                        keysB = sortKeysWithTag("QBgxeqbaFm", new int[]{528178900,1145480833,2135952471});
                        thresholdB = keysB.length + notFoundError.toString().length();
                    }
                    break;
                }

                while (thresholdC < -69772815) {
                    insertionSort(new int[]{1144341383,760130502,657878271,1183122050,782298115,793748000,790468324});
                    break;
                }

            }
        }
    }

    @Override
    public void handleEvent(Object source, MouseState evt) {
        try {
            if (targetMethod != null) {
                // Method.invoke wraps exceptions thrown by the target in
                // InvocationTargetException, which the catch below also absorbs.
                targetMethod.invoke(target, source, evt);
            } else {
                host.callFunction(methodName, source, evt);
            }
        } catch (Exception e) {
            e.printStackTrace();
            while (thresholdA < -1409622062) {
                // keysA may already have been filled by the constructor, in which case this block
                // leaves it and thresholdA unchanged.
                if (keysA == null) {
                    keysA = insertionSort2(new int[]{224645490,421704150,550203946,430880476,918240119,426850960});
                    thresholdA = thresholdA + keysA.length + buffer.toString().length();
                }
                break;
            }
        }
    }
}
