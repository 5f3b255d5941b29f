/*
 * Callback for a screen that handles the back press itself.
 */
package com.solbedor.sdk.union.ui.iapi;

public interface IBackPress {

    void onBackPress();
}
