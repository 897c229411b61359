/*
 * A process-wide wrapper around the default EventBus that tracks the subscribers it registered.
 * Repeat registrations and unregistering unknown objects are logged and ignored instead of
 * reaching the bus. Posting does not consult the tracking map, so every event goes straight to the
 * bus.
 */
package com.garnelin.ui.message;

import com.garnelin.eventbus.EventBus;
import com.garnelin.ui.UiLogger;

import java.util.WeakHashMap;

public class MessageManager {

    private final EventBus eventBus = EventBus.getDefault();
    /**
     * Weak keys let a subscriber that was never unregistered be garbage-collected, which drops its
     * entry. Key lookup uses the object's equals and hashCode.
     */
    private final WeakHashMap<Object, Object> registeredObjects = new WeakHashMap<>();

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance.
     */
    private static volatile MessageManager instance = null;

    private MessageManager() {
    }

    public static MessageManager getInstance() {
        if (instance == null) {
            synchronized (MessageManager.class) {
                if (instance == null) {
                    instance = new MessageManager();
                }
            }
        }
        return instance;
    }


    public void postMessage(BaseMessageEvent eventMessage) {
        UiLogger.debug("Base Post Message " + " , " + eventMessage);
        if (eventBus == null || registeredObjects == null) {
            UiLogger.error("Event Message Post Message Failed , EventBus is Null Or Map is Null");
            return;
        }
        eventBus.post(eventMessage);
    }

    public void register(Object object) {
        if (eventBus == null || registeredObjects == null) {
            UiLogger.error("Event Message Register Failed , EventBus is Null Or Map is Null");
            return;
        }

        // A second register call for the same object stops here, so the bus sees each subscriber
        // once.
        if (registeredObjects.containsKey(object)) {
            UiLogger.error("Event Message Register Failed , Object Has Register");
            return;
        }
        UiLogger.debug("Event Message Register --> " + object);
        eventBus.register(object);
        registeredObjects.put(object, object);

    }

    public void unregister(Object object) {
        if (eventBus == null || registeredObjects == null) {
            UiLogger.error("Event Message unRegister Failed , EventBus is Null Or Map is Null");
            return;
        }
        if (!registeredObjects.containsKey(object)) {
            UiLogger.error("Event Message unRegister Failed , Object Has Not Register , " + object);
            return;
        }
        UiLogger.debug("Event Message unRegister --> " + object);

        // The bus and the map are updated together, so the map mirrors what is subscribed.
        eventBus.unregister(object);
        registeredObjects.remove(object);
    }

}
