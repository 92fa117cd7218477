/*
 * Common base for this app's activities, adding nothing to BaseActivity.
 */
package com.belralio.jqphone.ui;

import com.dorrivex.baseproject.ui.BaseActivity;

public abstract class MyBaseActivity extends BaseActivity {
}
