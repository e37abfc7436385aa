/*
 * Lets a listener know that the size of a shown ad has changed.
 */
package com.evsavio.utils.ads;

public interface AdsInformationCallback {
    void onAdSizeChanged();
}
