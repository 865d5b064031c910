package com.galrarix.lib.base.manage;

import com.galrarix.manger.BaseActivity;

/**
 * The RC-lib name of the screens' base: the same shell as com.galrarix.manger.BaseActivity.
 */
public class RCBaseActivity extends BaseActivity {
}
