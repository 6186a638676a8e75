/*
 * Stand-in for Mozilla Android Components' legacy browser-session Session (not served here): one
 * tab's URL, title and private flag, with the short member names (r, o, q, x) the app's code uses.
 */
package mozilla.components.browser.session;

import java.util.UUID;

public class Session {
    /** Whether the tab is private. */
    public final boolean o;
    /** The tab's id. */
    public final String q;
    private volatile String url;
    private volatile String title = "";
    private volatile boolean canGoForward;
    SessionManager manager;

    public Session(String url, boolean isPrivate, String id) {
        this.url = url;
        this.o = isPrivate;
        this.q = id != null ? id : UUID.randomUUID().toString();
    }

    /** The form the compiled callers use: url, private, source, id, contextId, unused, defaults mask. */
    public Session(String url, boolean isPrivate, Object source, String id, String contextId, Object unused, int mask) {
        this(url, isPrivate, id);
    }

    public String getUrl() { return url; }

    public boolean getPrivate() { return o; }

    public String getTitle() { return title; }

    /** The URL. */
    public String r() { return url; }

    /** Sets the URL and tells the manager's store. */
    public void x(String newUrl) {
        url = newUrl;
        if (manager != null) manager.publish();
    }

    /** Whether the page has a next page in its history. */
    public boolean h() { return canGoForward; }

    public void setCanGoForward(boolean value) { canGoForward = value; }

    public void setTitle(String newTitle) {
        title = newTitle;
        if (manager != null) manager.publish();
    }
}
