package me.allenz.androidapplog;

/**
 * Replacement for the LoggerFactory of android-app-log (me.allenz.androidapplog), served by no
 * registry (tried: Maven Central). Own code: hands out a Logger tagged with the simple name of
 * the class that asks (getLogger()), of a given class, or with a given name.
 */
public final class LoggerFactory {

    private LoggerFactory() {
    }

    /** A logger tagged with the simple name of the calling class. */
    public static Logger getLogger() {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        String name = stack.length > 1 ? stack[1].getClassName() : LoggerFactory.class.getName();
        return getLogger(name);
    }

    public static Logger getLogger(Class<?> clazz) {
        return getLogger(clazz.getName());
    }

    public static Logger getLogger(String name) {
        int dot = name.lastIndexOf('.');
        String tag = dot >= 0 ? name.substring(dot + 1) : name;
        int inner = tag.indexOf('$');
        if (inner > 0) {
            tag = tag.substring(0, inner);
        }
        return new Logger(tag);
    }
}
