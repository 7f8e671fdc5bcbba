package com.b.a.a.a.screen;

import com.viewability.measurement.library.core.session.Session;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Singleton that holds the live sessions: a session is added when it starts and removed when it
 * finishes.
 */
public final class SessionRegistry {

    private static SessionRegistry instance = new SessionRegistry();

    // Live sessions, in the order they started
    private final List<Session> sessions = new ArrayList<>();

    private SessionRegistry() {
    }

    public static SessionRegistry getInstance() {
        return instance;
    }

    /**
     * Get the live sessions
     *
     * @return sessions
     */
    public final Collection<Session> getSessions() {
        return Collections.unmodifiableList(sessions);
    }

    /**
     * Add a session that starts
     *
     * @param session session
     */
    public final void addSession(Session session) {
        if (!sessions.contains(session)) {
            sessions.add(session);
        }
    }

    /**
     * Remove a session that finishes
     *
     * @param session session
     */
    public final void removeSession(Session session) {
        sessions.remove(session);
    }
}
