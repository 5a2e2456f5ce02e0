package app.callback;

import app.effect.AbstractFrameHandler;
import app.effect.TaskSorter;
import app.script.ScriptRunner;

import java.lang.reflect.Method;

/**
 * Runnable callback of a control: every delay-th frame calls the named method of the target
 * object (source, frame counter) when it has one, otherwise the named script function.
 */
public class NamedValue extends AbstractFrameHandler {
    private ScriptRunner host;
    private Object target;
    private String methodName;
    private Method targetMethod;

    public NamedValue(ScriptRunner host, Object target, String methodName, int delay) {
        super(delay);
        this.host = host;
        this.target = target;
        this.methodName = methodName;
        // The method is looked up once here; with a null target or no match, every frame goes to
        // the script function.
        if (target != null) {
            targetMethod = eventbus.Geometry.findMethod(target, methodName, Object.class, TaskSorter.class);
            if (targetMethod != null) {
                // Lets a non-public handler method be invoked.
                targetMethod.setAccessible(true);
            }
        }
    }

    @Override
    public void onFrame(Object source, TaskSorter stream) {
        try {
            if (targetMethod != null) {
                // Errors thrown by the target method arrive wrapped in InvocationTargetException
                // and are printed like script errors.
                targetMethod.invoke(target, source, stream);
            } else {
                host.callFunction(methodName, source, stream);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
