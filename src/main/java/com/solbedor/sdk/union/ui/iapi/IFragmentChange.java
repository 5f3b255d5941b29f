/*
 * Callback told to switch screens by action type, with extra arguments.
 */
package com.solbedor.sdk.union.ui.iapi;

import android.os.Bundle;

public interface IFragmentChange {

    void onFragmentChange(int actionType, Bundle extra);
}
