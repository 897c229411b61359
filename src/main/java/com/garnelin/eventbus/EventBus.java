/*
 * Routes posted objects to annotated handler methods within one process. register appends a
 * subscriber's Subscriptions to a shared list. post copies the matches under the lock and calls
 * them outside it, either inline or through the main Looper. unregister drops them and flags them
 * inactive so calls already queued are skipped. Matching uses isInstance, so a handler for a
 * supertype also receives every subtype, and getDefault lazily creates one shared bus.
 */
package com.garnelin.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Process-wide event bus. register collects the @Subscribe methods of a subscriber, post calls
 * every registered method whose parameter type accepts the event (super types included).
 */
public class EventBus {

    /**
     * Volatile so the double-checked locking in getDefault never hands out a reference to a
     * half-built bus.
     */
    private static volatile EventBus defaultInstance;

    /**
     * Registered subscriptions in registration order. Guarded by this.
     */
    private final List<Subscription> subscriptions = new ArrayList<>();

    public static EventBus getDefault() {
        if (defaultInstance == null) {
            synchronized (EventBus.class) {
                // Checked again under the lock because another thread may have created the bus
                // between the first check and entering the block.
                if (defaultInstance == null) {
                    defaultInstance = new EventBus();
                }
            }
        }
        return defaultInstance;
    }

    /**
     * Scans the subscriber's class and its super classes for @Subscribe methods with one
     * parameter. A method overridden in a subclass is taken once, from the most derived class, so
     * each event reaches it only once.
     */
    public void register(Object subscriber) {
        List<Subscription> found = new ArrayList<>();
        Set<String> signatures = new HashSet<>();
        Class<?> clazz = subscriber.getClass();
        while (clazz != null && clazz != Object.class) {
            for (Method method : clazz.getDeclaredMethods()) {
                Subscribe subscribe = method.getAnnotation(Subscribe.class);
                if (subscribe == null) {
                    continue;
                }
                Class<?>[] parameterTypes = method.getParameterTypes();
                // The name-plus-type key drops a same-signature method met later in a superclass;
                // for example, onEvent(LoginEvent) declared in both classes yields its key once,
                // from the subclass. Annotated methods with zero or several parameters are skipped
                // silently.
                if (parameterTypes.length == 1 && signatures.add(method.getName() + ">" + parameterTypes[0].getName())) {
                    found.add(new Subscription(subscriber, method, parameterTypes[0], subscribe.threadMode()));
                }
            }
            clazz = clazz.getSuperclass();
        }
        // The scan runs without the lock and its results are added in one step, so post never sees
        // only part of a subscriber's handlers.
        synchronized (this) {
            subscriptions.addAll(found);
        }
    }

    public void unregister(Object subscriber) {
        synchronized (this) {
            // Walking backwards keeps remove(i) from shifting entries not yet visited; subscribers
            // are matched by identity, not equals.
            for (int i = subscriptions.size() - 1; i >= 0; i--) {
                Subscription subscription = subscriptions.get(i);
                if (subscription.subscriber == subscriber) {
                    subscription.active = false;
                    subscriptions.remove(i);
                }
            }
        }
    }

    public void post(Object event) {
        List<Subscription> targets = new ArrayList<>();
        // Only the snapshot is taken under the lock; handlers run outside it, so they may
        // register, unregister or post again without touching the list being iterated.
        synchronized (this) {
            for (Subscription subscription : subscriptions) {
                // A null event matches no type, so posting null delivers nothing.
                if (subscription.eventType.isInstance(event)) {
                    targets.add(subscription);
                }
            }
        }
        Looper mainLooper = Looper.getMainLooper();
        boolean isMainThread = Looper.myLooper() == mainLooper;
        Handler mainHandler = null;
        for (final Subscription subscription : targets) {
            if (subscription.threadMode == ThreadMode.MAIN && !isMainThread) {
                if (mainHandler == null) {
                    mainHandler = new Handler(mainLooper);
                }
                // The queued call runs after post has returned, so any exception it throws
                // surfaces on the main thread, not to the poster.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        invoke(subscription, event);
                    }
                });
            } else {
                // If this handler throws, the exception leaves post and the remaining targets of
                // this event are not called.
                invoke(subscription, event);
            }
        }
    }

    /**
     * A subscriber unregistered after the event was queued is skipped. An exception thrown by the
     * handler reaches the caller unwrapped.
     */
    private void invoke(Subscription subscription, Object event) {
        if (!subscription.active) {
            return;
        }
        try {
            // Needed for handlers that are not public or whose declaring class is not accessible
            // from this package.
            subscription.method.setAccessible(true);
            subscription.method.invoke(subscription.subscriber, event);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException("Invoking subscriber failed: " + subscription.method, cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final class Subscription {
        final Object subscriber;
        final Method method;
        final Class<?> eventType;
        final ThreadMode threadMode;
        /**
         * Written under the bus lock by unregister but read without it in invoke, possibly on
         * another thread, hence volatile.
         */
        volatile boolean active = true;

        Subscription(Object subscriber, Method method, Class<?> eventType, ThreadMode threadMode) {
            this.subscriber = subscriber;
            this.method = method;
            this.eventType = eventType;
            this.threadMode = threadMode;
        }
    }
}
