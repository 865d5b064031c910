package com.galrarix.lib.base.manage;

import com.galrarix.manger.BaseFragment;

/**
 * The RC-lib name of the fragments' base: the same shell as com.galrarix.manger.BaseFragment.
 */
public class RCBaseFragment extends BaseFragment {
}
