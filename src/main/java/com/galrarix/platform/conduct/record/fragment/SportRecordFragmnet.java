/*
 * Empty fragment on the shared base class that declares nothing of its own.
 */
package com.galrarix.platform.conduct.record.fragment;

import com.galrarix.lib.base.manage.RCBaseFragment;

public class SportRecordFragmnet extends RCBaseFragment {

}
