package com.ti.eps.nav.host.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Listeners of one type; fire calls the named method of that type on each of them with the
 * event.
 */
public class ListenerList {

	private final Class<?> listenerType;
	private final List<Object> listeners = new CopyOnWriteArrayList<Object>();

	public ListenerList(Class<?> listenerType) {
		this.listenerType = listenerType;
	}

	public void add(Object listener) {
		// A null listener is no instance of any type and is refused too; the check at add means
		// the reflective call in fire always has a fitting receiver.
		if (!listenerType.isInstance(listener)) {
			throw new IllegalArgumentException(listener + " is not a " + listenerType.getName());
		}
		listeners.add(listener);
	}

	public void remove(Object listener) {
		listeners.remove(listener);
	}

	/**
	 * Calls methodName(event) on every listener, in the order they were added. An exception that
	 * a listener throws is passed on unchecked.
	 */
	public void fire(String methodName, Object event) {
		Method method = null;
		for (Method m : listenerType.getMethods()) {
			// Only public one-argument methods whose parameter accepts the event qualify, so a
			// null event matches none and fire throws.
			if (m.getName().equals(methodName) && m.getParameterCount() == 1
					&& m.getParameterTypes()[0].isInstance(event)) {
				method = m;
			}
		}
		if (method == null) {
			throw new IllegalArgumentException(listenerType.getName() + " has no method " + methodName);
		}
		// Listeners are walked on a snapshot, so one removed while this event is being sent still
		// gets it.
		for (Object listener : listeners) {
			try {
				method.invoke(listener, event);
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			} catch (InvocationTargetException e) {
				Throwable cause = e.getCause();
				// The first listener that throws stops the rest. Runtime exceptions pass
				// unchanged; checked exceptions and errors are wrapped in IllegalStateException.
				throw cause instanceof RuntimeException ? (RuntimeException) cause : new IllegalStateException(cause);
			}
		}
	}
}
