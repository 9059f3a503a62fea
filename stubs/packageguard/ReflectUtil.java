// Replacement for the packageguard library's reflection helper (not served by any registry): does the real call.
package packageguard;

import java.lang.reflect.Method;

public class ReflectUtil {
    public static Object invokeMethod(Method method, Object receiver, Object[] args) throws Exception {
        return method.invoke(receiver, args);
    }
}
