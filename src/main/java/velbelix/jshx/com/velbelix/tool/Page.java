/*
 * Keeps an int page number that starts at 0 until setPageStart sets it to 1. backpage never lowers
 * it below 1, and getCurrentPage returns it as a String.
 */
package velbelix.jshx.com.velbelix.tool;

public class Page {
    private int page;

    public void setPageStart() {
        this.page = 1;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getCurrentPage() {
        return page + "";
    }

    public void addpage() {
        this.page++;
    }

    public void backpage() {
        if (this.page > 1) this.page--;
    }
}
