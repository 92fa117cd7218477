/*
 * An empty support-library Fragment subclass with no behaviour of its own.
 */
package com.belralio.jqphone.util.demo;

import android.support.v4.app.Fragment;

public class ExternalFragment extends Fragment{
}
