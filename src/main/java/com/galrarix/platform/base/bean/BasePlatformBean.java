package com.galrarix.platform.base.bean;

import com.galrarix.lib.base.network.RCBean;

/**
 * Base request entity of the platform requests ("/p/..." actions).
 */
public class BasePlatformBean extends RCBean {
}
