/*
 * Callback through which BaseActivity receives data refreshes and passes them to fragments.
 */
package tv.alvalia.base;

public interface IDataUpdateListener {
    public void onUpdateData();
}
