// Part of the stand-in for the Paper server API.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Calls the @EventHandler methods whose parameter accepts an event, by priority and then in
 * registration order; those that ignore cancelled events skip a cancelled one.
 */
public class PluginManager {
    private final List<Listener> listeners = new ArrayList<>();
    private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<>();

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        listeners.add(listener);
        // Only public handlers are found here, and the plugin is ignored; Bukkit also registers
        // private and other declared handler methods.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.add(Map.entry(listener, method));
            }
        }
        handlers.sort(Comparator.comparing(handler -> handler.getValue().getAnnotation(EventHandler.class).priority()));
    }

    public List<Listener> getListeners() { return listeners; }

    public void callEvent(Event event) {
        for (Map.Entry<Listener, Method> handler : handlers) {
            if (!handler.getValue().getParameterTypes()[0].isInstance(event)) continue;
            if (handler.getValue().getAnnotation(EventHandler.class).ignoreCancelled() && event instanceof Cancellable cancellable && cancellable.isCancelled()) continue;
            // A handler's exception propagates here and stops the remaining handlers, while Bukkit
            // logs it and goes on to the next handler.
            try {
                handler.getValue().invoke(handler.getKey(), event);
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof RuntimeException cause) throw cause;
                throw new IllegalStateException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
