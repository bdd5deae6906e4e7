/*
 * Process-wide holder of one MutableLiveData of FileEvent, created lazily with double-checked
 * locking on a volatile field. Every caller of getInstance observes and posts through the same
 * LiveData.
 */
package com.pelveren.lercenker.main.liveData;

import androidx.lifecycle.MutableLiveData;

import com.pelveren.android.corebase.unifiedlink.main.UnifiedLink;

import unnamed.FileEvent;

public class EventLiveDataHolder {
    private static volatile EventLiveDataHolder instance;
    private final MutableLiveData<FileEvent> liveData = new MutableLiveData<>();

    private EventLiveDataHolder() {
    }

    public static EventLiveDataHolder getInstance() {
        if (instance == null) {
            synchronized (UnifiedLink.class) {
                if (instance == null) {
                    instance = new EventLiveDataHolder();
                }
            }
        }
        return instance;
    }

    public MutableLiveData<FileEvent> getLiveData() {
        return liveData;
    }

    public void postEvent(FileEvent event) {
        // setValue must run on the main thread and replaces the stored value, so observers see
        // only the latest event and a newly attached observer receives the last one.
        liveData.setValue(event);
    }
}
