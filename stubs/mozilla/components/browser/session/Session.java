/*
 * Stand-in for Mozilla Android Components' legacy browser-session Session (not served here): one
 * tab's URL, title, private flag, source and navigation state, with the observers that follow it,
 * and the short member names (r, o, q, x, u, ...) the app's code uses.
 */
package mozilla.components.browser.session;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import mozilla.components.browser.state.state.SessionState;
import mozilla.components.browser.state.state.content.DownloadState;

public class Session {
    /** Whether the tab is private. */
    public final boolean o;
    /** The tab's id. */
    public final String q;
    /** [o] and [q], under the names the other obfuscated callers use. */
    public final boolean p;
    public final String r;
    /** Where the tab came from. */
    public final SessionState.Source p_2;
    private volatile String url;
    private volatile String title = "";
    private volatile boolean loading;
    private volatile boolean canGoBack;
    private volatile boolean canGoForward;
    /** The download the page asked for, until the downloads feature takes it. */
    private volatile DownloadState download;
    private volatile boolean fullScreen;
    /** The engine's session that shows this tab, while a view shows it. */
    public volatile mozilla.components.concept.engine.EngineSession engineSession;
    private final List<a> observers = new CopyOnWriteArrayList<>();
    SessionManager manager;

    /** Session.Observer: what a session tells about its page. */
    public interface a {
        /** The URL changed. */
        default void h(Session session, String url) {}

        /** A page load was requested. */
        default void k(Session session, String url, boolean triggeredByRedirect, boolean triggeredByWebContent) {}

        /** Loading started or finished. */
        default void o(Session session, boolean loading) {}

        /** Back and forward became possible or not. */
        default void e(Session session, boolean canGoBack, boolean canGoForward) {}
    }

    public Session(String url, boolean isPrivate, String id, SessionState.Source source) {
        this.url = url;
        this.o = isPrivate;
        this.q = id != null ? id : UUID.randomUUID().toString();
        this.p_2 = source != null ? source : SessionState.Source.NONE;
        this.p = this.o;
        this.r = this.q;
    }

    public Session(String url, boolean isPrivate, SessionState.Source source) {
        this(url, isPrivate, null, source);
    }

    /** The form the compiled callers use: url, private, source, id, contextId, unused, defaults mask. */
    public Session(String url, boolean isPrivate, Object source, String id, String contextId, Object unused, int mask) {
        this(url, isPrivate, id, source instanceof SessionState.Source ? (SessionState.Source) source : null);
    }

    public String getUrl() { return url; }

    public boolean getPrivate() { return o; }

    public boolean isPrivate() { return o; }

    /** [o], as the intent receiver names it. */
    public boolean getPrivateMode() { return o; }

    public String getTitle() { return title; }

    /** The URL. */
    public String r() { return url; }

    /** The title. */
    public String o() { return title; }

    /** Sets the URL (a new one drops the old page's title) and tells the observers and the manager's store. */
    public void x(String newUrl) {
        if (!newUrl.equals(url)) title = "";
        url = newUrl;
        for (a observer : observers) observer.h(this, newUrl);
        if (manager != null) manager.publish();
    }

    /** Asks for [newUrl] to be loaded, as a load request the observers see. */
    public void load(String newUrl) {
        for (a observer : observers) observer.k(this, newUrl, false, false);
        x(newUrl);
    }

    /** Whether the page has a next page in its history. */
    public boolean h() { return canGoForward; }

    /** Whether the page has a previous page in its history. */
    public boolean c() { return canGoBack; }

    /** Whether a page is loading. */
    public boolean j() { return loading; }

    /** Whether this tab was opened by another one, which it goes back to when closed. */
    public boolean m() { return manager != null && manager.parentOf(this) != null; }

    /** Whether back closes the tab: it was opened to view a link from another app. */
    public boolean i() { return p_2 == SessionState.Source.ACTION_VIEW; }

    public void setLoading(boolean value) {
        loading = value;
        for (a observer : observers) observer.o(this, value);
        if (manager != null) manager.publish();
    }

    public void setNavigationState(boolean back, boolean forward) {
        canGoBack = back;
        canGoForward = forward;
        for (a observer : observers) observer.e(this, back, forward);
    }

    public void setCanGoForward(boolean value) { setNavigationState(canGoBack, value); }

    public void setTitle(String newTitle) {
        title = newTitle;
        if (manager != null) manager.publish();
    }

    public DownloadState getDownload() { return download; }

    public void setDownload(DownloadState value) {
        download = value;
        if (manager != null) manager.publish();
    }

    public boolean isFullScreen() { return fullScreen; }

    public void setFullScreen(boolean value) {
        fullScreen = value;
        if (manager != null) manager.publish();
    }

    public void register(a observer) { observers.add(observer); }

    public void unregister(a observer) { observers.remove(observer); }

    /** Registers [observer] while [owner] lives. */
    public void u(a observer, LifecycleOwner owner, boolean autoPause) {
        register(observer);
        owner.getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onDestroy(LifecycleOwner source) { unregister(observer); }
        });
    }
}
