/*
 * Wraps the default EventBus behind static post, register and unregister calls. Objects registered
 * with a Group are also recorded in a per-group list, so unregister(Group) can remove all of them
 * from the bus at once. Registering an object that has no public handler methods is tolerated
 * rather than thrown.
 */
package com.solretra.util;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;

import java.util.EnumMap;
import java.util.LinkedList;
import java.util.List;

public class EventDispatcher {
	
	private static final String TAG = "EventDispatcher";
	
    public enum Group {
        Main
    }

    private static final EventDispatcher instance = new EventDispatcher();

    /**
     * Group members in registration order; guarded by synchronizing on the map.
     */
    private final EnumMap<Group, List<Object>> mGroups = new EnumMap<Group, List<Object>>(Group.class);
    private final EventBus mEventBus = EventBus.getDefault();

    private EventDispatcher() {
    }

    public static void post(Object event) {
        instance.mEventBus.post(event);
    }

    public static void register(Object object) {
    	try {
    		instance.mEventBus.register(object);
    	} catch (EventBusException e) {
    		// Only the error about missing public handler methods is swallowed; any other EventBus
    		// error is rethrown.
    		if(e.getMessage().indexOf("no public methods") == -1) { //swallow this case
    			throw e;
    		}
    	}
    }

    public static void unregister(Object object) {
        instance.mEventBus.unregister(object);
    }

    /**
     * The object is recorded in the group before bus registration, and registering it twice adds
     * it to the list twice.
     */
    public static void register(Object object, Group group) {
        synchronized (instance.mGroups) {
        	List<Object> eventHandlers;
            if (instance.mGroups.containsKey(group)) {
                eventHandlers = instance.mGroups.get(group);
            } else {
                eventHandlers = new LinkedList<Object>();
                instance.mGroups.put(group, eventHandlers);
            }
            eventHandlers.add(object);
        }
        register(object);
    }

    /**
     * Unregisters each recorded member and then drops the group; an unknown group does nothing.
     */
    public static void unregister(Group group) {
        synchronized (instance.mGroups) {
        	List<Object> eventHandlers = instance.mGroups.get(group);
            if (eventHandlers != null) {
                for (Object eventHandler : eventHandlers) {
                    unregister(eventHandler);
                }
                instance.mGroups.remove(group);
            }
        }
    }
}
