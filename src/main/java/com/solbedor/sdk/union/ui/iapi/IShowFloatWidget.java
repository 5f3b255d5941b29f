/*
 * Callback asked to show the floating widget.
 */
package com.solbedor.sdk.union.ui.iapi;

public interface IShowFloatWidget {

    void onShowFloatWidget();
}
