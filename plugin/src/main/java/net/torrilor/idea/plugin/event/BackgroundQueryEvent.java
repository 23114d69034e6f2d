/*
 * Carries a search keyword together with the moment the event object was built, so later code can
 * tell how long ago the query was raised.
 */
package net.torrilor.idea.plugin.event;

public class BackgroundQueryEvent {
    private String keyword;

    /**
     * Set once at construction from the wall clock and never changed, since no setter exists.
     */
    private long time = System.currentTimeMillis();

    public BackgroundQueryEvent() {
    }

    public BackgroundQueryEvent(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public long getTime() {
        return time;
    }

    @Override
    public String toString() {
        // Prints elapsed milliseconds rather than the stored timestamp, e.g. created at 1000 and
        // printed at 1250 shows time=250.
        return "QueryEvent{" +
                "keyword='" + keyword + '\'' +
                ", time=" + (System.currentTimeMillis() - time) +
                '}';
    }
}
