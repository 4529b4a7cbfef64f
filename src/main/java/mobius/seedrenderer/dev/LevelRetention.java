/*
 * A check for leaks across worlds: watch keeps weak references to what SeedWorldGenBinding binds;
 * look, on a server level unload, waits for the unloads to settle (the event holds the level),
 * hints a collection and logs what is still reachable.
 */
package mobius.seedrenderer.dev;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import mobius.seedrenderer.SeedRenderer;

/** Whether a level or generator is still held after its world unloaded. */
public final class LevelRetention {

    /** Turned on with {@code -Dseedrenderer.retentionCheck=true}. */
    public static final boolean ON = Boolean.getBoolean("seedrenderer.retentionCheck");

    /** Names by weak reference; guarded by itself. */
    private static final Map<WeakReference<Object>, String> WATCHED = new LinkedHashMap<>();
    /** A daemon thread, made only when the check is on. */
    private static Timer timer;
    /** The look waiting for the unloads to settle; a later unload puts it off. */
    private static TimerTask pending;

    private LevelRetention() {}

    /** Watches an object that should be let go when its world unloads. */
    public static void watch(String name, Object object) {
        if (ON) {
            synchronized (WATCHED) {
                WATCHED.put(new WeakReference<>(object), name);
            }
        }
    }

    /** Looks, 3 s after the last unload, for what is still reachable. */
    public static void look() {
        if (!ON) {
            return;
        }
        synchronized (WATCHED) {
            timer = timer == null ? new Timer("seedrenderer-retention", true) : timer;
            if (pending != null) {
                pending.cancel();
            }
            pending = new TimerTask() {
                @Override
                public void run() {
                    System.gc();
                    synchronized (WATCHED) {
                        WATCHED.keySet().removeIf(watched -> watched.get() == null);
                        WATCHED.values().forEach(name -> SeedRenderer.LOGGER.warn(
                                "[retentionCheck] still reachable after unload: {}", name));
                        SeedRenderer.LOGGER.info("[retentionCheck] {} still held", WATCHED.size());
                    }
                }
            };
            timer.schedule(pending, 3000);
        }
    }
}
