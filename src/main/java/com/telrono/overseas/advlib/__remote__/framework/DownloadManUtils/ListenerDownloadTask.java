/*
 * DownloadManListener that forwards download events for one ad to an app-supplied
 * IAppDownloadListener, held through a SoftReference and tagged with the app name captured at
 * construction. Finish, interruption and install events call the superclass first, then notify the
 * listener. Progress and pause events go only to the listener, and connection, queue and cancel
 * events are ignored. Each callback is skipped once the listener has been collected.
 */
package com.telrono.overseas.advlib.__remote__.framework.DownloadManUtils;

import com.telrono.overseas.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.overseas.advlib.core.IAppDownloadListener;

import java.lang.ref.SoftReference;
import java.util.Objects;

public class ListenerDownloadTask extends DownloadManListener {
    public static final int LISTENER_ID;

    static {
        LISTENER_ID = 2084820700;
    }

    protected SoftReference<IAppDownloadListener> listenerRef;
    protected String appName;

    /**
     * adsObject must be non-null because its app name is read here. The superclass receives null
     * for its other two arguments.
     */
    public ListenerDownloadTask(AdsObject adsObject, SoftReference<IAppDownloadListener> cddListener) {
        super(adsObject, null, null);
        this.listenerRef = cddListener;
        this.appName = adsObject.getAppName();
    }

    /**
     * Equality and hashing depend only on the reference object. Two tasks wrapping the same
     * SoftReference are equal even for different ads, while separate SoftReference wrappers around
     * one listener are not.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ListenerDownloadTask that = (ListenerDownloadTask) o;
        return Objects.equals(listenerRef, that.listenerRef);
    }

    @Override
    public int hashCode() {
        return Objects.hash(listenerRef);
    }

    @Override
    public void onCreateConnection() {

    }

    @Override
    public void onDownloadQueue() {

    }

    @Override
    public void onDownloadCancel() {

    }

    @Override
    public void onDownloadFinished(String[] extras) {
        super.onDownloadFinished(extras);
        if (listenerRef != null && listenerRef.get() != null) {
            listenerRef.get().onDownloadCompleted(appName);
        }
    }

    @Override
    public void onDownloadInterruptted(String[] extras) {
        super.onDownloadInterruptted(extras);
        if (listenerRef != null && listenerRef.get() != null) {
            listenerRef.get().onDownloadFailed();
        }
    }

    @Override
    public void onDownloadPause(long recvSize, long totalSize) {
        if (listenerRef != null && listenerRef.get() != null) {
            // The listener receives totalSize before recvSize, the reverse of this method's
            // parameter order.
            listenerRef.get().onDownloadPaused(totalSize, recvSize, appName);
        }
    }

    @Override
    public void onProgressChanged(String[] extras, long recvSize, long totalSize) {
        if (listenerRef != null && listenerRef.get() != null) {
            // Same swapped order here: the total size comes first, then the received size.
            listenerRef.get().onDownloadActive(totalSize, recvSize, appName);
        }
    }

    @Override
    public void onTargetApkInstalled() {
        super.onTargetApkInstalled();
        if (listenerRef != null && listenerRef.get() != null) {
            listenerRef.get().onInstalled(appName);
        }
    }
}
