/*
 * Stand-in for Mozilla Android Components' legacy SessionManager (not served here): the list of
 * sessions and the selected one, mirrored into a BrowserStore after each change. The short member
 * names (a, b, h, i) are the ones the app's code calls.
 */
package mozilla.components.browser.session;

import java.util.ArrayList;
import java.util.List;
import mozilla.components.browser.state.state.BrowserState;
import mozilla.components.browser.state.state.ContentState;
import mozilla.components.browser.state.state.TabSessionState;
import mozilla.components.browser.state.store.BrowserStore;

public class SessionManager {
    /** The sessions, under a holder whose list callers lock on. */
    public final Sessions b = new Sessions();
    private final BrowserStore store;
    private Session selected;

    public static final class Sessions {
        public final List<Session> a = new ArrayList<>();
    }

    public SessionManager(BrowserStore store) {
        this.store = store;
    }

    /** Adds a session, selected when asked or when it is the first; the form the compiled callers use. */
    public static void a(SessionManager manager, Session session, boolean selected, Object engineSession,
                         Object parent, Object marker, int mask) {
        manager.add(session, selected);
    }

    public void add(Session session, boolean select) {
        synchronized (b.a) {
            session.manager = this;
            b.a.add(session);
            if (select || selected == null) selected = session;
        }
        publish();
    }

    /** The session with this id, or null. */
    public Session b(String id) {
        synchronized (b.a) {
            for (Session s : b.a) if (s.q.equals(id)) return s;
        }
        return null;
    }

    /** The selected session. */
    public Session h() {
        return selected;
    }

    /** All sessions. */
    public List<Session> i() {
        synchronized (b.a) {
            return new ArrayList<>(b.a);
        }
    }

    void publish() {
        List<TabSessionState> tabs = new ArrayList<>();
        String selectedId;
        synchronized (b.a) {
            for (Session s : b.a) tabs.add(new TabSessionState(s.q, new ContentState(s.r(), s.o, s.getTitle())));
            selectedId = selected != null ? selected.q : null;
        }
        BrowserState next = new BrowserState(tabs, selectedId);
        store.dispatch(state -> next);
    }
}
