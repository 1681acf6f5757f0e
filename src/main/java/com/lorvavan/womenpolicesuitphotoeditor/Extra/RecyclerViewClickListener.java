/*
 * Callback for DataAdapter taps, carrying the drawable resource id of the tapped thumbnail.
 */
package com.lorvavan.womenpolicesuitphotoeditor.Extra;

public interface RecyclerViewClickListener {
    void onCenterImageChange(int imgResourceId);
}
