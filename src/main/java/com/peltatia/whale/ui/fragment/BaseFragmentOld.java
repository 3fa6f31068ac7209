/*
 * Minimal RxFragment base that holds one protected SimpleData field for subclasses.
 */
package com.peltatia.whale.ui.fragment;

import com.trello.rxlifecycle.components.support.RxFragment;
import com.peltatia.whale.data.SimpleData;

public class BaseFragmentOld extends RxFragment {

    protected SimpleData data;

}
