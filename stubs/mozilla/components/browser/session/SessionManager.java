/*
 * Stand-in for Mozilla Android Components' legacy SessionManager (not served here): the list of
 * sessions and the selected one, mirrored into a BrowserStore after each change, with observers.
 * The short member names (a, b, e, h, i, m, n, o) are the ones the app's code calls.
 */
package mozilla.components.browser.session;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import mozilla.components.browser.state.state.BrowserState;
import mozilla.components.browser.state.state.ContentState;
import mozilla.components.browser.state.state.TabSessionState;
import mozilla.components.browser.state.store.BrowserStore;

public class SessionManager {
    /** The sessions, under a holder whose list callers lock on. */
    public final Sessions b = new Sessions();
    private final BrowserStore store;
    /** Each child tab's parent; kept after the child is closed, as its parent stays a fact of it. */
    private final Map<Session, Session> parents = new WeakHashMap<>();
    private final List<a> observers = new CopyOnWriteArrayList<>();
    private Session selected;

    public static final class Sessions {
        public final List<Session> a = new ArrayList<>();
    }

    /** SessionManager.Observer: sessions added, selected and removed. */
    public interface a {
        default void b(Session session) {}

        default void i(Session session) {}

        default void m(Session session) {}

        default void g() {}
    }

    public SessionManager(BrowserStore store) {
        this.store = store;
        store.setSessionManager(this);
    }

    /** Adds a session, selected when asked or when it is the first; the form the compiled callers use. */
    public static void a(SessionManager manager, Session session, boolean selected, Object engineSession,
                         Object parent, Object marker, int mask) {
        manager.add(session, selected, parent instanceof Session ? (Session) parent : null);
    }

    public void add(Session session, boolean select) {
        add(session, select, null);
    }

    /** [add], under the name the other obfuscated callers use. */
    public void a(Session session, boolean select) {
        add(session, select, null);
    }

    public void add(Session session, boolean select, Session parent) {
        synchronized (b.a) {
            session.manager = this;
            b.a.add(session);
            if (parent != null) parents.put(session, parent);
            if (select || selected == null) selected = session;
        }
        for (a observer : observers) observer.i(session);
        if (selected == session) for (a observer : observers) observer.b(session);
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

    /** The selected session, as the add-star sheet names it. */
    public Session getSelectedSession() {
        return selected;
    }

    /** The selected session, under the name the other obfuscated callers use. */
    public Session e() {
        return selected;
    }

    /** The selected session, as the intent receiver names it. */
    public Session getCurrentTab() {
        return selected;
    }

    /** [b], as the tabs tray names it. */
    public Session findSessionById(String id) {
        return b(id);
    }

    /** [i], as the tabs tray names it. */
    public List<Session> getSessions() {
        return i();
    }

    /** All sessions. */
    public List<Session> i() {
        synchronized (b.a) {
            return new ArrayList<>(b.a);
        }
    }

    /** [select], under the name the other obfuscated callers use. */
    public void o(Session session) {
        select(session);
    }

    /** Selects [session]. */
    public void select(Session session) {
        synchronized (b.a) {
            if (!b.a.contains(session)) return;
            selected = session;
        }
        for (a observer : observers) observer.b(session);
        publish();
    }

    /**
     * Removes [session]. When it was selected, its parent is selected if [selectParentIfExists],
     * else the last session of the same mode, else none.
     */
    public void n(Session session, boolean selectParentIfExists) {
        Session next = null;
        boolean wasSelected;
        synchronized (b.a) {
            if (!b.a.remove(session)) return;
            Session parent = parents.get(session);
            wasSelected = selected == session;
            if (wasSelected) {
                if (selectParentIfExists && parent != null && b.a.contains(parent)) next = parent;
                for (int i = b.a.size() - 1; next == null && i >= 0; i--) {
                    if (b.a.get(i).o == session.o) next = b.a.get(i);
                }
                selected = next;
            }
        }
        for (a observer : observers) observer.m(session);
        if (wasSelected && next != null) for (a observer : observers) observer.b(next);
        if (i().isEmpty()) for (a observer : observers) observer.g();
        publish();
    }

    Session parentOf(Session session) {
        synchronized (b.a) {
            return parents.get(session);
        }
    }

    public void addObserver(a observer) { if (!observers.contains(observer)) observers.add(observer); }

    public void removeObserver(a observer) { observers.remove(observer); }

    /** Registers [observer] while [owner] lives. */
    public void m(a observer, LifecycleOwner owner, boolean autoPause) {
        observers.add(observer);
        owner.getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onDestroy(LifecycleOwner source) { observers.remove(observer); }
        });
    }

    void publish() {
        List<TabSessionState> tabs = new ArrayList<>();
        String selectedId;
        synchronized (b.a) {
            for (Session s : b.a) tabs.add(new TabSessionState(s.q, new ContentState(s.r(), s.o, s.getTitle(), s.getDownload(), s.j(), s.isFullScreen()), null));
            selectedId = selected != null ? selected.q : null;
        }
        store.dispatch(state -> {
            Map<String, android.graphics.Bitmap> thumbnails = new HashMap<>();
            for (TabSessionState tab : tabs) {
                android.graphics.Bitmap thumbnail = state.getThumbnails().get(tab.getId());
                if (thumbnail != null) thumbnails.put(tab.getId(), thumbnail);
            }
            return new BrowserState(tabs, selectedId, thumbnails);
        });
    }
}
