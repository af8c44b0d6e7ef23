/*
 * Declares one no-argument callback, onDeleteEntry, for implementers to handle a deletion.
 */
package com.galrania.ca.babyjournal.activity.trends;

public interface TrendsDeleteEntryListener {
    void onDeleteEntry();
}
